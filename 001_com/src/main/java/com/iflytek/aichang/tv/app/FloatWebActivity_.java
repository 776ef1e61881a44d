/*
 * Hosts a floating web panel whose size and page address come from the launching intent, and fades
 * the page in once it has loaded. The generated onCreate reads the extras, runs the superclass
 * onCreate, then sets the layout. Setting the layout makes the notifier call onViewChanged, which
 * binds the views, resizes the content area and loads the URL. IntentBuilder_ writes the same
 * extra keys that injectExtras reads, so the two must stay in step.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FloatWebActivity_
  extends FloatWebActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static IntentBuilder_ intent(Context context)
  {
    return new IntentBuilder_(context);
  }

  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Only the back key's first press (repeat count 0) calls onBackPressed, and
    // only while SdkVersionHelper.getSdkInt() is below 5. The event still goes on to super.onKeyDown.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(keyCode, event);
  }

  public final void onCreate(Bundle savedInstanceState)
  {
    // This activity's notifier is made current and this object is registered on it, so later
    // setContentView calls reach onViewChanged; the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    injectExtras();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The content view is set after the extras are read, so timeout, mode and url hold their
    // values by the time onViewChanged(...) sizes and loads the page.
    setContentView(R.layout.activity_float_web);
  }

  public final void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // The notification comes only after super has inflated the content, so onViewChanged finds the
    // new views; every new content view rebinds the fields and loads the URL again.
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

  /**
   * A missing key leaves its field untouched, and a null extras bundle leaves all three as they
   * were. The "height" extra feeds timeout and the "width" extra feeds mode, which onViewChanged
   * then uses as the panel's height and width.
   */
  private void injectExtras()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("height"))
        this.timeout = extras.getInt("height");
      if (extras.containsKey("url"))
        this.url = extras.getString("url");
      if (extras.containsKey("width"))
        this.mode = extras.getInt("width");
    }
  }

  public final void setIntent(Intent newIntent)
  {
    // Re-reading the extras updates timeout, url and mode for a new intent, but the panel is not
    // resized or reloaded until onViewChanged runs again.
    super.setIntent(newIntent);
    injectExtras();
  }

  public final void onViewChanged(HasViews views)
  {
    this.loadingView = ((LoadingImage)views.findViewById(R.id.loading));
    this.webView = ((WebView)views.findViewById(R.id.web));
    this.contentLayout = ((RelativeLayout)views.findViewById(R.id.rl_content));
    this.backButton = ((ImageView)views.findViewById(R.id.bt_back));
    // The panel is resized only when both values are positive; otherwise the layout's own size
    // stays. The top margin is the two dimensions summed minus the height, so the bottom edge
    // stays fixed and a taller panel grows upward: if the dimensions sum to S px and timeout is
    // 400, topMargin is S - 400 and the bottom sits at S.
    if ((this.mode > 0) && (this.timeout > 0))
    {
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.contentLayout.getLayoutParams();
      params.width = this.mode;
      params.height = this.timeout;
      params.topMargin = (DeviceUtils.getDimensionPx(R.dimen.fhd_100) + DeviceUtils.getDimensionPx(R.dimen.fhd_705) - this.timeout);
      this.contentLayout.setLayoutParams(params);
    }
    this.backButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        FloatWebActivity_.this.onBackPressed();
      }
    });
    // The web view starts invisible and is faded in by onPageFinished, which also hides the
    // loading image, so until a page finishes only the loading image shows.
    this.webView.setAlpha(0.0F);
    this.webView.setWebViewClient(new WebViewClient()
    {
      public void onPageFinished(WebView view, String url)
      {
        super.onPageFinished(view, url);
        // Over the same 200 ms the background cross-fades from transparent to white while the
        // view's alpha animates from 0 to 1.
        TransitionDrawable transition = new TransitionDrawable(new Drawable[] { new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(Color.WHITE) });
        FloatWebActivity_.this.webView.setBackgroundDrawable(transition);
        transition.startTransition(200);
        FloatWebActivity_.this.webView.animate().alpha(1.0F).setDuration(200L).start();
        FloatWebActivity_.this.loadingView.setVisibility(View.GONE);
      }
    });
    this.webView.setWebChromeClient(new JSWebChromeClient());
    this.webView.setHorizontalScrollBarEnabled(false);
    this.webView.setVerticalScrollBarEnabled(false);
    WebSettings settings = this.webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setLoadWithOverviewMode(true);
    settings.setAppCacheEnabled(false);
    this.webView.setBackgroundColor(Color.TRANSPARENT);
    // The URL is loaded last, after the clients and settings are in place, so the first load
    // already reports to this WebViewClient.
    this.webView.loadUrl(this.url);
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context)
    {
      super(context, FloatWebActivity_.class);
    }

    public final FloatWebActivity_.IntentBuilder_ withHeight(int height)
    {
      // The keys "height", "url" and "width" are the ones injectExtras reads; renaming a key on
      // one side only drops that value.
      return super.extra("height", height);
    }

    public final FloatWebActivity_.IntentBuilder_ withUrl(String url)
    {
      return super.extra("url", url);
    }

    public final FloatWebActivity_.IntentBuilder_ withWidth(int width)
    {
      return super.extra("width", width);
    }

    /**
     * height, url and width are aliases that delegate to the matching with* methods.
     */
    public final FloatWebActivity_.IntentBuilder_ height(int height)
    {
      return withHeight(height);
    }

    public final FloatWebActivity_.IntentBuilder_ url(String url)
    {
      return withUrl(url);
    }

    public final FloatWebActivity_.IntentBuilder_ width(int width)
    {
      return withWidth(width);
    }

    /**
     * The launch goes through the first one available: support fragment, platform fragment,
     * Activity context, then any Context. Below SDK 16 the platform-fragment and plain-context
     * paths drop lastOptions. Both plain-context paths call startActivity, so requestCode is
     * ignored and no result comes back.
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
