/*
 * Runs one page settings reply and chooses between the reply, the saved "jump_settings" copy, or
 * nothing. It updates the manager's tabs, pages and launchWidget, and the saved uuid, expiry and
 * JSON. It reports with GetConfigEvent, true or false. Checks run in order: missing data, 404
 * status, expiry by server time, then launch widget and change detection.
 */
package com.iflytek.aichang.tv.app.jumper;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.app.events.GetConfigEvent;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.http.RequestController;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.utils.json.JsonUtils;

import de.greenrobot.event.EventBus;

class PageSettingsTask implements Runnable {

    final PageSettingsListener outer;
    final ResponseEntity<PageSettingsResult> entity;

    PageSettingsTask(PageSettingsListener outer, ResponseEntity<PageSettingsResult> entity) {

        this.outer = outer;
        this.entity = entity;
    }

    @Override
    public void run() {

        // Any missing level up to the tab list fails at once and leaves the saved configuration
        // unused.
        if(entity.Result == null || entity.Result.pageConfig == null || entity.Result.pageConfig.setting == null || entity.Result.pageConfig.setting.fragments == null){
            EventBus.getDefault().post(new GetConfigEvent(false));
            return;
        }
        if (entity.Status == 404 || entity.Result == null) {
            EventBus.getDefault().post(new GetConfigEvent(false));
            // A 404 posts failure first, then uses the saved copy while its expiry is later than
            // the device clock; otherwise the stored expiry becomes -1.
            if (SettingsManager.getInstance().getJumpOverdue() > System.currentTimeMillis() / 1000) {
                PageConfig pageConfig;
                String temp = SettingsManager.getInstance().prefs.getString("jump_settings", "");
                TypeToken<PageConfig> token = new TypeToken<PageConfig>() {
                };
                pageConfig = JsonUtils.fromJson(temp, token, null);
                outer.manager.applyFragments(pageConfig);
                outer.manager.loadPages(pageConfig, outer.manager.overridePages);
            } else {
                SettingsManager.getInstance().setJumpOverdue(-1);
            }
            return;
        }
        // 按服务器时间判断配置已过期
        if (entity.Result.overdue <= RequestController.serverTime.getTime() / 1000) {
            SettingsManager.getInstance().setJumpOverdue(-1);
            if (SettingsManager.getInstance().getJumpOverdue() > System.currentTimeMillis() / 1000) {

                PageConfig pageConfig;

                    String temp = SettingsManager.getInstance().prefs.getString("jump_settings", "");
                    TypeToken<PageConfig> token = new TypeToken<PageConfig>() {
                    };
                    pageConfig = JsonUtils.fromJson(temp, token, null);
                    outer.manager.applyFragments(pageConfig);

                outer.manager.loadPages(pageConfig, outer.manager.overridePages);
            }
            // An expired reply still offers its tabs, subject to the time window in
            // applyFragments, but its pages are not loaded.
            outer.manager.applyFragments(entity.Result.pageConfig);
            EventBus.getDefault().post(new GetConfigEvent(true));
            return;
        }else{
            outer.manager.applyFragments(entity.Result.pageConfig);
        }
        if (entity.Result.pageConfig.pages != null)
        for (Page page : entity.Result.pageConfig.pages) {
            try {

                // The "launchPage" entry's first widget becomes launchWidget; an empty list
                // throws, is logged, and leaves launchWidget unchanged.
                if ("launchPage".equals(page.pageName)) {
                    outer.manager.launchWidget = page.widgets.get(0);
                }
            } catch (Exception e) {
                Log.d(this.getClass().getSimpleName(), "run: ", e);
            }
        }
        String pageConfigJson = JsonUtils.toJson(entity.Result.pageConfig);
        // Reloads and saves when the stored expiry is -1 or differs, or the uuid changed: stored
        // 500 against reply 600 reloads. Pages load before the uuid, expiry and JSON are saved.
        if (SettingsManager.getInstance().getJumpOverdue() == -1 || SettingsManager.getInstance().getJumpOverdue() != entity.Result.overdue || !entity.Result.uuid.equals(SettingsManager.getInstance().prefs.getString("JUMP_UUID", ""))) {
            outer.manager.loadPages(entity.Result.pageConfig, outer.manager.overridePages);
            SettingsManager.getInstance().prefs.putString("JUMP_UUID", entity.Result.uuid);
            SettingsManager.getInstance().setJumpOverdue(entity.Result.overdue);
            SettingsManager.getInstance().prefs.putString("jump_settings", pageConfigJson);
        }else if (SettingsManager.getInstance().getJumpOverdue() > System.currentTimeMillis() / 1000) {

            // An unchanged reply reloads the saved JSON instead, and only while it is unexpired by
            // the device clock.
            PageConfig pageConfig;

                String temp = SettingsManager.getInstance().prefs.getString("jump_settings", "");
                TypeToken<PageConfig> token = new TypeToken<PageConfig>() {
                };
                pageConfig = JsonUtils.fromJson(temp, token, null);
                outer.manager.applyFragments(pageConfig);
                outer.manager.loadPages(pageConfig, outer.manager.overridePages);

        }

        // Reached after either branch, so success is reported even when nothing was reloaded.
        EventBus.getDefault().post(new GetConfigEvent(true));
    }
}
