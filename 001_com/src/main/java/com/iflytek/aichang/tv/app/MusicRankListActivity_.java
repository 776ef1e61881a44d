/*
 * Runs the rank list screen. During onCreate it reads the column id from the intent and inflates
 * the layout. When the views are bound, it sends a content request for that column. A successful
 * response turns each returned column into a tab title and a pager page built as a
 * MusicRankListFragment. An empty or missing result, or a network error, shows a toast and closes
 * the screen. The pager adapter records the page being shown so the tab key and focus callbacks
 * can forward to it, and a nested intent builder starts the screen with the id extra.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Typeface;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.MusicRankListFragment;
import com.iflytek.aichang.tv.app.fragment.MusicRankListFragment_;
import com.iflytek.aichang.tv.app.fragment.listener.IKeyConsumer;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetCMSContentResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetCMSContentRequest;
import com.iflytek.aichang.tv.widget.FocusTabLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("music_rank_list")
public final class MusicRankListActivity_
  extends MusicRankListActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Holds this activity's view-bound listeners. onViewChanged is registered to it during onCreate
   * and fired by each setContentView override.
   */
  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

  public static IntentBuilder_ intentBuilder(Context context)
  {
    return new IntentBuilder_(context);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Below API level 5, a first BACK press (repeat count 0) is sent to onBackPressed explicitly.
    // The key still goes on to the superclass.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // The notifier is swapped in so registration during onCreate targets this activity's notifier,
    // then the previous one is put back.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Runs before super.onCreate, so columnId already holds the intent value when the views are
    // bound.
    showLaunchView();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The override of setContentView calls notifyViewChanged, which runs onViewChanged. That binds
    // the views and sends the request below.
    setContentView(R.layout.activity_music_rank_list);
  }

  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.loadingImage = ((LoadingImage)hasViews.findViewById(R.id.loadingImage));
    this.tabLayout = ((FocusTabLayout)hasViews.findViewById(R.id.tabLayout));
    this.viewPager = ((ViewPager)hasViews.findViewById(R.id.pager));
    this.contentLayer = hasViews.findViewById(R.id.contentLayer);
    this.tabLayout.bindViewPager(this.viewPager);
    // The loader shows and the content stays hidden until a response arrives. A success swaps them
    // before it checks the result.
    this.loadingImage.setVisibility(View.VISIBLE);
    this.contentLayer.setVisibility(View.GONE);
    // Request for the content of columnId under "td_cms_column". Each listener callback below
    // either builds the pages or ends the screen.
    GetCMSContentRequest request = new GetCMSContentRequest(this.columnId, "td_cms_column", 1, 999, new DefaultResponseDelivery1<GetCMSContentResult>(new DefaultResponseDelivery1.ResponseListener()
    {
      @Override
      public void onResponseFailed(Object response, boolean failed)
      {
        showErrorAndFinish();
      }

      @Override
      public void onResponseSuccess(Object response)
      {
        ResponseEntity entity = (ResponseEntity)response;
        MusicRankListActivity_.this.loadingImage.setVisibility(View.GONE);
        MusicRankListActivity_.this.contentLayer.setVisibility(View.VISIBLE);
        // A null Result or columnPage, and then a null or empty list, each end the screen through
        // showErrorAndFinish.
        if ((entity.Result == null) || (((GetCMSContentResult)entity.Result).columnPage == null))
        {
          showErrorAndFinish();
          return;
        }
        final List columns = ((GetCMSContentResult)entity.Result).columnPage.list;
        if ((columns == null) || (columns.isEmpty()))
        {
          showErrorAndFinish();
          return;
        }
        ArrayList titles = new ArrayList(columns.size());
        Iterator iterator = columns.iterator();
        // The loop collects every column's title. Once the iterator is exhausted it installs the
        // tabs, listeners and adapter, then returns. Titles and pages follow the order of columns,
        // so tab i matches page i.
        while (true)
        {
          if (!iterator.hasNext())
          {
            MusicRankListActivity_.this.tabLayout.setTabTitles(titles, new IKeyConsumer()
            {
              @Override
              public final boolean consumeKey()
              {
                // Forwards the key to the current page, but returns false whatever the page does.
                if (MusicRankListActivity_.this.currentFragment != null)
                  MusicRankListActivity_.this.currentFragment.consumeKey();
                return false;
              }
            });
            MusicRankListActivity_.this.tabLayout.setOnTabSelectedChanged(new FocusTabLayout.OnTabFocusChangeListener()
            {
              @Override
              public final void onTabFocusChanged(View tabView, boolean hasFocus)
              {
                ((TextView)tabView.findViewById(R.id.titleTxt)).setTypeface(hasFocus ? Typeface.defaultFromStyle(1) : Typeface.defaultFromStyle(0));
                if (MusicRankListActivity_.this.currentFragment != null)
                {
                  MusicRankListFragment fragment = MusicRankListActivity_.this.currentFragment;
                  // Keep focus on the tabs while the page has nothing focusable
                  if ((fragment.emptyTip.getVisibility() == View.VISIBLE) || (fragment.loadingImage.getVisibility() == View.VISIBLE))
                  {
                    MusicRankListActivity_.this.tabLayout.requestFocusOnSelectedTab();
                  }
                }
              }
            });
            // The adapter builds pages on demand through getItem. The captured columns list
            // supplies both the pages and getCount.
            MusicRankListActivity_.this.viewPager.setAdapter(new FragmentStatePagerAdapter(MusicRankListActivity_.this.getSupportFragmentManager())
            {
              @Override
              public final void setPrimaryItem(ViewGroup container, int position, Object object)
              {
                // Each page that becomes primary is stored as currentFragment. The superclass call
                // runs only while that fragment has a fragment manager.
                if (object != null)
                {
                  MusicRankListActivity_.this.currentFragment = ((MusicRankListFragment)object);
                  if (MusicRankListActivity_.this.currentFragment.getFragmentManager() != null)
                    super.setPrimaryItem(container, position, object);
                }
              }

              @Override
              public final android.support.v4.app.Fragment getItem(int position)
              {
                GetCMSContentResult.CMSColumn column = (GetCMSContentResult.CMSColumn)columns.get(position);
                // Example: position 2 gives a fragment for columns.get(2), with that column's id
                // and content type and position 2.
                return MusicRankListFragment_.newBuilder().setColumnId(column.cmsColumnId).setColumnType(column.contentType).setPosition(position).build();
              }

              @Override
              public final int getCount()
              {
                return columns.size();
              }
            });
            // Focus starts on the first tab once the pager is set up.
            MusicRankListActivity_.this.tabLayout.requestFocusOnFirstTab();
            return;
          }
          titles.add(((GetCMSContentResult.CMSColumn)iterator.next()).cmsColumnTitle);
        }
      }

      // Shared exit for every malformed-response case: shows a toast and finishes the activity.
      private void showErrorAndFinish()
      {
        ToastUtils.showMessage("数据配置错误");
        MusicRankListActivity_.this.finish();
      }

      @Override
      public void onResponseError(VolleyError error)
      {
        // A network error also closes the screen, with its own toast message.
        ToastUtils.showMessage("网络连接错误");
        MusicRankListActivity_.this.finish();
      }
    }));
    addRequest(request);
    request.postRequest();
  }

  private void showLaunchView()
  {
    // Only an extra keyed "id" replaces columnId. With no extras or no such key, the current value
    // stays.
    Bundle extras = getIntent().getExtras();
    if ((extras != null) && (extras.containsKey("id")))
      this.columnId = extras.getString("id");
  }

  @Override
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // Reading again after setIntent keeps columnId matched to the newest intent. No new request is
    // sent here.
    showLaunchView();
  }

  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.viewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Builds the launch intent for this screen. Its only extra is the column id.
   */
  public static class IntentBuilder_ extends ActivityIntentBuilder<MusicRankListActivity_.IntentBuilder_>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public IntentBuilder_(Context context)
    {
      super(context, MusicRankListActivity_.class);
    }

    @Override
    public void startForResult(int requestCode)
    {
      // Launch order: support fragment, then platform fragment, then Activity context, each
      // starting for a result. A plain context starts the activity with no result. lastOptions
      // goes along on API 16 and later for the platform fragment and the plain context, and always
      // through ActivityCompat.
      if (this.supportFragment != null)
      {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
        return;
      }
      if (this.fragment != null)
      {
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

    public MusicRankListActivity_.IntentBuilder_ setColumnId(String columnId)
    {
      // Stores the column id under "id", the key that showLaunchView reads back.
      return super.extra("id", columnId);
    }

    public MusicRankListActivity_.IntentBuilder_ id(String columnId)
    {
      // Alias of setColumnId.
      return setColumnId(columnId);
    }
  }
}
