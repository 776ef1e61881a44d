/*
 * Opens another user's profile page. The caller sets the avatar, nickname, flag and ucid extras
 * through IntentBuilder_, and readIntentExtras copies them into inherited fields before the base
 * onCreate runs. Setting the layout then fires onViewChanged through the OnViewChangedNotifier.
 * That method binds the widgets and builds an AccessUserInfo from the extras. It also sets the
 * follow and photo icons and click listeners, loads the avatar with Fresco, attaches a
 * MyCoverFragment for the viewed ucid, and posts a GetUserInfoRequest whose reply goes to
 * UserInfoResponseListener.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.MyCoverFragment;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;
import com.iflytek.aichang.tv.http.request.GetUserInfoRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.MarqueeTextView;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.string.StringUtils2;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_other_page")
public final class OtherPagerActivity_ extends OtherPagerActivity implements HasViews, OnViewChangedListener {
    /**
     * Notifier owned by this activity. onCreate makes it the current one while the base class
     * initialises, so views and listeners registered in that window report here. Each
     * setContentView overload fires it.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before. It is put back once
        // super.onCreate returns, so injections outside this activity's creation are not routed
        // here.
        OnViewChangedNotifier previousActivityHelper = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Extras are read before super.onCreate, so the fields already hold the intent values when
        // anything in super.onCreate or the later onViewChanged reads them.
        this.readIntentExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousActivityHelper);
        // Setting the layout fires notifyViewChanged, which calls onViewChanged. All view binding
        // and the profile request therefore run here, once the layout exists.
        setContentView(R.layout.otherpager_activity_layout);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content view change re-runs onViewChanged. A second setContentView would rebind
        // the views, set new listeners and post another user info request; only the cover fragment
        // is guarded against being added twice.
        this.injectionHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injectionHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.injectionHelper.notifyViewChanged((HasViews) this);
    }

    public static IntentBuilder_ intentFor(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intentFor(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Same as intentFor(Context).
     */
    public static IntentBuilder_ intent(Context context) {
        return intentFor(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is mapped to onBackPressed only below platform level 5 and only for the first press
        // (repeat count 0). The event still goes to super.onKeyDown in every case.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.followButton = (TextView) hasViews.findViewById(R.id.other_add_attention);
        this.ageView = (TextView) hasViews.findViewById(R.id.other_pager_age);
        this.vipTextView = (TextView) hasViews.findViewById(R.id.other_pager_sign);
        this.avatarView = (SimpleDraweeView) hasViews.findViewById(R.id.other_pager_photo);
        this.fansCountView = (TextView) hasViews.findViewById(R.id.other_pager_fans_count);
        this.nicknameView = (MarqueeTextView) hasViews.findViewById(R.id.other_pager_name);
        this.photoLayout = (RelativeLayout) hasViews.findViewById(R.id.other_photos_layout);
        this.followCountView = (TextView) hasViews.findViewById(R.id.other_pager_attention_count);
        this.loadingView = (LoadingImage) hasViews.findViewById(R.id.loading);
        this.followLayout = (RelativeLayout) hasViews.findViewById(R.id.other_add_attention_focus);
        this.photoLabelView = (TextView) hasViews.findViewById(R.id.other_photo);
        this.photoCountView = (TextView) hasViews.findViewById(R.id.other_photo_count);
        this.vipIconView = (ImageView) hasViews.findViewById(R.id.other_pager_bigv);
        this.coverCountView = (TextView) hasViews.findViewById(R.id.other_pager_cover_count);
        // The profile starts from the extras alone. The "avatar" extra, held in nickname, becomes
        // headIcon, and the "nickname" extra, held in sourceTag, becomes nickname. Other fields
        // keep the values a new AccessUserInfo has.
        this.userInfo = new AccessUserInfo();
        this.userInfo.ucid = this.ucid;
        this.userInfo.headIcon = this.nickname;
        this.userInfo.nickname = this.sourceTag;
        // Only the exact string "1" counts as followed; null or any other value shows ico_guanzhu.
        if ("1".equals(this.userInfo.friendstatus)) {
            this.setFollowIcon(R.drawable.ico_followed, this.followButton);
        } else {
            this.setFollowIcon(R.drawable.ico_guanzhu, this.followButton);
        }
        // setFollowIcon also puts the photo icon on the photo label, so it serves both labels.
        this.setFollowIcon(R.drawable.ico_photo, this.photoLabelView);
        this.nicknameView.setText(this.userInfo.getShowNickName());
        this.followLayout.setOnClickListener(new FollowClickListener(this));
        this.photoLayout.setOnClickListener(new PhotoClickListener(this));
        // When headIcon is blank, no image is requested.
        if (StringUtils2.isNotBlank((CharSequence) this.userInfo.headIcon)) {
            // Spaces become %20 before AppUtil.encodeMixed, e.g. "a b.jpg" turns into "a%20b.jpg".
            // The image is requested at the fhd_300 size in both width and height.
            FrescoHelper.loadResized(this.avatarView, AppUtil.encodeMixed(this.userInfo.headIcon.replace(" ", "%20")), DeviceUtils.getDimensionPx(R.dimen.fhd_300), DeviceUtils.getDimensionPx(R.dimen.fhd_300));
        }
        // A fragment already in other_pager_fragment, such as one the fragment manager restored
        // after recreation, is reused rather than added a second time.
        if (this.coverFragment == null) {
            this.coverFragment = (MyCoverFragment) this.getSupportFragmentManager().findFragmentById(R.id.other_pager_fragment);
        }
        if (this.coverFragment == null) {
            // A new fragment gets only the ucid argument; a reused one keeps the arguments it was
            // created with.
            this.coverFragment = new MyCoverFragment();
            Bundle args = new Bundle();
            args.putString("ucid", this.userInfo.ucid);
            this.coverFragment.setArguments(args);
        }
        if (!this.coverFragment.isAdded()) {
            this.getSupportFragmentManager().beginTransaction().add(R.id.other_pager_fragment, this.coverFragment).commit();
        }
        // With the plugin disabled the follow control is hidden, but its click listener stays
        // attached.
        if (!PluginConfig.getInstance().enabled) {
            this.followLayout.setVisibility(View.GONE);
        }
        // The signed-in user's ucid goes first and the viewed user's ucid second. The posted
        // request is then handed to addRequest.
        this.addRequest((Request) new GetUserInfoRequest(LoginManager.getInstance().getCurrentUser().ucid, this.userInfo.ucid, new DefaultResponseDelivery1<GetUserInfoResult>(new UserInfoResponseListener(this))).postRequest());
        this.showLaunchView();
    }

    /**
     * Only keys present in the extras overwrite a field. A missing key keeps the previous value,
     * and with no extras nothing changes.
     */
    private void readIntentExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("avatar")) {
                this.nickname = extras.getString("avatar");
            }
            if (extras.containsKey("nickname")) {
                this.sourceTag = extras.getString("nickname");
            }
            if (extras.containsKey("flag")) {
                // Stored as returnMode; the builder's flag, relationType and relation all write
                // this one key.
                this.returnMode = extras.getInt("flag");
            }
            if (extras.containsKey("ucid")) {
                this.ucid = extras.getString("ucid");
            }
        }
    }

    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        // Only the fields are refreshed here; userInfo, the views and the request are rebuilt only
        // through setContentView.
        this.readIntentExtras();
    }

    /**
     * Fluent builder for an Intent aimed at OtherPagerActivity_. Each setter writes one extra key
     * and returns the builder, so calls chain before starting.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private android.app.Fragment nativeFragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, OtherPagerActivity_.class);
        }

        /**
         * The fragment's activity becomes the context, so the fragment must be attached. Keeping
         * the fragment lets startForResult deliver the result back to it.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OtherPagerActivity_.class);
            this.supportFragment = fragment;
        }

        public final IntentBuilder_ avatar(String _avatar) {
            return super.extra("avatar", _avatar);
        }

        public final IntentBuilder_ nickname(String _nickname) {
            return super.extra("nickname", _nickname);
        }

        public final IntentBuilder_ flag(int _flag) {
            return super.extra("flag", _flag);
        }

        public final IntentBuilder_ ucid(String _ucid) {
            return super.extra("ucid", _ucid);
        }

        /**
         * Chooses the launcher in this order: support fragment, platform fragment, an Activity
         * context, then any other context. The first three pass requestCode. lastOptions is passed
         * through ActivityCompat and, from level 16, on the platform paths.
         */
        @Override
        public final void startForResult(int requestCode) {
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.nativeFragment != null) {
                if (Build.VERSION.SDK_INT >= 16) {
                    this.nativeFragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
                } else {
                    this.nativeFragment.startActivityForResult(this.intent, requestCode);
                }
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else if (Build.VERSION.SDK_INT >= 16) {
                // A context that is not an Activity cannot receive a result, so requestCode is not
                // used on these last two paths.
                this.context.startActivity(this.intent, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
        }

        /**
         * The names the friend lists give the avatar, nickname and flag extras.
         */
        public final IntentBuilder_ headIcon(String headIcon) {
            return super.extra("avatar", headIcon);
        }

        /**
         * nickName writes the same key as nickname, so whichever is called last sets the extra.
         */
        public final IntentBuilder_ nickName(String nickName) {
            return super.extra("nickname", nickName);
        }

        /**
         * relationType and relation both go through flag. In relationType(1).flag(2) the later
         * call wins, and the extra is 2.
         */
        public final IntentBuilder_ relationType(int relationType) {
            return flag(relationType);
        }

        public final IntentBuilder_ relation(int relation) {
            return flag(relation);
        }
    }
}
