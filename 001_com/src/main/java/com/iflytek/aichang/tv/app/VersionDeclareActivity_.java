package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.aichang.tv.R;

import org.androidannotations.a.b.a_2;
import org.androidannotations.a.b.c_2;
import org.androidannotations.a.b_2;

/**
 * Generated subclass that binds views after every setContentView variant.
 */
public final class VersionDeclareActivity_ extends VersionDeclareActivity implements a_2 {
  private final c_2 viewHelper_ = new c_2();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The previous value is restored right after super.onCreate, so the swap covers only that
    // call.
    c_2 previousValue_ = c_2.a(viewHelper_);
    super.onCreate(savedInstanceState);
    c_2.a(previousValue_);
    // The layout is set after super.onCreate, and binding runs in the overrides below.
    setContentView(R.layout.activity_version_declare);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewHelper_.a(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
    super.setContentView(view, layoutParams);
    viewHelper_.a(this);
  }

  @Override
  public final void setContentView(View view) {
    super.setContentView(view);
    viewHelper_.a(this);
  }

  public static IntentBuilder_ createIntentBuilder(Context context) {
    return new IntentBuilder_(context);
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key calls onBackPressed only when b_2.a() is below 5 and the press is not a repeat.
    // The key still goes to super.
    if (b_2.a() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  public static class IntentBuilder_
      extends org.androidannotations.a.a.a_2<IntentBuilder_> {

    private Fragment fragment_;

    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, VersionDeclareActivity_.class);
    }

    /**
     * Launch order: support fragment, then framework fragment (options only on API 16+), then an
     * Activity with a result. A plain Context starts without a result.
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
