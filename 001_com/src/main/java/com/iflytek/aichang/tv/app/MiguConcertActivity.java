/*
 * Hub screen for the concert section, with an image tile for each entry. Its layout and view
 * fields are filled in by AndroidAnnotations from the annotations. Taps on the tiles all go to one
 * handler, which either opens the singer screen or runs the VIP purchase flow, asking for a login
 * first when no local user is restored.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.CommonConfirmDialogFragment;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.pay.JumpPayManager;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.IVipResource;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_migu_concert)
public class MiguConcertActivity extends BaseActivity {

    /**
     * These fields are injected from the layout by the generated subclass, after the content view
     * is set.
     */
    @ViewById(R.id.sdv_concert_history)
    protected SimpleDraweeView historyImage;
    @ViewById(R.id.sdv_play)
    protected SimpleDraweeView playImage;
    @ViewById(R.id.sdv_concert_party)
    protected SimpleDraweeView partyImage;
    @ViewById(R.id.sdv_concert_singer)
    protected SimpleDraweeView singerImage;
    @ViewById(R.id.sdv_concert_vip)
    protected SimpleDraweeView vipImage;

    /**
     * All five tiles are routed here. Only the singer and VIP ids have a case, so the other tiles
     * do nothing.
     */
    @Click({R.id.sdv_concert_singer, R.id.sdv_concert_picture, R.id.sdv_concert_vip, R.id.sdv_concert_history, R.id.sdv_concert_party})
    final void onItemClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_concert_singer:
                MiguSingerActivity_.createIntentBuilder(this).startForResult(-1);
                break;
            case R.id.sdv_concert_vip: {
                // Logged-in users go straight to the VIP purchase; others are asked to log in first
                LoginManager loginManager = LoginManager.getInstance();
                // Passing null asks the LoginManager to restore the locally saved user, and a true
                // result counts as logged in.
                if (loginManager.restoreLocalUser((AccessUserInfo) null)) {
                    // The MiguConcertToVip resource tells the pay strategy which VIP offer was
                    // chosen.
                    JumpPayManager.getInstance().payWithStrategy(this, new IVipResource.MiguConcertToVip(), null);
                } else {
                    CommonConfirmDialogFragment.CommonConfirmDialogFragmentBuilder builder = new CommonConfirmDialogFragment.CommonConfirmDialogFragmentBuilder();
                    builder.positiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The positive button starts the VIP login from this activity, with
                            // false and null passed as the remaining arguments.
                            LoginManager.getInstance().requestVipLogin(MiguConcertActivity.this, false, null);
                        }
                    });
                    // The negative button reads "give up" and the positive one "log in now". The
                    // dialog is shown under the tag "login_dialog" through the support fragment
                    // manager.
                    builder.msg(DeviceUtils.getStringRes(R.string.not_login_vip)).negativeTitle("放  弃").positiveTitle("马上登录").show(getSupportFragmentManager(), "login_dialog");
                }
                break;
            }
        }
    }

}
