/*
 * Success listener for the page settings request; it hands the whole reply to PageSettingsTask on
 * TaskExecutor instead of processing it in the callback.
 */
package com.iflytek.aichang.tv.app.jumper;

import com.android.volley.Response;
import com.iflytek.aichang.tv.helper.TaskExecutor;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;

class PageSettingsListener implements Response.Listener<ResponseEntity<PageSettingsResult>> {

    /**
     * Read by PageSettingsTask through its outer reference.
     */
    JumperManager manager;

    @Override
    public void onResponse(ResponseEntity<PageSettingsResult> response) {
        TaskExecutor.Holder.getInstance().execute(new PageSettingsTask(this, response));
    }
}
