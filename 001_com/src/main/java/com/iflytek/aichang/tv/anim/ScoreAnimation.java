/*
 * Drives the score panel: a total score plus rhythm, intonation and lyric parts, each part with a
 * layout, a shadow, a background view and a pair of digit images. show plays showSequence, in
 * which everything slides and fades in and then rhythm and intonation bounce, and chains
 * repeatSet, the staggered background animations. hide swaps repeatSet's listener so that
 * cancelling those animations starts hideSequence, which removes the parts and then the whole
 * panel. The four ScoreDigitView entries in digitViews hold the digit images that
 * AnimationControlImpl.setScore updates, and hideRunnable returns the three parts to their hint
 * images.
 */
package com.iflytek.aichang.tv.anim;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.aichang.tv.R;
import com.iflytek.utils.common.HandlerUtils;

import java.util.ArrayList;

/**
 * 分数切换动画模块
 *
 */
public final class ScoreAnimation {
    /**
     * Digit images for the total score, indexed 0 to 9 by the digit they show; the lv, huang and
     * lan arrays below serve the lyric, intonation and rhythm views in the same way.
     */
    public static final int[] scoreDigitsRes = new int[]{
            R.drawable.zfen_0,
            R.drawable.zfen_1,
            R.drawable.zfen_2,
            R.drawable.zfen_3,
            R.drawable.zfen_4,
            R.drawable.zfen_5,
            R.drawable.zfen_6,
            R.drawable.zfen_7,
            R.drawable.zfen_8,
            R.drawable.zfen_9};
    public static final int[] lvDigitsRes = new int[]{
            R.drawable.lv_0,
            R.drawable.lv_1,
            R.drawable.lv_2,
            R.drawable.lv_3,
            R.drawable.lv_4,
            R.drawable.lv_5,
            R.drawable.lv_6,
            R.drawable.lv_7,
            R.drawable.lv_8,
            R.drawable.lv_9};
    public static final int[] huangDigitsRes = new int[]{
            R.drawable.huang_0,
            R.drawable.huang_1,
            R.drawable.huang_2,
            R.drawable.huang_3,
            R.drawable.huang_4,
            R.drawable.huang_5,
            R.drawable.huang_6,
            R.drawable.huang_7,
            R.drawable.huang_8,
            R.drawable.huang_9};
    public static final int[] lanDigitsRes = new int[]{
            R.drawable.lan_0,
            R.drawable.lan_1,
            R.drawable.lan_2,
            R.drawable.lan_3,
            R.drawable.lan_4,
            R.drawable.lan_5,
            R.drawable.lan_6,
            R.drawable.lan_7,
            R.drawable.lan_8,
            R.drawable.lan_9};
    /**
     * Root of the score panel, and also the view that showBackground and hideBackground in
     * AnimationControlImpl animate directly.
     */
    View scoreLayout;
    SerialAnimationSet showSequence;
    ParallelAnimationSet repeatSet;
    SerialAnimationSet hideSequence;
    /**
     * Posted by AnimationControlImpl.scheduleHide; it hides the digits of the lyric, intonation
     * and rhythm views and slides their hint images back in, leaving the total score untouched.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            lyricDigitView.show();
            intonationDigitView.show();
            rhythmDigitView.show();
        }
    };
    ImageView rhythmShadow;
    ImageView lyricShadow;
    ImageView intonationShadow;
    View rhythmLayout;
    View lyricLayout;
    View intonationLayout;
    ArrayList<ScoreDigitView> digitViews;
    private ScoreDigitView scoreDigitView;
    private ScoreDigitView lyricDigitView;
    private ScoreDigitView intonationDigitView;
    private ScoreDigitView rhythmDigitView;

    private ImageView scoreTen;
    private ImageView scoreNum;
    private ImageView intonationTen;
    private ImageView intonationNum;
    private ImageView intonationHint;
    private ImageView rhythmTen;
    private ImageView rhythmNum;
    private ImageView rhythmHint;
    private ImageView lyricTen;
    private ImageView lyricNum;
    private ImageView lyricHint;

    public ScoreAnimation(Activity activity) {
        scoreLayout = activity.findViewById(R.id.score_layout);

        rhythmShadow = (ImageView) activity.findViewById(R.id.rhythm_shadow);
        lyricShadow = (ImageView) activity.findViewById(R.id.lyric_shadow);
        intonationShadow = (ImageView) activity.findViewById(R.id.intonation_shadow);

        rhythmLayout = activity.findViewById(R.id.rhythm_layout);
        lyricLayout = activity.findViewById(R.id.lyric_layout);
        intonationLayout = activity.findViewById(R.id.intonation_layout);

        scoreTen = (ImageView) activity.findViewById(R.id.score_ten);
        scoreNum = (ImageView) activity.findViewById(R.id.score_num);

        intonationTen = (ImageView) activity.findViewById(R.id.intonation_ten);
        intonationNum = (ImageView) activity.findViewById(R.id.intonation_num);
        intonationHint = (ImageView) activity.findViewById(R.id.intonation_hint);

        rhythmTen = (ImageView) activity.findViewById(R.id.rhythm_ten);
        rhythmNum = (ImageView) activity.findViewById(R.id.rhythm_num);
        rhythmHint = (ImageView) activity.findViewById(R.id.rhythm_hint);

        lyricTen = (ImageView) activity.findViewById(R.id.lyric_ten);
        lyricNum = (ImageView) activity.findViewById(R.id.lyric_num);
        lyricHint = (ImageView) activity.findViewById(R.id.lyric_hint);

        showSequence = new SerialAnimationSet();
        ParallelAnimationSet showSet = new ParallelAnimationSet();
        // Layouts pass background 0, so each loses its background when its animation starts; the
        // shadows get score_shadow instead.
        showSet.addAnimation(new ResourceAnimation(scoreLayout, R.anim.background_show, 0, View
                .VISIBLE, "total"));
        showSet.addAnimation(new ResourceAnimation(rhythmLayout, R.anim.score_rhythm_in, 0, View
                .VISIBLE, "rhythm in"));
        showSet.addAnimation(new ResourceAnimation(intonationLayout, R.anim.score_intonat_in, 0, View
                .VISIBLE, "mIntonationLayout in"));
        showSet.addAnimation(new ResourceAnimation(lyricLayout, R.anim.score_lyric_in, 0, View
                .VISIBLE, "mIntonationLayout in"));
        showSet.addAnimation(new ResourceAnimation(lyricShadow, R.anim.score_shadow_alpha, R
                .drawable.score_shadow, View.VISIBLE, "mLyricShadow"));
        showSet.addAnimation(new ResourceAnimation(intonationShadow, R.anim.score_shadow_alpha, R
                .drawable.score_shadow, View.VISIBLE, "mIntonationShadow"));
        showSet.addAnimation(new ResourceAnimation(rhythmShadow, R.anim.score_shadow_alpha, R
                .drawable.score_shadow, View.VISIBLE, "mRhythmShadow"));
        // showSet finishes only after all seven in-animations end, and only then does bounceSet
        // start.
        showSequence.addAnimation(showSet);
        ParallelAnimationSet bounceSet = new ParallelAnimationSet();
        bounceSet.addAnimation(new ResourceAnimation(rhythmLayout, R.anim.score_bounce, 0, View
                .VISIBLE, "rhythm bounce"));
        bounceSet.addAnimation(new ResourceAnimation(intonationLayout, R.anim.score_bounce, 0,
                View.VISIBLE, "Intonation bounce"));
        showSequence.addAnimation(bounceSet);

        View rhythmBackgroundView = activity.findViewById(R.id.rhythm_background);
        View mIntonationBackgroundView = activity.findViewById(R.id.intonation_background);
        View lyricBackgroundView = activity.findViewById(R.id.lyric_background);

        repeatSet = new ParallelAnimationSet();
        // The rhythm, intonation and lyric backgrounds start 0, 500 and 1000 ms after repeatSet
        // starts, which staggers their animations; all three use score_repeat and
        // score_background.
        repeatSet.addAnimation(new ResourceAnimation(rhythmBackgroundView, R.anim.score_repeat,
                R.drawable.score_background, View.VISIBLE, "rhythm score_repeat"));
        repeatSet.addAnimation(new ResourceAnimation(mIntonationBackgroundView, "intonation score_repeat", 500));
        repeatSet.addAnimation(new ResourceAnimation(lyricBackgroundView, "lyric score_repeat", 1000));

        hideSequence = new SerialAnimationSet();
        // Shadows and layouts leave together as one parallel step; only after every one of them
        // ends does the panel itself play background_hide, ending INVISIBLE.
        ParallelAnimationSet hideSet = new ParallelAnimationSet();
        hideSet.addAnimation(new ResourceAnimation(lyricShadow, R.anim.score_shadow_alpha_out, R
                .drawable.score_shadow, View.INVISIBLE, "mLyricShadow out"));
        hideSet.addAnimation(new ResourceAnimation(intonationShadow, R.anim.score_shadow_alpha_out,
                R.drawable.score_shadow, View.INVISIBLE, "mIntonationShadow out"));
        hideSet.addAnimation(new ResourceAnimation(rhythmShadow, R.anim.score_shadow_alpha_out,
                R.drawable.score_shadow, View.INVISIBLE, "mRhythmShadow out"));

        hideSet.addAnimation(new ResourceAnimation(rhythmLayout, R.anim.score_rhythm_out, 0,
                View.INVISIBLE, "rhythm out"));
        hideSet.addAnimation(new ResourceAnimation(intonationLayout, R.anim.score_intonat_out, 0,
                View.INVISIBLE, "mIntonationLayout out"));
        hideSet.addAnimation(new ResourceAnimation(lyricLayout, R.anim.score_lyric_out, 0, View
                .INVISIBLE, "mIntonationLayout out"));

        hideSequence.addAnimation(hideSet);
        hideSequence.addAnimation(new ResourceAnimation(scoreLayout, R.anim.background_hide, 0,
                View.INVISIBLE, "total disappear"));


        // The total score view is built without a hint view, which sets keepHint so setScore never
        // touches a hint for it; the others pass their hint image and their own animation
        // resource.
        scoreDigitView = new ScoreDigitView(scoreTen, scoreNum, scoreDigitsRes);
        lyricDigitView = new ScoreDigitView(lyricTen, lyricNum, lyricHint, lvDigitsRes, R.anim
                .score_hide);
        intonationDigitView = new ScoreDigitView(intonationTen, intonationNum, intonationHint,
                huangDigitsRes, R.anim.score_hide_delay);
        rhythmDigitView = new ScoreDigitView(rhythmTen, rhythmNum, rhythmHint, lanDigitsRes, R
                .anim.score_hide_delay_delay);

        // Order matters: the index is the type argument of setScore, with 0 total, 1 lyric, 2
        // intonation and 3 rhythm.
        digitViews = new ArrayList<ScoreDigitView>();
        digitViews.add(scoreDigitView);
        digitViews.add(lyricDigitView);
        digitViews.add(intonationDigitView);
        digitViews.add(rhythmDigitView);
    }

    public void show() {
        // reset rewinds the sequence and its children so that a second show plays from the first
        // step.
        showSequence.reset();

        showSequence.start();
        // The listener is attached after start, which works because the steps report finished only
        // from later animation callbacks; when the show sequence ends, the background animations
        // start from the beginning.
        showSequence.setListener(new AnimationAction.AnimationActionListener() {
            @Override
            public void onFinished(AnimationAction action) {
                repeatSet.reset();

                repeatSet.start();
            }
        });
    }

    public void hide() {
        // hideSequence is rewound first so it is ready when repeatSet's new listener starts it.
        hideSequence.reset();

        // The listener must be in place before cancel, because each cancelled background reports
        // finished through onAnimationEnd and the last report makes repeatSet call it straight
        // away, starting hideSequence. The listener stays attached until hide replaces it again.
        repeatSet.setListener(new AnimationAction.AnimationActionListener() {
            @Override
            public void onFinished(AnimationAction action) {
                hideSequence.start();
            }
        });
        repeatSet.cancel();
        showSequence.cancel();
    }

    public void cancel() {
        // hideSequence is cancelled last, so a hide run that the earlier cancels start through
        // repeatSet's listener is stopped as well.
        showSequence.cancel();
        repeatSet.cancel();
        hideSequence.cancel();

        // Drops a pending scheduleHide so the hint images do not reappear after the panel is
        // cleared.
        HandlerUtils.removeCallbacks(hideRunnable);

        // Visibility is forced afterwards because cancelled steps apply their own endVisibility,
        // which is VISIBLE for the show steps.
        scoreLayout.setVisibility(View.INVISIBLE);
        rhythmShadow.setVisibility(View.INVISIBLE);
        lyricShadow.setVisibility(View.INVISIBLE);
        intonationShadow.setVisibility(View.INVISIBLE);

        rhythmLayout.setVisibility(View.INVISIBLE);
        lyricLayout.setVisibility(View.INVISIBLE);
        intonationLayout.setVisibility(View.INVISIBLE);
    }


}
