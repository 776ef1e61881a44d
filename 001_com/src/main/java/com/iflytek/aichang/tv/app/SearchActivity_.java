/*
 * Adds view binding and start-up wiring to SearchActivity. onCreate runs the parent's onCreate,
 * then inflates activity_search. Every setContentView overload then fires the notifier, which
 * calls onViewChanged. onViewChanged binds the view fields, adds the keypad fragment, posts the
 * hot-search request and builds the four-page kind pager. IntentBuilder_ starts this activity,
 * routing result requests through a fragment or activity when one is available.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.AudioListFragment_;
import com.iflytek.aichang.tv.app.fragment.KeypadFragment;
import com.iflytek.aichang.tv.app.fragment.MVSearchListFragment_;
import com.iflytek.aichang.tv.app.fragment.SearchAlbumFragment_;
import com.iflytek.aichang.tv.app.fragment.SearchSingerFragment_;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.request.HotSearchRequest;
import com.iflytek.aichang.tv.widget.FlowLayout;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.tv.widget.FragmentListPagerAdapter;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.SingerLazyViewPager;
import com.iflytek.aichang.tv.widget.SingerRadioGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_search")
public final class SearchActivity_
  extends SearchActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Collects the listeners registered while onCreate runs. Each setContentView overload fires it,
   * so a second setContentView call would rerun onViewChanged in full, including another
   * hot-search request.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // replaceNotifier returns the notifier that was current. Swapping in this instance's notifier
    // makes the registration on the next line land on it. Restoring the old one afterwards leaves
    // any outer notifier untouched.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Comes after super.onCreate, so the parent's onCreate runs before any view field is bound.
    // Through the override below, this call triggers onViewChanged.
    setContentView(R.layout.activity_search);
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
   * The findViewById results are not null-checked. The layout must contain rl_tab, search_li,
   * vp_kind and rg_kind, or the calls on them further down throw a NullPointerException.
   */
  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    this.viewPager = ((SingerLazyViewPager)hasViews.findViewById(R.id.vp_kind));
    this.historyLayout = ((FlowLayout)hasViews.findViewById(R.id.fl_history));
    this.albumButton = ((RadioButton)hasViews.findViewById(R.id.rb_album));
    this.loadingImage = ((LoadingImage)hasViews.findViewById(R.id.search_li));
    this.songButton = ((RadioButton)hasViews.findViewById(R.id.rb_song));
    this.tagLayout = ((FocusHighlightLayout)hasViews.findViewById(R.id.fhl_tag));
    this.hotLayout = ((FlowLayout)hasViews.findViewById(R.id.fl_hot));
    this.mvButton = ((RadioButton)hasViews.findViewById(R.id.rb_mv));
    this.kindGroup = ((SingerRadioGroup)hasViews.findViewById(R.id.rg_kind));
    this.tabLayout = ((RelativeLayout)hasViews.findViewById(R.id.rl_tab));
    this.singerButton = ((RadioButton)hasViews.findViewById(R.id.rb_singer));
    this.historyLabel = ((TextView)hasViews.findViewById(R.id.tv_history));
    this.keypadFragment = KeypadFragment.newInstanceWithTip(-1, R.string.search_hint);
    // Replaces whatever fragment_container holds. commit only schedules the transaction, so the
    // keypad is not yet attached when this method returns.
    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, this.keypadFragment).commit();
    // The loading image is visible while the hot-search request is in flight. Its result reaches
    // SearchActivity.HotSearchResponseListener, which is built with this activity, through
    // DefaultResponseDelivery1.
    this.loadingImage.setVisibility(View.VISIBLE);
    this.request = new HotSearchRequest(new DefaultResponseDelivery1<>(new SearchActivity.HotSearchResponseListener(this)));
    this.request.postRequest();
    this.tabLayout.setVisibility(View.GONE);
    // Pages are added in this order: audio list with mode 0, MV list with mode 1, then singer and
    // album with no arguments.
    this.fragmentAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
    Bundle arguments = new Bundle();
    arguments.putInt("mode", 0);
    this.fragmentAdapter.addFragment(AudioListFragment_.class, arguments);
    // A fresh Bundle keeps the first page's mode 0 intact if the adapter holds on to the bundle it
    // was given.
    arguments = new Bundle();
    arguments.putInt("mode", 1);
    this.fragmentAdapter.addFragment(MVSearchListFragment_.class, arguments);
    this.fragmentAdapter.addFragment(SearchSingerFragment_.class);
    this.fragmentAdapter.addFragment(SearchAlbumFragment_.class);
    this.viewPager.setAdapter(this.fragmentAdapter);
    // Start far from either end so the pager can be scrolled in both directions
    this.viewPager.setCurrentItem(400000);
    this.viewPager.setOnPageChangeListener(new SearchActivity.KindTabPageListener(this));
    // Each child present in kindGroup at this moment gets its own TabChangListener focus listener.
    // Children added later get none.
    int index = 0;
    while (index < this.kindGroup.getChildCount())
    {
      this.kindGroup.getChildAt(index).setOnFocusChangeListener(new SearchActivity.TabChangListener());
      index += 1;
    }
  }
  
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    
    public IntentBuilder_(Context context)
    {
      super(context, SearchActivity_.class);
    }
    
    /**
     * Launch target precedence: support fragment, then platform fragment, then an Activity
     * context. Any other context gets a plain startActivity, and no result can come back.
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
        // The Bundle-options overloads need API 16. Below that the options are dropped.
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
        // ActivityCompat passes the options through on platforms that support them, so this branch
        // needs no version check.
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
