/*
 * Base activity for protocol screens. It registers with SsoActivityManager in onCreate and
 * unregisters in onDestroy. It reports each resume and pause to PageAgent, naming the screen
 * through getPageName. appId and appKey are saved and restored with the same both-non-empty rule
 * as the SSO base.
 */
package com.cmcc.migusso.sdk.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.aliott.agileplugin.component.AgilePluginActivity;
import com.zendarel.uem.statistics.page.PageAgent;

import app.login.SsoActivityManager;

public abstract class UserProtocolBaseActivity extends AgilePluginActivity implements
        View.OnClickListener {
    private String tag = UserProtocolBaseActivity.class.getSimpleName();
    /**
     * activity
     */
    private Context activity;

    private boolean accepted = false;
    private String appId;
    private String appKey;

    public abstract void initLayout();

    public abstract String getPageName();

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Light);
        // Requested after super.onCreate but before initLayout, so it still precedes any content
        // that initLayout sets.
        this._requestWindowFeature(Window.FEATURE_NO_TITLE);
        SsoActivityManager.getInstance().register(this);
        initLayout();
        activity = this;
        // Restores only when either field is empty and both saved strings are non-empty.
        if (savedInstanceState != null) {
            // 恢复系统杀掉后所要保存的控件状态
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                String appid = savedInstanceState.getString("appid");
                String appkey = savedInstanceState.getString("appkey");
                if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appkey)) {
                    this.appId = appid;
                    this.appKey = appkey;
                }
            }

        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // 恢复系统杀掉后所要保存的控件状态
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                String appid = savedInstanceState.getString("appid");
                String appkey = savedInstanceState.getString("appkey");
                if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appkey)) {
                    this.appId = appid;
                    this.appKey = appkey;
                }
            }

        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getPageName supplies the name PageAgent records here; onPause passes only the activity.
        PageAgent.onResume(this, getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SsoActivityManager.getInstance().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存系统杀掉后所要保存的状态
        if (outState != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            outState.putString("appid", appId);
            outState.putString("appkey", appKey);
        }
        super.onSaveInstanceState(outState);
    }

}
