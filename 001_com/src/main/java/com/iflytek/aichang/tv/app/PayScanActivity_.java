/*
 * Wraps PayScanActivity with its layout and launcher. onCreate makes this activity's notifier
 * current only while super.onCreate runs, so views-changed listeners registered there attach to
 * it, and then inflates pay_scan_activity. Each setContentView overload forwards to the platform
 * and then notifies those listeners. IntentBuilder_ starts the activity from a fragment, an
 * activity or a plain context.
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

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayScanActivity_
  extends PayScanActivity
  implements HasViews
{
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflation happens after super.onCreate, so the notifier fires only once the parent's setup
    // has run.
    setContentView(R.layout.pay_scan_activity);
  }
  
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Below API level 5 back presses do not reach onBackPressed automatically, so the first one is
    // forwarded by hand.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public final void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.viewNotifier.notifyViewChanged(this);
  }
  
  @Override
  public final void setContentView(View view)
  {
    super.setContentView(view);
    this.viewNotifier.notifyViewChanged(this);
  }
  
  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewNotifier.notifyViewChanged(this);
  }
  
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public IntentBuilder_(Context context)
    {
      super(context, PayScanActivity_.class);
    }
    
    @Override
    public final void startForResult(int requestCode)
    {
      // Tries a support fragment first, then a platform fragment, then an Activity context, so the
      // result returns to whichever one started it; a plain context uses startActivity and gets no
      // result.
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment != null) {
        if (Build.VERSION.SDK_INT >= 16) {
          // Passing lastOptions needs the Bundle overload added in API level 16; older devices
          // start without the options.
          this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
        } else {
          this.fragment.startActivityForResult(this.intent, requestCode);
        }
      } else if ((this.context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      } else if (Build.VERSION.SDK_INT >= 16) {
        this.context.startActivity(this.intent, this.lastOptions);
      } else {
        this.context.startActivity(this.intent);
      }
    }
  }
}
