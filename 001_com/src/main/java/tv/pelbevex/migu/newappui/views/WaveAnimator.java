package tv.pelbevex.migu.newappui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.animation.DecelerateInterpolator;

/**
 * The animations of the cache-cleaning wave: the idle wave set the screen builds, and the clean
 * animation, which fills the wave to the cache's level and drains it.
 */
public class WaveAnimator {
    public final WaveView waveView;
    public AnimatorSet waveAnimatorSet;
    public AnimatorSet cleanAnimatorSet;

    /** level: the cache size on a 0..1000 scale (500 per MB), which sets how high the wave fills. */
    public WaveAnimator(WaveView waveView, Activity activity, int level) {
        this.waveView = waveView;
        float top = Math.min(0.9f, 0.1f + level / 1000f);
        ObjectAnimator fill = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0.1f, top);
        fill.setDuration(800L);
        fill.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator drain = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", top, 0.1f);
        drain.setDuration(1500L);
        cleanAnimatorSet = new AnimatorSet();
        cleanAnimatorSet.playSequentially(fill, drain);
        cleanAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                WaveAnimator.this.waveView.setWaterLevelRatio(0.1f);
            }
        });
    }

    public void cancelWaveAnimation() {
        if (waveAnimatorSet != null) {
            waveAnimatorSet.cancel();
        }
    }

    public void cancelCleanAnimation() {
        if (cleanAnimatorSet != null) {
            cleanAnimatorSet.cancel();
        }
    }
}
