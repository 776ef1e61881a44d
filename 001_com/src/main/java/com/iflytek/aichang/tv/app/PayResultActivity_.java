/*
 * Builds the payment result screen on top of PayResultActivity. onCreate reads the "success" extra
 * into paySuccess, then setContentView inflates the layout and fires the view notifier. That
 * notifier calls onViewChanged, which binds the image and text views and shows either the ok or
 * the fail drawable and string. The notifier is current only while super.onCreate runs, so
 * listeners registered then attach to this activity. IntentBuilder_ builds the intent that
 * launches this class and picks how to start it.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayResultActivity_
  extends PayResultActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds the listeners registered during onCreate; each setContentView overload notifies it.
   */
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
  
  // Reads the "success" extra of the launching intent
  private void showLaunchView()
  {
    Bundle extras = getIntent().getExtras();
    // Leaves paySuccess at its current value when there are no extras or the key is absent.
    if ((extras != null) && (extras.containsKey("success"))) {
      this.paySuccess = extras.getBoolean("success");
    }
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Must run before setContentView, because onViewChanged picks the ok or fail pair from
    // paySuccess.
    showLaunchView();
    super.onCreate(savedInstanceState);
    // Restores the notifier that was current before, so later registrations elsewhere do not land
    // on this activity.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.pay_result_activity);
  }
  
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Below API level 5 the framework does not route a back press to onBackPressed, so the first
    // press is forwarded by hand and repeats are ignored.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    this.payResultImage = ((ImageView)hasViews.findViewById(R.id.pay_result_img));
    this.payResultText = ((TextView)hasViews.findViewById(R.id.pay_result_text));
    // Example: a launch with success=true shows the pay_result_ok image and text, while a missing
    // extra falls through to the fail pair.
    if (this.paySuccess)
    {
      this.payResultImage.setImageResource(R.drawable.pay_result_ok);
      this.payResultText.setText(R.string.pay_result_ok);
      return;
    }
    this.payResultImage.setImageResource(R.drawable.pay_result_fail);
    this.payResultText.setText(R.string.pay_result_fail);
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
  
  @Override
  public final void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // Only refreshes paySuccess; the views change only on the next setContentView.
    showLaunchView();
  }
  
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public IntentBuilder_(Context context)
    {
      super(context, PayResultActivity_.class);
    }
    
    @Override
    public final void startForResult(int requestCode)
    {
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment != null) {
        if (Build.VERSION.SDK_INT >= 16) {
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
