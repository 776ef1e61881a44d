/*
 * A settings screen that switches the app's stored base URL between two fixed servers and shows a
 * channel meta-data value from the manifest. Each button saves its URL through CommonConfig,
 * closes the screen and exits the app, so the new URL is read on the next start. On opening, the
 * button whose URL equals the saved one gets focus after layout; any other saved value only
 * produces a toast.
 */
package com.iflytek.aichang.tv.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.aichang.tv.componet.AppEnvironment;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.utils.common.ToastUtil;

public class BaseURLConfigActivity extends BaseActivity {

    public static final String TEST_URL = "http://test.app.example:90";
    public static final String COMMERCIAL_URL = "http://tv.app.example";

    private TextView build;
    public Button test;
    public Button commercial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.iflytek_base_url_config);

        build = (TextView) findViewById(R.id.build_tv);
        build.setText(AppUtil.getAppMetaData(this, "UMENG_CHANNEL"));

        test = (Button) findViewById(R.id.test);
        test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is saved before finishing and exiting, so the choice is stored before
                // the app shuts down.
                CommonConfig.globalInstance().saveBaseUrl(TEST_URL);
                finish();
                AppEnvironment.getsInstance().exitApp();
            }
        });

        commercial = (Button) findViewById(R.id.commercial);
        commercial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonConfig.globalInstance().saveBaseUrl(COMMERCIAL_URL);
                finish();
                AppEnvironment.getsInstance().exitApp();
            }
        });

        initFocus();
    }

    public void initFocus() {
        View focusView = null;
        String baseUrl = CommonConfig.globalInstance().getBaseUrl();
        // Exact string match: a saved URL differing only by a trailing slash matches neither
        // button and falls through to the toast.
        if (TEST_URL.equals(baseUrl)) {
            focusView = test;
        } else if (COMMERCIAL_URL.equals(baseUrl)) {
            focusView = commercial;
        }
        if (focusView == null) {
            ToastUtil.toastOnTV("Base Url can't recognized" + baseUrl);
        } else {
            // Focus is deferred to the button's first layout change; the listener removes itself,
            // so later layout changes do not pull focus back.
            focusView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.requestFocus();
                    // Making the view focusable in touch mode lets requestFocusFromTouch focus it
                    // even while the device is in touch mode.
                    v.setFocusableInTouchMode(true);
                    v.requestFocusFromTouch();
                    v.removeOnLayoutChangeListener(this);
                    v.setSelected(true);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
