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

import org.androidannotations.a.b.a_2;
import org.androidannotations.a.b.b_2;
import org.androidannotations.a.b.c_2;

/**
 * Binds the views and the guess click for GuessActivity and routes requestMoreData and
 * loadTopSingers through the thread handling below.
 */
@PageName("page_guess")
@ReportParam("type")
public final class GuessActivity_ extends GuessActivity
  implements a_2, b_2
{
  private final c_2 onViewChangedNotifier_ = new c_2();
  /**
   * Bound to the main looper, so requestMoreData always runs on the UI thread whichever thread
   * calls it.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Back key (4) on its first press calls onBackPressed while b_2.a() is below 5; super still
    // gets the event.
    if ((org.androidannotations.a.b_2.a() < 5) && (paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  public final void onCreate(Bundle paramBundle)
  {
    c_2 previousNotifier = c_2.a(this.onViewChangedNotifier_);
    c_2.a((b_2) this);
    super.onCreate(paramBundle);
    c_2.a(previousNotifier);
    // Set only after super.onCreate has returned.
    setContentView(R.layout.guess_activity);
  }

  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    this.onViewChangedNotifier_.a((a_2) this);
  }

  public final void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.onViewChangedNotifier_.a((a_2) this);
  }

  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.onViewChangedNotifier_.a((a_2) this);
  }

  public final void a(a_2 views)
  {
    this.loadingView = ((LoadingImage)views.findViewById(R.id.loading));
    this.resultLayout = ((LinearLayout)views.findViewById(R.id.result_layout));
    this.singersView = ((RecyclerView)views.findViewById(R.id.singers));
    this.guessButton = ((TextView)views.findViewById(R.id.guess_button));
    // The click is wired only when the layout has guess_button.
    if (this.guessButton != null)
      this.guessButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramView)
        {
          GuessActivity_.this.onGuessClick();
        }
      });
    // Runs after all four views are assigned, since it uses each of them.
    showLaunchView();
  }

  public final void requestMoreData()
  {
    // The call is posted even when already on the main thread, so it always runs later rather than
    // inline.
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
    org.androidannotations.a.a_2.a(new org.androidannotations.a.a_2.a_3("", "")
    {
      public final void a()
      {
        try
        {
          GuessActivity_.super.loadTopSingers();
        }
        catch (Throwable localThrowable)
        {
          // Any Throwable from loadTopSingers is passed to the default uncaught exception handler
          // rather than dropped.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  public static class IntentBuilder_ extends org.androidannotations.a.a.a_2<IntentBuilder_>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context paramContext)
    {
      super(paramContext, GuessActivity_.class);
    }

    /**
     * Same launch order as the float page: support fragment, framework fragment, Activity context,
     * then a plain startActivity without the request code.
     */
    public final void a(int paramInt)
    {
      if (this.fragmentSupport_ != null)
      {
        this.fragmentSupport_.startActivityForResult(this.c, paramInt);
      }
      else if (this.fragment_ != null)
      {
        if (Build.VERSION.SDK_INT >= 16)
          this.fragment_.startActivityForResult(this.c, paramInt, this.a);
        else
          this.fragment_.startActivityForResult(this.c, paramInt);
      }
      else if ((this.b instanceof Activity))
      {
        ActivityCompat.startActivityForResult((Activity)this.b, this.c, paramInt, this.a);
      }
      else if (Build.VERSION.SDK_INT >= 16)
      {
        this.b.startActivity(this.c, this.a);
      }
      else
      {
        this.b.startActivity(this.c);
      }
    }
  }
}
