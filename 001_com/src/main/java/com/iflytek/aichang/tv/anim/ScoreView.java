/*
 * Shows a two-digit score as two image views, one for the tens digit and one for the units digit,
 * each drawn from a resource array indexed by digit value. Each refreshView call records the
 * previous and new digits and resource ids, sets the new drawables and plays an entry animation on
 * both views. resetView hides the digits and animates the hint view back in.
 */
package com.iflytek.aichang.tv.anim;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.iflytek.aichang.tv.R;
import com.iflytek.app.BaseApplication;

public class ScoreView {
    private ImageView scoreTenView;
    private ImageView scoreNumView;
    private ImageView hintView;

    /**
     * Drawable ids indexed by digit, so every ten and num passed to refreshView must be a valid
     * index into this array.
     */
    private int[] res;
    /**
     * Animation resource id, or 0 to fall back to sliding in from the bottom.
     */
    private int anim;
    private int scoreTen, scoreNum;
    private boolean isTotal = false;
    private int oldTenResId, newTenResId;
    private int oldNumResId, newNumResId;
    private int lastTen, lastNum;
    private int times = 0;

    public ScoreView(ImageView scoreTen, ImageView scoreNum, ImageView hint, int[] res, int anim) {
        scoreTenView = scoreTen;
        scoreNumView = scoreNum;
        this.res = res;
        this.anim = anim;
        hintView = hint;
    }

    /**
     * Total-score variant: no hint view and no custom animation, so anim stays 0 and the default
     * slide-in is used.
     */
    public ScoreView(ImageView scoreTen, ImageView scoreNum, int[] res) {
        scoreTenView = scoreTen;
        scoreNumView = scoreNum;
        this.res = res;
        isTotal = true;
    }

    /**
     * For example, refreshView(8, 7) sets the tens view to res[8] and the units view to res[7],
     * then animates both.
     */
    public void refreshView(int ten, int num) {
        // On the first call there is no earlier score, so the old ids are set equal to the new
        // ones; later calls shift the current ids into the old slots before loading the new ones.
        if (times == 0) {
            scoreTen = ten;
            scoreNum = num;
            lastTen = scoreTen;
            lastNum = scoreNum;
            newTenResId = res[ten];
            newNumResId = res[num];
            oldTenResId = res[ten];
            oldNumResId = res[num];
            times++;
        } else {
            lastTen = scoreTen;
            lastNum = scoreNum;
            scoreTen = ten;
            scoreNum = num;
            oldTenResId = newTenResId;
            oldNumResId = newNumResId;
            newTenResId = res[ten];
            newNumResId = res[num];
        }
        startAnimation();
    }


    private void startAnimation() {
        if (scoreTenView.getVisibility() != View.VISIBLE) {
            scoreTenView.setVisibility(View.VISIBLE);
        }
        if (scoreNumView.getVisibility() != View.VISIBLE) {
            scoreNumView.setVisibility(View.VISIBLE);
        }
        // Only the non-total variant has a hint view; it is hidden while digits are shown.
        if (!isTotal) {
            hintView.setVisibility(View.GONE);
        }
        scoreTenView.setBackgroundResource(newTenResId);
        startScoreAnimation(scoreTenView);
        scoreNumView.setBackgroundResource(newNumResId);
        startScoreAnimation(scoreNumView);
    }


    public void resetView() {
        scoreTenView.setVisibility(View.GONE);
        scoreNumView.setVisibility(View.GONE);
        hintView.setVisibility(View.VISIBLE);
        startScoreAnimation(hintView);
    }

    private void startScoreAnimation(View view) {
        // Loads a fresh Animation on each call, so the two digit views never share one instance.
        view.startAnimation(AnimationUtils.loadAnimation(BaseApplication.getAppInstance(), anim != 0 ? anim : R.anim.slide_in_bottom));
    }

}
