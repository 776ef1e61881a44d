package com.iflytek.aichang.reportlog;

import com.android.volley.Response;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.log.Logger;

public final class EventReporter$3 implements Response.Listener {
    final EventReporter reporter;

    public EventReporter$3(EventReporter reporter) {
        this.reporter = reporter;
    }

    /**
     * Volley success callback that only logs the success flag. The result body is not read.
     */
    @Override
    public final void onResponse(Object response) {
        ResponseEntity entity = (ResponseEntity) response;
        Logger.getDefault().logText(entity.isSuccess() + "");
    }
}
