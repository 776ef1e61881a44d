/*
 * Subclass of RankingActivity that reads the INTENT_COLUMNNO extra, binds the layout's views and,
 * once the layout is set, requests the rank list from the server. A successful response fills a
 * ColumnEntityAdapter for the stacked rank list and the RankFragmentAdapter for the vertical
 * pager. After a short delay it focuses the list, wires next and previous so each moves the pager
 * by one page, and picks the starting rank. The report parameters are refreshed each time the
 * selected rank changes. IntentBuilder_ builds the launch intent with the optional column number.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.reportlog.ReportParams;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.ColumnEntityAdapter;
import com.iflytek.aichang.tv.adapter.RankFragmentAdapter;
import com.iflytek.aichang.tv.app.fragment.SongListFragment;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.request.ReportSongDownloadParam;
import com.iflytek.aichang.tv.http.entity.response.ColumnProgramResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetColumnProgramListRequest;
import com.iflytek.aichang.tv.model.ColumnEntity;
import com.iflytek.aichang.tv.widget.CustomerStackView;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.VerticalViewPager;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.ToastUtils;

import java.util.List;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_ranking")
@ReportParam({"download_type", "rankId", "rankName"})
public final class RankingActivity_
  extends RankingActivity
  implements HasViews, OnViewChangedListener
{
  // Collects the view-change listeners registered during onCreate. Every setContentView overload
  // notifies it, so onViewChanged runs once the views exist.
  private final OnViewChangedNotifier injector_ = new OnViewChangedNotifier();
  
  // Copies the INTENT_COLUMNNO extra into columnNo. It leaves the field unchanged when the intent
  // has no extras or lacks the key. It runs on create and again whenever a new intent is set.
  private void showLaunchView()
  {
    Bundle extras = getIntent().getExtras();
    if ((extras != null) && (extras.containsKey("INTENT_COLUMNNO"))) {
      this.columnNo = extras.getString("INTENT_COLUMNNO");
    }
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    // While the base onCreate runs, injector_ is the current notifier, so this activity's
    // registration attaches to it. The previous notifier is restored right after.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The extra is read before the base onCreate and before the layout is set, so columnNo is
    // ready when the response handler searches for it.
    showLaunchView();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout fires onViewChanged, which binds the views and starts the request.
    setContentView(R.layout.ranking_activity);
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
  public final void setIntent(Intent intent)
  {
    super.setIntent(intent);
    showLaunchView();
  }
  
  public static IntentBuilder_ intentBuilder(Context context)
  {
    return new IntentBuilder_(context);
  }
  
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Below SDK 5, a first back press is routed to onBackPressed. The key is still passed on to
    // the base class.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public final void onViewChanged(HasViews hasViews)
  {
    this.pager = ((VerticalViewPager)hasViews.findViewById(R.id.pager));
    this.loadingImage = ((LoadingImage)hasViews.findViewById(R.id.loading));
    this.rankingList = ((CustomerStackView)hasViews.findViewById(R.id.ranking_list));
    // The loading image stays visible until the request succeeds, fails or errors.
    this.loadingImage.setVisibility(View.VISIBLE);
    // The right key moves focus into the current song list fragment. Returning false when the
    // pager has no current fragment leaves the key to the stack view.
    this.rankingList.setRightClickListener(new CustomerStackView.RightClickListener()
    {
      @Override
      public boolean onRightClick()
      {
        android.support.v4.app.Fragment fragment = RankingActivity_.this.pagerAdapter.currentFragment;
        boolean handled;
        if (fragment != null) {
          ((SongListFragment)fragment).requestListFocus();
          handled = true;
        } else {
          handled = false;
        }
        return handled;
      }
    });
    this.pagerAdapter = new RankFragmentAdapter(getSupportFragmentManager(), this);
    this.pager.setAdapter(this.pagerAdapter);
    // currentPosition is still Integer.MAX_VALUE at this point. The result comes back through the
    // three callbacks below.
    addRequest((Request)new GetColumnProgramListRequest("1", 1, this.currentPosition, new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener()
    {
      @Override
      public void onResponseFailed(Object response, boolean failure)
      {
        // A failed response only hides the loader and shows a toast chosen by the failure flag.
        // The rank list stays empty.
        RankingActivity_.this.loadingImage.setVisibility(View.GONE);
        ToastUtils.showOnFailure(failure);
      }
      
      @Override
      public void onResponseSuccess(Object response)
      {
        ResponseEntity entity = (ResponseEntity)response;
        RankingActivity_.this.loadingImage.setVisibility(View.GONE);
        Logger.getLogger(RankingActivity_.this).info("onResponseSuccess");
        // A missing result shows an error toast. An empty rank list does nothing beyond hiding the
        // loader.
        if (entity.Result == null) {
          ToastUtils.logAndShowResource(R.string.response_failed);
        } else {
          if (((ColumnProgramResult)entity.Result).songResourceEntities.size() > 0) {
            final List columns = ((ColumnProgramResult)entity.Result).songResourceEntities;
            // The list adapter is built only on the first successful response. Later ones replace
            // just the pager's columns.
            if (RankingActivity_.this.adapter == null)
            {
              RankingActivity_.this.adapter = new ColumnEntityAdapter(RankingActivity_.this, columns);
              RankingActivity_.this.rankingList.setAdapter(RankingActivity_.this.adapter);
            }
            // The list is kept hidden until the delayed setup below shows it.
            RankingActivity_.this.rankingList.setVisibility(View.INVISIBLE);
            RankingActivity_.this.pagerAdapter.columns = columns;
            RankingActivity_.this.pagerAdapter.notifyDataSetChanged();
            // Starts the pager 1000 laps into the column list so it can move back as well as
            // forward. With 5 ranks the start page is 5000, which lines up with index 0 in the
            // same way that i + 1000 * size does below.
            RankingActivity_.this.pager.setCurrentItem(1000 * columns.size(), true);
            RankingActivity_.this.rankingList.setOnSelectedListener(new CustomerStackView.OnSelectedListener()
            {
              @Override
              public final void onSelected(View view, boolean selected)
              {
                // The selected rank shows its song count in colour c1, and the others in white at
                // alpha 0x40.
                TextView countView = (TextView)view.findViewById(R.id.ranking_songs_count);
                if (countView != null) {
                  if (selected) {
                    countView.setTextColor(AppContext.getContext().getResources().getColor(R.color.c1));
                  } else {
                    countView.setTextColor(0x40FFFFFF);
                  }
                }
              }
            });
            // Showing the list, focusing it, attaching the navigation listeners and choosing the
            // first selection all happen 200 ms later.
            HandlerUtils.postDelayed(200L, new Runnable()
            {
              @Override
              public void run()
              {
                RankingActivity_.this.rankingList.setVisibility(View.VISIBLE);
                RankingActivity_.this.rankingList.setFocusable(true);
                RankingActivity_.this.rankingList.requestFocus();
                RankingActivity_.this.rankingList.setOnSelectionChangeListener(new CustomerStackView.OnSelectionChangeListener()
                {
                  @Override
                  public final void onNext()
                  {
                    // Each forward step moves the pager one page on, then reports the rank whose
                    // adapter index is the list's current item id.
                    RankingActivity_.this.pager.setCurrentItem(1 + RankingActivity_.this.pager.getCurrentItem());
                    if (RankingActivity_.this.adapter.getCount() > 0)
                    {
                      ColumnEntity item = (ColumnEntity)RankingActivity_.this.adapter.getItem((int)RankingActivity_.this.rankingList.getCurrentItemId());
                      if (item != null)
                      {
                        ReportParams.getInstance().putParam("download_type", ReportSongDownloadParam.DownloadType.songList.name());
                        ReportParams.getInstance().putParam("rankId", item.columnno);
                        ReportParams.getInstance().putParam("rankName", item.columnname);
                        return;
                      }
                    }
                  }
                  
                  @Override
                  public final void onPrevious()
                  {
                    // Same as onNext, but one page back.
                    RankingActivity_.this.pager.setCurrentItem(-1 + RankingActivity_.this.pager.getCurrentItem());
                    if (RankingActivity_.this.adapter.getCount() > 0)
                    {
                      ColumnEntity item = (ColumnEntity)RankingActivity_.this.adapter.getItem((int)RankingActivity_.this.rankingList.getCurrentItemId());
                      if (item != null)
                      {
                        ReportParams.getInstance().putParam("download_type", ReportSongDownloadParam.DownloadType.songList.name());
                        ReportParams.getInstance().putParam("rankId", item.columnno);
                        ReportParams.getInstance().putParam("rankName", item.columnname);
                        return;
                      }
                    }
                  }
                });
                // With a requested column number, the first rank whose columnno matches is
                // selected and the pager moves to its page in the same lap. Its parameters are
                // then reported. For example, a match at i=2 among 5 ranks goes to page 5002.
                if (!TextUtils.isEmpty(RankingActivity_.this.columnNo)) {
                  for (int i = 0; i < RankingActivity_.this.adapter.getCount(); i++)
                  {
                    if (((ColumnEntity)RankingActivity_.this.adapter.getItem(i)).columnno.equals(RankingActivity_.this.columnNo)) {
                      RankingActivity_.this.rankingList.setSelection(i);
                      RankingActivity_.this.pager.setCurrentItem(i + 1000 * columns.size(), true);
                      RankingActivity_.this.reportRankParams(i);
                      return;
                    }
                  }
                  // With no match, a toast is shown and the code falls through to the first rank,
                  // as when no column was requested.
                  ToastUtils.logAndShow("暂没有找到对应榜单");
                }
                // The default start selects the first rank and reports it.
                RankingActivity_.this.rankingList.setSelection(0);
                RankingActivity_.this.reportRankParams(0);
              }
            });
          }
        }
      }
      
      @Override
      public void onResponseError(VolleyError error)
      {
        // A network error only hides the loader and shows no toast.
        RankingActivity_.this.loadingImage.setVisibility(View.GONE);
      }
    })).postRequest());
  }
  
  // Builds the launch intent for this screen; columnNo sets the rank to open.
  public static class IntentBuilder_
  extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment supportFragment_;
    
    public IntentBuilder_(Context context)
    {
      super(context, RankingActivity_.class);
    }
    
    public final IntentBuilder_ columnNo(String columnNo)
    {
      return super.extra("INTENT_COLUMNNO", columnNo);
    }
    
    @Override
    public final void startForResult(int requestCode)
    {
      // Starts from the support fragment first, then the platform fragment, then an Activity
      // context, and each of these three can return a result. A plain Context only starts the
      // activity, so requestCode is dropped there. Launch options are passed on SDK 16 and above,
      // and always through ActivityCompat.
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
