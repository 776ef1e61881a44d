/*
 * Plays the countdown. A serial sequence scales in the background, shows the 3, 2 and 1 images on
 * one view, shifts the background colour, then plays the final go image with two rings in
 * parallel. start(duration) resets and plays that sequence; when the sequence finishes, run is
 * posted so the views are hidden at the requested total time after start. running guards against
 * overlapping starts and lets AnimationControlImpl pause or resume the sequence only while a
 * countdown is active.
 */
package com.iflytek.aichang.tv.anim;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.aichang.tv.R;
import com.iflytek.app.MainApplication2;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.HandlerUtils;

public class GoAnimation implements Runnable {
    ImageView numBgImg;
    ImageView backgroundView;
    ImageView ring1View;
    ImageView ring2View;
    SerialAnimationSet sequence;
    boolean running = false;
    long duration = 0;

    public GoAnimation(Activity activity) {
        numBgImg = (ImageView) activity.findViewById(R.id.numbgImg);
        backgroundView = (ImageView) activity.findViewById(R.id.anim_background);
        ring1View = (ImageView) activity.findViewById(R.id.ring_1);
        ring2View = (ImageView) activity.findViewById(R.id.ring_2);

        sequence = new SerialAnimationSet();
        // The number steps end INVISIBLE, so each number image disappears before the next; the
        // background, gradient and final go image stay VISIBLE until run hides them.
        sequence.addAnimation(new ResourceAnimation(backgroundView, R.anim.background_scale, R.drawable
                .go_background, View.VISIBLE, "background"));
        sequence.addAnimation(new ResourceAnimation(numBgImg, R.anim.go_3_scale, R.drawable.go_3,
                View.INVISIBLE, "go 3"));
        sequence.addAnimation(new ResourceAnimation(numBgImg, R.anim.go_flying, R.drawable.go_2,
                View.INVISIBLE, "go 2"));
        sequence.addAnimation(new ResourceAnimation(numBgImg, R.anim.go_flying, R.drawable.go_1,
                View.INVISIBLE, "go 1"));
        sequence.addAnimation(new GradientAnimation(backgroundView, "gradient"));
        ParallelAnimationSet mGoSet = new ParallelAnimationSet();
        mGoSet.addAnimation(new ResourceAnimation(numBgImg, R.anim.go_scale, R.drawable.go,
                View.VISIBLE, "go"));
        mGoSet.addAnimation(new ResourceAnimation(ring1View, R.anim.go_ring_1, R.drawable
                .go_ring_1, View.INVISIBLE, "go"));
        mGoSet.addAnimation(new ResourceAnimation(ring2View, R.anim.go_ring_2, R.drawable
                .go_ring_2, View.INVISIBLE, "go"));
        sequence.addAnimation(mGoSet);

        sequence.setListener(new AnimationAction.AnimationActionListener() {

            @Override
            public void onFinished(AnimationAction action) {
                Logger.getLogger(GoAnimation.class).log("duration:" + action.getDuration());
                // The delay is what remains of the requested duration: with 5000 ms requested and
                // a sequence that took 3200 ms, the views are hidden 1800 ms later.
                HandlerUtils.postDelayed(duration - action.getDuration(), GoAnimation.this);
            }

        });
    }

    public void start(long duration) {
        this.duration = duration;
        Logger.getLogger(GoAnimation.class).log("GoAnimation duration:" + duration);
        backgroundView.setVisibility(View.VISIBLE);
        ((GradientDrawable) backgroundView.getBackground()).setColor(MainApplication2.getInstance()
                .getResources().getColor(R.color.go_background_purple));
        sequence.reset();
        sequence.start();
        running = true;
    }

    public void stop() {
        running = false;
        HandlerUtils.removeCallbacks(this);
    }

    @Override
    public void run() {
        running = false;
        numBgImg.setVisibility(View.INVISIBLE);
        backgroundView.setVisibility(View.INVISIBLE);
        ring1View.setVisibility(View.INVISIBLE);
        ring2View.setVisibility(View.INVISIBLE);
    }

}
