/*
 * Base for a screen that shows the page given by the url extra in an X5 web view, with a loading
 * image over it. Back walks the page history before leaving. hideLoadingTask reveals the page and
 * is cancelled in onStop. The subclass does the setup and the loading.
 */
package com.iflytek.aichang.tv.app;

import android.view.KeyEvent;
import android.view.View;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.HandlerUtils;
import com.tencent.smtt.sdk.WebView;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_web)
public class WebActivity extends BaseActivity
{
    @ViewById(R.id.web)
    WebView webView;

    @ViewById(R.id.loading)
    LoadingImage loadingImage;

    @Extra
    String url;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posted after a page finishes; it restores the full alpha that the subclass sets to zero and
     * hides the loader.
     */
    Runnable hideLoadingTask = new Runnable()
    {
        @Override
        public void run()
        {
            webView.setAlpha(1);
            loadingImage.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onStop()
    {
        super.onStop();
        HandlerUtils.removeCallbacks(hideLoadingTask);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The web view is destroyed only if it was bound.
        if (webView != null)
            webView.destroy();
    }
}
