/*
 * Shows a web page for the URL in the "event_web_url" extra, or shows a fetch-failure message and
 * finishes when that extra is empty. The WebView is built in code so its key handling can be
 * overridden and D-pad keys re-sent through its own onKeyDown. JavaScript is enabled and a
 * WebAppInterface is exposed to page scripts. The view stays invisible while loading and is shown
 * 200 ms after progress reaches 100, so a partly drawn page is not shown.
 */
package tv.pelbevex.migu.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.WebAppInterface;

public class BrowserActivity extends FragmentActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_browser);

        String url = getIntent().getStringExtra("event_web_url");
        if (TextUtils.isEmpty(url)) {
            Utils.showMessage(this, this.getResources().getString(R.string.get_server_data_fail), true);
            finish();
        } else {
            RelativeLayout browserRoot = (RelativeLayout) findViewById(R.id.browser_root);

            webView = new WebView(this) {
                @Override
                public final boolean onKeyDown(int keyCode, KeyEvent event) {
                    // Stays 0 for every non-D-pad key, which selects the unchanged path below.
                    int dpadKeyCode = 0;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            dpadKeyCode = KeyEvent.KEYCODE_DPAD_UP;
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            dpadKeyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            dpadKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            dpadKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                            break;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            dpadKeyCode = KeyEvent.KEYCODE_DPAD_CENTER;
                            break;
                    }
                    // D-pad keys are forwarded as a new key-down event under a different key code
                    if (dpadKeyCode != 0) {
                        // The new event is built from only an action and a key code, so the
                        // original event's repeat count, meta state and timing are not passed on.
                        return super.onKeyDown(38, new KeyEvent(KeyEvent.ACTION_DOWN, dpadKeyCode));
                    } else
                        return super.onKeyDown(keyCode, event);
                }
            };
            webView.setVisibility(View.INVISIBLE);
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            RelativeLayout.LayoutParams webViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            //设置webView的大小与位置
            browserRoot.addView(webView, webViewLp);

            WebSettings websettings = webView.getSettings();
            websettings.setJavaScriptEnabled(true);
            // Together these lay the page out at the width set by its viewport meta tag and zoom
            // it out to fit the screen.
            websettings.setLoadWithOverviewMode(true);
            websettings.setUseWideViewPort(true);

            // Page scripts can call the interface's JavaScript-annotated methods under this name.
            webView.addJavascriptInterface(new WebAppInterface(this), "MiguMusic");
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // Progress may report 100 more than once; each report schedules another show,
                    // which has no added effect.
                    if (progress == 100) {
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                webView.setVisibility(View.VISIBLE);
                            }
                        }, 200);
                    }
                }
            });

            webView.loadUrl(url);
        }
    }
}
