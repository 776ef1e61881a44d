/*
 * Subclass of VersionDeclareActivity that sets the R.layout.activity_version_declare layout after
 * the base onCreate. Each setContentView overload notifies its OnViewChangedNotifier, which is
 * installed only while super.onCreate runs. Unlike the feedback subclass, this class does not
 * register itself as a view-change listener. createIntentBuilder returns an IntentBuilder_ that
 * launches the activity from a support fragment, a platform fragment or a context.
 */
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.SdkVersionHelper;

public final class VersionDeclareActivity_ extends VersionDeclareActivity implements HasViews {
  private final OnViewChangedNotifier viewHelper_ = new OnViewChangedNotifier();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Installs this instance's notifier only while super.onCreate runs, then restores the previous
    // one before setting the layout.
    OnViewChangedNotifier previousValue_ = OnViewChangedNotifier.replaceNotifier(viewHelper_);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousValue_);
    setContentView(R.layout.activity_version_declare);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The notification goes to whatever listeners were registered on viewHelper_ while it was
    // installed.
    viewHelper_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
    super.setContentView(view, layoutParams);
    viewHelper_.notifyViewChanged(this);
  }

  @Override
  public final void setContentView(View view) {
    super.setContentView(view);
    viewHelper_.notifyViewChanged(this);
  }

  /**
   * Entry point for callers: wraps the context in a builder whose intent targets this subclass.
   */
  public static IntentBuilder_ createIntentBuilder(Context context) {
    return new IntentBuilder_(context);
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

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment_;

    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, VersionDeclareActivity_.class);
    }

    /**
     * The launch target is chosen in order: support fragment, then platform fragment (with
     * lastOptions on API 16+), then an Activity context via ActivityCompat. Otherwise a plain
     * startActivity runs, which cannot return a result, so requestCode goes unused.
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
