/*
 * Holds one score's two digit images, the table that maps digits 0 to 9 to drawables, and the
 * current and previous digits that AnimationControlImpl.setScore fills. show switches the view
 * back to its hint image. playSlideIn gives every digit or hint change the same slide-in from the
 * bottom.
 */
package com.iflytek.aichang.tv.anim;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.iflytek.aichang.tv.R;
import com.iflytek.app.MainApplication2;

public final class ScoreDigitView {
    ImageView tensView;
    ImageView unitsView;
    int tensRes;
    int unitsRes;
    int[] digitRes;
    private int showAnimRes;
    boolean keepHint = false;
    /**
     * This is 0 until the first score arrives and 1 afterwards; setScore uses it to seed the prev
     * values on first use.
     */
    int updateCount = 0;
    int tens;
    int units;
    int prevTens;
    int prevUnits;
    int prevTensRes;
    int prevUnitsRes;
    ImageView hintView;

    public ScoreDigitView(ImageView tensView, ImageView unitsView, ImageView hintView, int[]
            digitRes, int animRes) {
        this.tensView = tensView;
        this.unitsView = unitsView;
        this.digitRes = digitRes;
        this.showAnimRes = animRes;
        this.hintView = hintView;
    }


    public ScoreDigitView(ImageView tensView, ImageView unitsView, int[] digitRes) {
        this.tensView = tensView;
        this.unitsView = unitsView;
        this.digitRes = digitRes;
        keepHint = true;
    }

    public void show() {
        tensView.setVisibility(View.GONE);
        unitsView.setVisibility(View.GONE);
        hintView.setVisibility(View.VISIBLE);
        playSlideIn(hintView);
    }

    static void playSlideIn(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(MainApplication2.getInstance(),
                R.anim.slide_in_bottom));
    }
}
