/*
 * Fresco image view that rotates through a list of ad pictures, hides itself after a while and
 * later shows them again. showAds resets the state and shows the first picture. After that a
 * single Handler runs three timed messages that share advResult and currentIndex. Message 102
 * moves to the next picture and schedules itself again once that load ends. Message 101 shrinks
 * the view away and schedules 100, and 100 calls showAds to start a new cycle. All intervals in
 * the ad result are seconds, multiplied by 1000 for the Handler, and detaching from the window
 * drops every pending message.
 */
package com.iflytek.aichang.tv.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.entity.response.AdRotationResult;

public class AdRotationImage extends SimpleDraweeView {
    /**
     * Index into advResult.advPics of the picture on screen; showAds resets it to 0 and message
     * 102 wraps it back to 0 past the end.
     */
    private int currentIndex = 0;
    AdRotationResult advResult;

    public AdRotationImage(Context context) {
        super(context);
    }

    public AdRotationImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdRotationImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100://循环播放
                    showAds(advResult);
                    break;
                case 101://隐藏
                    final AnimatorSet set = new AnimatorSet();
                    // Scales both axes from 1 to 0 together; at the end the view goes GONE, its
                    // image is cleared, and its scale goes back to 1, so the next showAds does not
                    // start from zero size.
                    set.play(ObjectAnimator.ofFloat(AdRotationImage.this, SCALE_X, 1, 0)).with(ObjectAnimator.ofFloat(AdRotationImage.this, SCALE_Y, 1, 0));
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setVisibility(View.GONE);

                            setImageBitmap(null);

                            set.removeAllListeners();
                            ViewCompat.setScaleX(AdRotationImage.this, 1);
                            ViewCompat.setScaleY(AdRotationImage.this, 1);
                        }
                    });
                    set.start();

                    // Cancelling pending picture changes means the rotation does not run while the
                    // view is hidden; message 100 restarts the cycle after advIntervalTime
                    // seconds, e.g. 30 becomes a 30000 ms delay.
                    handler.removeMessages(102);
                    handler.removeMessages(101);
                    handler.sendEmptyMessageDelayed(100, advResult.advIntervalTime * 1000);
                    break;

                case 102:
                    // Wraps around: with 3 pictures and currentIndex 2, the next value, 3, resets
                    // to 0.
                    currentIndex += 1;
                    if (currentIndex >= advResult.advPics.size()) {
                        currentIndex = 0;
                    }
                    setAnimation(null);
                    FrescoHelper.loadWithListener(AdRotationImage.this, advResult.advPics.get(currentIndex), new BaseControllerListener() {
                        @Override
                        public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                            // The next change is scheduled only when the load ends, whether it
                            // succeeds or fails, so one 102 stays pending and advWheelTime counts
                            // from when the picture appears.
                            handler.removeMessages(102);
                            handler.sendEmptyMessageDelayed(102, advResult.advWheelTime * 1000);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            throwable.printStackTrace();
                            handler.removeMessages(102);
                            handler.sendEmptyMessageDelayed(102, advResult.advWheelTime * 1000);
                        }
                    });
                    break;
            }
            return false;
        }
    });

    /**
     * 显示轮播广告
     */
    public final void showAds(AdRotationResult advResult) {
        // A null result, or a missing or empty picture list, returns without touching the current
        // image or the pending messages.
        if (advResult == null || advResult.advPics == null || advResult.advPics.size() == 0) {
            return;
        }
        setScaleType(ImageView.ScaleType.FIT_XY);

        // Clears all pending messages first, so a repeated call, including the one made by message
        // 100, does not leave the timers of an earlier cycle running.
        handler.removeCallbacksAndMessages(null);
        this.advResult = advResult;
        currentIndex = 0;
        setVisibility(View.VISIBLE);
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.img_scale_in));

        FrescoHelper.loadWithListener(this, this.advResult.advPics.get(currentIndex), new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                if (anim != null) {
                    anim.start();
                }
            }
        });

        handler.removeMessages(100);
        // Both delays start now: if advRevealTime is shorter than advWheelTime, message 101 hides
        // the view and cancels the 102 before any picture change happens.
        handler.sendEmptyMessageDelayed(102, this.advResult.advWheelTime * 1000);

        handler.sendEmptyMessageDelayed(101, this.advResult.advRevealTime * 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }
}
