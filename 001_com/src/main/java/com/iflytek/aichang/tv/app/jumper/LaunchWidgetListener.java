/*
 * Volley listener that takes the first widget of a single-page reply as the manager's launchWidget
 * and posts ShowLaunchDialogEvent. A reply with any null part or no widgets, an error, or a
 * failure leaves launchWidget as it was and posts nothing.
 */
package com.iflytek.aichang.tv.app.jumper;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.app.events.ShowLaunchDialogEvent;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;

import de.greenrobot.event.EventBus;

public class LaunchWidgetListener implements DefaultResponseDelivery1.ResponseListener<ResponseEntity<SinglePageResult>> {

    final JumperManager manager;

    public LaunchWidgetListener(JumperManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponseSuccess(ResponseEntity<SinglePageResult> response) {
        if (response != null && response.Result != null && response.Result.data != null && response.Result.data.widgets != null && response.Result.data.widgets.size() > 0) {
            // Widgets after the first are ignored.
            manager.launchWidget = response.Result.data.widgets.get(0);
            EventBus.getDefault().post(new ShowLaunchDialogEvent());
        }
    }

    @Override
    public void onResponseError(VolleyError error) {

    }

    @Override
    public void onResponseFailed(ResponseEntity<SinglePageResult> psr, boolean innerEntity) {

    }
}
