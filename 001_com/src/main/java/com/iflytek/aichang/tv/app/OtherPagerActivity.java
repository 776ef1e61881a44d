/*
 * Profile page for another user, driven by a TV remote: it shows the user's avatar, counts, gender
 * and VIP marks, a follow button and a photos entry next to a cover list fragment. Fields are
 * package-visible so the click and response listeners in this package can read userInfo, post
 * follow and unfollow requests through followRequest and unfollowRequest, and redraw the views.
 * Extras and views are injected by AndroidAnnotations. updateUserInfoViews redraws everything from
 * userInfo, onKeyDown moves focus between the left-hand buttons and the covers, and onBackPressed
 * turns the follow flags into a result code.
 */
package com.iflytek.aichang.tv.app;

import android.app.Instrumentation;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.MyCoverFragment;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.NullResult;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.MarqueeTextView;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.log.Logger;
import com.iflytek.utils.lang.NumberUtils;
import com.iflytek.utils.string.StringUtils2;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@PageName("page_other_page")
@EActivity(R.layout.otherpager_activity_layout)
public class OtherPagerActivity extends BaseActivity {
    @Extra
    String ucid;
    @Extra
    String nickname;

    @Extra
    String sourceTag;
    /**
     * Chooses which flag onBackPressed checks: 2 uses unfollowedFromCover and 1 uses
     * followedFromCover; any other value never sets a result.
     */
    @Extra
    int returnMode;
    @ViewById
    SimpleDraweeView avatarView;

    @ViewById
    MarqueeTextView nicknameView;

    @ViewById
    TextView ageView;
    @ViewById
    TextView vipTextView;
    @ViewById
    ImageView vipIconView;

    @ViewById
    TextView followCountView;

    @ViewById
    TextView fansCountView;

    @ViewById
    TextView coverCountView;

    @ViewById
    RelativeLayout followLayout;
    @ViewById
    TextView followButton;

    @ViewById
    RelativeLayout photoLayout;
    @ViewById
    TextView photoLabelView;
    @ViewById
    TextView photoCountView;

    @ViewById
    LoadingImage loadingView;

    MyCoverFragment coverFragment;
    AccessUserInfo userInfo;
    /**
     * Non-null while a request is in flight; the click listener posts only when its field is null,
     * and the response listeners clear it on every outcome.
     */
    JsonRequest<NullResult> followRequest;
    JsonRequest<NullResult> unfollowRequest;
    /**
     * Set by the follow and unfollow response listeners according to returnMode, and read only by
     * onBackPressed.
     */
    boolean followedFromCover;
    boolean unfollowedFromCover;
    /**
     * Pixel size of the gender icon drawn to the right of the nickname.
     */
    private int iconSize = DeviceUtils.getDimensionPx(R.dimen.fhd_26);

    /**
     * friendstatus "0" or "2" shows the add-follow text and icon, "1" or "3" shows the followed
     * ones, and any other value leaves the button as it was; likewise a gender other than "1" or
     * "2" leaves the nickname drawable unchanged.
     */
    final void updateUserInfoViews() {
        coverCountView.setText(NumberUtils.formatCount(userInfo.covercount));
        followCountView.setText(NumberUtils.formatCount(userInfo.followusernum));
        fansCountView.setText(NumberUtils.formatCount(userInfo.fansnum));
        photoCountView.setText(NumberUtils.formatCount(userInfo.photocount));
        if ("0".equals(userInfo.friendstatus) || "2".equals(userInfo.friendstatus)) {
            followButton.setText("加关注");
            setFollowIcon(R.drawable.ico_guanzhu, followButton);
        } else if ("1".equals(userInfo.friendstatus) || "3".equals(userInfo.friendstatus)) {
            followButton.setText("已关注");
            setFollowIcon(R.drawable.ico_followed, followButton);
        }
        // 根据性别在昵称右侧显示图标
        if (StringUtils2.isEqual("1", userInfo.gender)) {
            Drawable drawable = getResources().getDrawable(R.drawable.man);
            // setCompoundDrawables draws the drawable at its own bounds, so they are set first, to
            // iconSize by iconSize.
            drawable.setBounds(0, 0, iconSize, iconSize);
            nicknameView.setCompoundDrawables(null, null, drawable, null);
            nicknameView.setCompoundDrawablePadding(8);
        } else if (StringUtils2.isEqual("2", userInfo.gender)) {
            Drawable drawable = getResources().getDrawable(R.drawable.woman);
            drawable.setBounds(0, 0, iconSize, iconSize);
            nicknameView.setCompoundDrawables(null, null, drawable, null);
            nicknameView.setCompoundDrawablePadding(8);
        }
    }

    /**
     * Once the page is built it starts on the follow button, or on the photos button while the
     * follow one is hidden: right from either moves into the covers (onKeyDown).
     */
    final void showLaunchView() {
        if (followLayout.getVisibility() == View.VISIBLE) {
            followLayout.requestFocus();
        } else {
            photoLayout.requestFocus();
        }
    }

    @Override
    public void onBackPressed() {
        // mode stays 0 unless the flag matching returnMode is set; for example, returnMode 1 with
        // followedFromCover true gives result 1, while mode 0 finishes without setting any result.
        int mode = 0;
        if (returnMode == 2 && unfollowedFromCover) {
            mode = 2;
        } else if (returnMode == 1 && followedFromCover) {
            mode = 1;
        }
        if (mode != 0) {
            _setResult(mode);
        }
        finish();
    }


    final void setFollowIcon(int resInt, TextView textview) {
        Drawable dra = getResources().getDrawable(resInt);
        // The icon is drawn left of the text at the fhd_48 size in both dimensions.
        dra.setBounds(0, 0,
                (int) getResources().getDimension(R.dimen.fhd_48),
                (int) getResources().getDimension(R.dimen.fhd_48));
       /* * 使用这个方法必须先set属性
                * setCompoundDrawables,不然不管用*/
        textview.setCompoundDrawables(dra, null, null, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back pressed while focus is outside a RelativeLayout (in the cover list) is consumed
            // and replaced by a left key press. sendKeyDownUpSync waits for the key to be handled
            // and cannot run on the main thread, hence the separate thread. Back pressed from the
            // left buttons falls through to normal handling.
            case KeyEvent.KEYCODE_BACK: {
                if (!(getCurrentFocus() instanceof RelativeLayout)) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                //模拟一个按下左方向键的动作
                                Instrumentation inst = new Instrumentation();
                                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_LEFT);

                            } catch (Exception e) {
                                Logger.getInstance().error("Exception when sendPointerSync" + e.toString());
                            }
                        }
                    }.start();
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                // Right from the follow or photos layout moves focus into the cover list unless
                // that list already holds focus; the key is consumed either way.
                if (getCurrentFocus() instanceof RelativeLayout) {
                    View coverView = coverFragment.getView();
                    if (coverView != null && !coverView.hasFocus()) {
                        coverFragment.requestListFocus();
                    }
                    return true;
                }
                break;
            }

            default:
        }
        return super.onKeyDown(keyCode, event);
    }
}
