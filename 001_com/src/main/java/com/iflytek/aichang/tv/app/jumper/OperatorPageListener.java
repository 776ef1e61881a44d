/*
 * Appends each successful operator page reply to the manager's operatorPages, which getPageWidgets
 * searches by name. Results from repeated successes pile up, so the earliest matching page wins;
 * errors and failures change nothing.
 */
package com.iflytek.aichang.tv.app.jumper;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;

public class OperatorPageListener implements DefaultResponseDelivery1.ResponseListener<ResponseEntity<TvOperatorPageSettingResult>> {

    final JumperManager manager;

    public OperatorPageListener(JumperManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponseSuccess(ResponseEntity<TvOperatorPageSettingResult> response) {
        manager.operatorPages.addAll(response.Result.settings);
    }

    @Override
    public void onResponseError(VolleyError error) {

    }

    @Override
    public void onResponseFailed(ResponseEntity<TvOperatorPageSettingResult> psr, boolean innerEntity) {

    }
}
