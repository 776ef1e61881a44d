package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.jsbridge.JSWebChromeClient;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.androidannotations.a.b.a_2;
import org.androidannotations.a.b.b_2;
import org.androidannotations.a.b.c_2;

/**
 * Reads the intent extras into fields, binds the views and sizes the floating web page for
 * FloatWebActivity; the layout is set at the end of onCreate.
 */
public final class FloatWebActivity_
  extends FloatWebActivity
  implements a_2, b_2
{
  private final c_2 onViewChangedNotifier_ = new c_2();

  public static IntentBuilder_ intent(Context paramContext)
  {
    return new IntentBuilder_(paramContext);
  }

  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Key code 4 is the back key. Only its first press (repeat count 0) calls onBackPressed, and
    // only while b_2.a() is below 5. The event still goes on to super.onKeyDown.
    if ((org.androidannotations.a.b_2.a() < 5) && (paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  public final void onCreate(Bundle paramBundle)
  {
    c_2 previousNotifier = c_2.a(this.onViewChangedNotifier_);
    c_2.a((b_2) this);
    // Extras are read before super.onCreate, so the base class already sees url, timeout and mode.
    injectExtras();
    super.onCreate(paramBundle);
    c_2.a(previousNotifier);
    // The content view is set after the extras are read, so timeout, mode and url hold their
    // values by the time a(...) sizes and loads the page.
    setContentView(R.layout.activity_float_web);
  }

  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Notifying after super.setContentView means the new views are already attached when they are
    // looked up.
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

  private void injectExtras()
  {
    // "height" goes into timeout and "width" into mode. A missing key leaves that field as it was,
    // and an intent with no extras changes nothing.
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      if (localBundle.containsKey("height"))
        this.timeout = localBundle.getInt("height");
      if (localBundle.containsKey("url"))
        this.url = localBundle.getString("url");
      if (localBundle.containsKey("width"))
        this.mode = localBundle.getInt("width");
    }
  }

  public final void setIntent(Intent paramIntent)
  {
    // Only the fields are refreshed; nothing here resizes the content or reloads the page.
    super.setIntent(paramIntent);
    injectExtras();
  }

  public final void a(a_2 views)
  {
    this.loadingView = ((LoadingImage)views.findViewById(R.id.loading));
    this.webView = ((WebView)views.findViewById(R.id.web));
    this.contentLayout = ((RelativeLayout)views.findViewById(R.id.rl_content));
    this.backButton = ((ImageView)views.findViewById(R.id.bt_back));
    // The size is applied only when both values are positive; otherwise the layout's own size
    // stands.
    if ((this.mode > 0) && (this.timeout > 0))
    {
      // This cast requires rl_content to sit inside a RelativeLayout.
      RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.contentLayout.getLayoutParams();
      localLayoutParams.width = this.mode;
      localLayoutParams.height = this.timeout;
      // Keeps the bottom edge fixed at fhd_100 + fhd_705. If those sum to 805 px and the height is
      // 300, topMargin is 505 and the box still ends at 805.
      localLayoutParams.topMargin = (DeviceUtils.getDimensionPx(R.dimen.fhd_100) + DeviceUtils.getDimensionPx(R.dimen.fhd_705) - this.timeout);
      this.contentLayout.setLayoutParams(localLayoutParams);
    }
    this.backButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        FloatWebActivity_.this.onBackPressed();
      }
    });
    // The view stays invisible until onPageFinished fades it in, so a half-drawn page is not seen.
    this.webView.setAlpha(0.0F);
    this.webView.setWebViewClient(new WebViewClient()
    {
      public void onPageFinished(WebView paramWebView, String paramString)
      {
        super.onPageFinished(paramWebView, paramString);
        // The background moves from transparent (0) to white (-1) over 200 ms, while the alpha
        // rises over the same 200 ms.
        TransitionDrawable localTransitionDrawable = new TransitionDrawable(new Drawable[] { new ColorDrawable(0), new ColorDrawable(-1) });
        FloatWebActivity_.this.webView.setBackgroundDrawable(localTransitionDrawable);
        localTransitionDrawable.startTransition(200);
        FloatWebActivity_.this.webView.animate().alpha(1.0F).setDuration(200L).start();
      }
    });
    this.webView.setWebChromeClient(new JSWebChromeClient());
    this.webView.setHorizontalScrollBarEnabled(false);
    this.webView.setVerticalScrollBarEnabled(false);
    WebSettings localWebSettings = this.webView.getSettings();
    localWebSettings.setJavaScriptEnabled(true);
    localWebSettings.setUseWideViewPort(true);
    localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    localWebSettings.setLoadWithOverviewMode(true);
    localWebSettings.setAppCacheEnabled(false);
    // The background is transparent until the page finishes and the transition above replaces it.
    this.webView.setBackgroundColor(0);
    this.webView.loadUrl(this.url);
  }

  public static class IntentBuilder_ extends org.androidannotations.a.a.a_2<IntentBuilder_>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context paramContext)
    {
      super(paramContext, FloatWebActivity_.class);
    }

    public final FloatWebActivity_.IntentBuilder_ withHeight(int paramInt)
    {
      return (FloatWebActivity_.IntentBuilder_)super.a("height", paramInt);
    }

    public final FloatWebActivity_.IntentBuilder_ withUrl(String paramString)
    {
      return (FloatWebActivity_.IntentBuilder_)super.a("url", paramString);
    }

    public final FloatWebActivity_.IntentBuilder_ withWidth(int paramInt)
    {
      return (FloatWebActivity_.IntentBuilder_)super.a("width", paramInt);
    }

    /**
     * The launch prefers the support fragment, then the framework fragment, then an Activity
     * context, so the result goes to whichever caller was set. A non-Activity context uses
     * startActivity and drops the request code.
     */
    public final void a(int paramInt)
    {
      if (this.fragmentSupport_ != null)
      {
        this.fragmentSupport_.startActivityForResult(this.c, paramInt);
      }
      else if (this.fragment_ != null)
      {
        // The overloads taking the extra options argument exist only from API 16.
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
