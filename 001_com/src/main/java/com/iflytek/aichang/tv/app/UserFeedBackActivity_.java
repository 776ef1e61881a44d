/*
 * Subclass of UserFeedBackActivity that binds and fills the feedback screen's views. onCreate
 * installs this instance's OnViewChangedNotifier around super.onCreate, registers the activity as
 * a listener, restores the previous notifier and then sets the layout. Each setContentView
 * overload notifies the listeners, which runs onViewChanged to look up the views, show the
 * version, load the QR image and show the device id. IntentBuilder_ launches the activity from a
 * support fragment, a platform fragment or a plain context, in that order of preference.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.controller.pay.StbManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.helper.ImageLoadListener;
import com.iflytek.aichang.util.AppUtil;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_user_feedback")
public final class UserFeedBackActivity_ extends UserFeedBackActivity implements HasViews, OnViewChangedListener {
  /**
   * Per-instance notifier; listeners registered while it is installed are called when content
   * views are set.
   */
  private final OnViewChangedNotifier viewHelper_ = new OnViewChangedNotifier();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Swaps in this instance's notifier only for the duration of super.onCreate, so the
    // registration below attaches to it. The previous notifier is restored afterwards, so other
    // activities keep their own.
    OnViewChangedNotifier previousValue_ = OnViewChangedNotifier.replaceNotifier(viewHelper_);
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousValue_);
    // Setting the layout after the notifier is restored still triggers onViewChanged, because the
    // overrides below notify viewHelper_ directly.
    setContentView(R.layout.activity_user_feedback);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every overload notifies after the content is set, so the view lookups in onViewChanged find
    // the new layout.
    viewHelper_.notifyViewChanged((HasViews) this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
    super.setContentView(view, layoutParams);
    viewHelper_.notifyViewChanged((HasViews) this);
  }

  @Override
  public final void setContentView(View view) {
    super.setContentView(view);
    viewHelper_.notifyViewChanged((HasViews) this);
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key calls onBackPressed only when SdkVersionHelper.getSdkInt() is below 5 and the press is not a repeat.
    // The key still goes to super.
    if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    // Runs on each content change: binds the three fields from the current layout, then fills
    // them.
    stbIdText = (TextView) hasViews.findViewById(R.id.tv_stb);
    versionText = (TextView) hasViews.findViewById(R.id.tv_version);
    qrCodeView = (SimpleDraweeView) hasViews.findViewById(R.id.qr_code);
    // Version text is "V" followed by the app's version name from AppUtil.
    versionText.setText("V" + AppUtil.getVersionName(this));
    // The QR image comes from the "qq_url" preference, which defaults to an empty string when
    // unset.
    FrescoHelper.loadWithListener(qrCodeView, SettingsManager.getInstance().prefs.getString("qq_url", ""), new ImageLoadListener(qrCodeView));
    String stbID = StbManager.getInstance().getStbId();
    // A null or empty id is shown literally, as "stbid:null".
    if (TextUtils.isEmpty(stbID)) {
      stbID = "null";
    }
    stbIdText.setText("stbid:" + stbID);

  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment_;

    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, UserFeedBackActivity_.class);
    }

    /**
     * The launch target is chosen in order: a support fragment first, then a platform fragment
     * (with lastOptions on API 16+), then an Activity context through ActivityCompat. A
     * non-Activity context gets a plain startActivity, so requestCode is not used.
     */
    @Override
    public final void startForResult(int requestCode) {
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          if (Build.VERSION.SDK_INT >= 16) {
            fragment_.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment_.startActivityForResult(intent, requestCode);
          }
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            if (Build.VERSION.SDK_INT >= 16) {
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
    }

  }

}
