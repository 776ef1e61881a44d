/*
 * Subclass of RingListActivity that binds the tab buttons and pager once the layout is set and
 * then runs showLaunchView. IntentBuilder_ builds its launch intent and takes no extras.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_ring_list")
public final class RingListActivity_
  extends RingListActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds the onViewChanged listeners registered during onCreate. Each setContentView overload
   * notifies it.
   */
  private final OnViewChangedNotifier injector_ = new OnViewChangedNotifier();
  
  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // Makes injector_ the current notifier during the base onCreate, so this activity's
    // registration attaches to it. The earlier notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout triggers onViewChanged, so showLaunchView runs inside onCreate after all
    // views are bound.
    setContentView(R.layout.activity_ring_list);
  }
  
  @Override
  public final void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    this.injector_.notifyViewChanged(this);
  }
  
  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.injector_.notifyViewChanged(this);
  }
  
  @Override
  public final void setContentView(View view)
  {
    super.setContentView(view);
    this.injector_.notifyViewChanged(this);
  }
  
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Below SDK 5, a first back press calls onBackPressed. The key still goes on to the base
    // class.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    // All three views are found before showLaunchView runs, since it uses each of them.
    this.historyButton = ((RadioButton)hasViews.findViewById(R.id.wah_rbtn_history));
    this.viewPager = ((ViewPager)hasViews.findViewById(R.id.vp_wah));
    this.waitingButton = ((RadioButton)hasViews.findViewById(R.id.wah_rbtn_waiting));
    showLaunchView();
  }
  
  public static class IntentBuilder_
  extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment supportFragment_;
    
    public IntentBuilder_(Context context)
    {
      super(context, RingListActivity_.class);
    }

    /**
     * The extras the ring list starts with: it reads none, so there is nothing to put.
     */
    public final IntentBuilder_ presetExtras()
    {
      return this;
    }
    
    @Override
    public final void startForResult(int requestCode)
    {
      // Starts from the support fragment, then the platform fragment, then an Activity context. A
      // plain Context starts the activity without a result, and on SDK 16 and above it passes the
      // launch options.
      if (this.supportFragment_ != null)
      {
        this.supportFragment_.startActivityForResult(this.intent, requestCode);
        return;
      }
      if (this.fragment_ != null)
      {
        if (Build.VERSION.SDK_INT >= 16)
        {
          this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
          return;
        }
        this.fragment_.startActivityForResult(this.intent, requestCode);
        return;
      }
      if ((this.context instanceof Activity))
      {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
        return;
      }
      if (Build.VERSION.SDK_INT >= 16)
      {
        this.context.startActivity(this.intent, this.lastOptions);
        return;
      }
      this.context.startActivity(this.intent);
    }
  }
}
