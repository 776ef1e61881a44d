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

import org.androidannotations.a.b.a_2;
import org.androidannotations.a.b.b_2;
import org.androidannotations.a.b.c_2;

/**
 * Generated subclass that binds the views after each setContentView and fills in version, QR image
 * and STB id.
 */
@PageName("page_user_feedback")
public final class UserFeedBackActivity_ extends UserFeedBackActivity implements a_2, b_2 {
  private final c_2 viewHelper_ = new c_2();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The previous value is restored right after super.onCreate, so the swap covers only that
    // call.
    c_2 previousValue_ = c_2.a(viewHelper_);
    c_2.a((b_2) this);
    super.onCreate(savedInstanceState);
    c_2.a(previousValue_);
    // Runs after super.onCreate; the views are bound only once this call returns.
    setContentView(R.layout.activity_user_feedback);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewHelper_.a((a_2) this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
    super.setContentView(view, layoutParams);
    viewHelper_.a((a_2) this);
  }

  @Override
  public final void setContentView(View view) {
    super.setContentView(view);
    viewHelper_.a((a_2) this);
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key calls onBackPressed only when b_2.a() is below 5 and the press is not a repeat.
    // The key still goes to super.
    if (org.androidannotations.a.b_2.a() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public final void a(a_2 hasViews) {
    stbIdText = (TextView) hasViews.findViewById(R.id.tv_stb);
    versionText = (TextView) hasViews.findViewById(R.id.tv_version);
    qrCodeView = (SimpleDraweeView) hasViews.findViewById(R.id.qr_code);
    versionText.setText("V" + AppUtil.getVersionName(this));
    // The image comes from the "qq_url" preference; it is an empty string when unset.
    FrescoHelper.loadWithListener(qrCodeView, SettingsManager.getInstance().prefs.getString("qq_url", ""), new ImageLoadListener(qrCodeView));
    String stbID = StbManager.getInstance().getStbId();
    // A missing STB id is shown as the text "stbid:null".
    if (TextUtils.isEmpty(stbID)) {
      stbID = "null";
    }
    String stid = "stbid:" + stbID;
    stbIdText.setText(stid);

  }

  public static class IntentBuilder_
      extends org.androidannotations.a.a.a_2<IntentBuilder_> {

    private Fragment fragment_;

    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, UserFeedBackActivity_.class);
    }

    /**
     * Launch order: support fragment, then framework fragment (options only on API 16+), then an
     * Activity with a result. A plain Context starts without a result, so requestCode is ignored.
     */
    @Override
    public final void a(int requestCode) {
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(c, requestCode);
      } else {
        if (fragment_ != null) {
          if (Build.VERSION.SDK_INT >= 16) {
            fragment_.startActivityForResult(c, requestCode, a);
          } else {
            fragment_.startActivityForResult(c, requestCode);
          }
        } else {
          if (b instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) b), c, requestCode, a);
          } else {
            if (Build.VERSION.SDK_INT >= 16) {
              b.startActivity(c, a);
            } else {
              b.startActivity(c);
            }
          }
        }
      }
    }

  }

}
