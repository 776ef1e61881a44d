/*
 * Activity that shows a web page in a WebView with a back button and a loading indicator, and
 * takes url, mode and timeout as intent extras. The Back key first walks the page history and only
 * falls to the default handling when there is none. PageWebViewClient posts hideLoadingTask after
 * a page finishes to reveal the WebView and hide the loader, and onStop cancels that task if it is
 * still pending.
 */
package com.iflytek.aichang.tv.app;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.HandlerUtils;
import com.tencent.smtt.sdk.WebView;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_float_web)
public class FloatWebActivity extends BaseActivity{

    @ViewById(R.id.web)
    WebView webView;
    @ViewById(R.id.bt_back)
    ImageView backButton;
    @ViewById(R.id.loading)
    LoadingImage loadingView;
    @ViewById(R.id.rl_content)
    RelativeLayout contentLayout;
    @Extra
    String url;
    @Extra
    int mode;
    @Extra
    int timeout;

    /**
     * Sets the WebView to full opacity and hides the loading view, both from the handler
     * HandlerUtils posts to.
     */
    Runnable hideLoadingTask = new Runnable() {
        @Override
        public void run() {
            webView.setAlpha(1.0F);
            loadingView.setVisibility(View.GONE);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        // Returns true after stepping back in page history, so the activity stays open until the
        // history is empty.
        if(keyCode == KeyEvent.KEYCODE_BACK&&webView.canGoBack()){
            webView.goBack();
            processed = true;
        }else {
            processed = super.onKeyDown(keyCode,event);
        }
        return processed;
    }

    @Override
    protected void onStop() {
        super.onStop();
        HandlerUtils.removeCallbacks(hideLoadingTask);
    }
}
