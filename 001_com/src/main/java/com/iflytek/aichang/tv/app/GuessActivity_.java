/*
 * Generated subclass of GuessActivity that binds its views, routes the guess button to
 * onGuessClick, runs loadTopSingers on a background executor and runs requestMoreData on the main
 * thread. Creation runs onCreate, setContentView, onViewChanged and then showLaunchView, which
 * starts loadTopSingers. loadTopSingers then calls requestMoreData, which this class posts back to
 * the main looper.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_guess")
@ReportParam("type")
public final class GuessActivity_ extends GuessActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Bound to the main looper, so requestMoreData always runs on the UI thread, whichever thread
   * calls it.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The back key's first press calls onBackPressed while SdkVersionHelper.getSdkInt() is below 5; super still
    // gets the event.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(keyCode, event);
  }

  public final void onCreate(Bundle savedInstanceState)
  {
    // This activity's notifier is made current and this object is registered on it, so the
    // setContentView call after super.onCreate triggers onViewChanged; the previous notifier is
    // then restored.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.guess_activity);
  }

  public final void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Notifies only after super has inflated the layout, so onViewChanged can find the views.
    this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  public final void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  public final void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  public final void onViewChanged(HasViews views)
  {
    this.loadingView = ((LoadingImage)views.findViewById(R.id.loading));
    this.resultLayout = ((LinearLayout)views.findViewById(R.id.result_layout));
    this.singersView = ((RecyclerView)views.findViewById(R.id.singers));
    this.guessButton = ((TextView)views.findViewById(R.id.guess_button));
    // The click listener is attached only when the button exists in the layout, and showLaunchView
    // runs last, after all four fields are bound.
    if (this.guessButton != null)
      this.guessButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          GuessActivity_.this.onGuessClick();
        }
      });
    showLaunchView();
  }

  public final void requestMoreData()
  {
    // The superclass method runs later from the message queue, not before this call returns, even
    // when called on the main thread; its loadState gate is checked at that later point.
    this.handler_.post(new Runnable()
    {
      public void run()
      {
        GuessActivity_.super.requestMoreData();
      }
    });
  }

  public final void loadTopSingers()
  {
    // The superclass method runs on BackgroundExecutor, and any Throwable it throws goes to the
    // default uncaught-exception handler instead of being lost inside the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "")
    {
      public final void execute()
      {
        try
        {
          GuessActivity_.super.loadTopSingers();
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context)
    {
      super(context, GuessActivity_.class);
    }

    /**
     * Same dispatch order as FloatWebActivity_.IntentBuilder_: support fragment, platform
     * fragment, Activity, then plain Context, where no result can come back.
     */
    public final void startForResult(int requestCode)
    {
      if (this.fragmentSupport_ != null)
      {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      }
      else if (this.fragment_ != null)
      {
        if (Build.VERSION.SDK_INT >= 16)
          this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
        else
          this.fragment_.startActivityForResult(this.intent, requestCode);
      }
      else if ((this.context instanceof Activity))
      {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      }
      else if (Build.VERSION.SDK_INT >= 16)
      {
        this.context.startActivity(this.intent, this.lastOptions);
      }
      else
      {
        this.context.startActivity(this.intent);
      }
    }
  }
}
