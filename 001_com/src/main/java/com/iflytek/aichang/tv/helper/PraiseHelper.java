/*
 * Picks a random praise line for a singing score from six string arrays loaded from resources, one
 * per score band. A single lazily created instance loads all six arrays when it is constructed, so
 * the first getInstance call needs MainApplication's global context to be available.
 */
package com.iflytek.aichang.tv.helper;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.MainApplication;

import java.util.Random;

public class PraiseHelper {

    private static PraiseHelper mInstance;

    /**
     * Field initialisers run once when the singleton is built, so these arrays are read from
     * resources only once.
     */
    private String[] mPraiseWords20 = MainApplication.globalContext().getResources().getStringArray(R.array
            .sing_result_0_20);
    private String[] mPraiseWords40 = MainApplication.globalContext().getResources().getStringArray(R.array
            .sing_result_21_40);
    private String[] mPraiseWords60 = MainApplication.globalContext().getResources().getStringArray(R.array
            .sing_result_41_60);
    private String[] mPraiseWords75 = MainApplication.globalContext().getResources().getStringArray(R.array
            .sing_result_61_75);
    private String[] mPraiseWords90 = MainApplication.globalContext().getResources().getStringArray(R.array
            .sing_result_76_89);
    private String[] mPraiseWords100 = MainApplication.globalContext().getResources().getStringArray(R.array
            .sing_result_91_100);

    private String[] mPraiseWords;

    private Random mRandom = new Random();

    private PraiseHelper() {
    }

    public static PraiseHelper getInstance() {
        // Created on the first call and reused afterwards; the check has no locking.
        if (mInstance == null) {
            mInstance = new PraiseHelper();
        }
        return mInstance;
    }

    public String getQingChangeRandomPraise() {
        int aRandomIndex = mRandom.nextInt(mPraiseWords.length);
        return mPraiseWords[aRandomIndex];
    }

    /**
     * Bands in code are: 20 or less (negatives included), 21–40, 41–60, 61–75, 76–90, and above
     * 90. A score of 90 draws from mPraiseWords90 and 91 from mPraiseWords100. Each array must be
     * non-empty, since Random.nextInt(0) throws IllegalArgumentException.
     */
    public String getRandomPraiseByScore(int score) {
        String ret = null;
        int aRandomIndex;
        if (score <= 20) {
            aRandomIndex = mRandom.nextInt(mPraiseWords20.length);
            ret = mPraiseWords20[aRandomIndex];
        } else if (20 < score && score <= 40) {
            aRandomIndex = mRandom.nextInt(mPraiseWords40.length);
            ret = mPraiseWords40[aRandomIndex];
        } else if (40 < score && score <= 60) {
            aRandomIndex = mRandom.nextInt(mPraiseWords60.length);
            ret = mPraiseWords60[aRandomIndex];
        } else if (60 < score && score <= 75) {
            aRandomIndex = mRandom.nextInt(mPraiseWords75.length);
            ret = mPraiseWords75[aRandomIndex];
        } else if (75 < score && score <= 90) {
            aRandomIndex = mRandom.nextInt(mPraiseWords90.length);
            ret = mPraiseWords90[aRandomIndex];
        } else {
            aRandomIndex = mRandom.nextInt(mPraiseWords100.length);
            ret = mPraiseWords100[aRandomIndex];
        }
        return ret;
    }
}
