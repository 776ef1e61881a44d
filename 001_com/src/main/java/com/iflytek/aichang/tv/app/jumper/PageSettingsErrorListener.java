/*
 * Volley error listener for the page settings request. While the saved configuration's expiry, in
 * seconds, is still later than the device clock, it reloads "jump_settings", applies its tabs and
 * loads its pages into overridePages. It then posts GetConfigEvent(false) in every case.
 */
package com.iflytek.aichang.tv.app.jumper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.app.events.GetConfigEvent;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.utils.json.JsonUtils;

import de.greenrobot.event.EventBus;

class PageSettingsErrorListener implements Response.ErrorListener {

    /**
     * Has no constructor; the creator must set it before an error arrives with an unexpired saved
     * configuration.
     */
    JumperManager manager;

    @Override
    public void onErrorResponse(VolleyError error) {
        if (SettingsManager.getInstance().getJumpOverdue() > System.currentTimeMillis() / 1000) {
            String temp = SettingsManager.getInstance().prefs.getString("jump_settings", "");
            TypeToken<PageConfig> token = new TypeToken<PageConfig>() {
            };
            PageConfig pageConfig = JsonUtils.fromJson(temp, token, null);
            manager.applyFragments(pageConfig);
            manager.loadPages(pageConfig, manager.overridePages);
        }
        EventBus.getDefault().post(new GetConfigEvent(false));
    }
}
