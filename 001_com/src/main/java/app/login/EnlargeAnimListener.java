package app.login;

import android.view.animation.Animation;

import com.cmcc.migusso.sdk.activity.AbstractSsoBaseActivity;
import com.cmcc.util.LogUtil;

/**
 * Watches the focus-enlarge animation of a sign-in screen; once it ends the enlarged view keeps its
 * size (fillAfter) and the screen's focus follows normally.
 */
public final class EnlargeAnimListener implements Animation.AnimationListener {

    private final AbstractSsoBaseActivity<?, ?> activity;

    public EnlargeAnimListener(AbstractSsoBaseActivity<?, ?> activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        LogUtil.debug("enlarge done on " + activity.getClass().getSimpleName());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
