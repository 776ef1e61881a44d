/*
 * Adds view binding and click wiring to SettingsActivity. onCreate runs the parent's onCreate,
 * then inflates activity_settings. Every setContentView overload fires the notifier, which calls
 * onViewChanged. onViewChanged binds the nine view fields, routes six clickable views to
 * onViewClick, and calls showLaunchView last. IntentBuilder_ starts the screen, preferring a
 * fragment or activity for result delivery.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActivity_
  extends SettingsActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Fires onViewChanged after each setContentView overload. A repeated setContentView call rebinds
   * the fields and runs showLaunchView again, which adds the activity to the LogUploader listeners
   * a second time.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // The parent's onCreate runs with this instance's notifier current, so registrations made
    // during it attach here. The previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after super.onCreate, so the parent never sees bound views in its own onCreate.
    setContentView(R.layout.activity_settings);
  }
  
  @Override
  public final void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public final void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static IntentBuilder_ intentBuilder(Context context)
  {
    return new IntentBuilder_(context);
  }
  
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Very old platforms do not dispatch the back key to onBackPressed() themselves
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  /**
   * A missing id leaves its field null. Listeners are attached only to views that exist, but
   * showLaunchView dereferences several fields without checks.
   */
  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    this.updateLayout = ((RelativeLayout)hasViews.findViewById(R.id.rl_update));
    this.networkImage = ((SimpleDraweeView)hasViews.findViewById(R.id.setting_network));
    this.currentVersionText = ((TextView)hasViews.findViewById(R.id.tv_current));
    this.logImage = ((SimpleDraweeView)hasViews.findViewById(R.id.log));
    this.versionText = ((TextView)hasViews.findViewById(R.id.setting_banquan_tv));
    this.updateIcon = hasViews.findViewById(R.id.ico_update);
    this.newVersionText = ((TextView)hasViews.findViewById(R.id.tv_new));
    this.helpImage = ((SimpleDraweeView)hasViews.findViewById(R.id.setting_help_iv));
    this.linkImage = ((SimpleDraweeView)hasViews.findViewById(R.id.setting_link_iv));
    View copyrightView = hasViews.findViewById(R.id.setting_banquan_flyt);
    if (copyrightView != null) {
      copyrightView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SettingsActivity_.this.onViewClick(view);
        }
      });
    }
    // The listener stays attached even when showLaunchView later hides linkImage with GONE.
    if (this.linkImage != null) {
      this.linkImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SettingsActivity_.this.onViewClick(view);
        }
      });
    }
    if (this.helpImage != null) {
      this.helpImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SettingsActivity_.this.onViewClick(view);
        }
      });
    }
    View feedbackView = hasViews.findViewById(R.id.setting_fankui_iv);
    if (feedbackView != null) {
      feedbackView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SettingsActivity_.this.onViewClick(view);
        }
      });
    }
    View recommendView = hasViews.findViewById(R.id.setting_tuijian_iv);
    if (recommendView != null) {
      recommendView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SettingsActivity_.this.onViewClick(view);
        }
      });
    }
    // Log and network buttons are not wired here. showLaunchView gives them their own listeners.
    if (this.updateLayout != null) {
      this.updateLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SettingsActivity_.this.onViewClick(view);
        }
      });
    }
    // Runs last, so every field and click listener is already in place when the screen is filled
    // in.
    showLaunchView();
  }
  
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public IntentBuilder_(Context context)
    {
      super(context, SettingsActivity_.class);
    }
    
    /**
     * Launch target precedence: support fragment, then platform fragment, then an Activity
     * context, then a plain start where no result can return.
     */
    @Override
    public final void startForResult(int requestCode)
    {
      if (this.supportFragment != null)
      {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
        return;
      }
      if (this.fragment != null)
      {
        // Fragment and context launches with options need API 16. Below that the options are
        // dropped.
        if (Build.VERSION.SDK_INT >= 16)
        {
          this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
          return;
        }
        this.fragment.startActivityForResult(this.intent, requestCode);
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
