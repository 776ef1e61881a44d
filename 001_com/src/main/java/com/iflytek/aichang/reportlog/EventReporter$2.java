package com.iflytek.aichang.reportlog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class EventReporter$2 implements Response.ErrorListener {
    final EventReporter reporter;

    public EventReporter$2(EventReporter reporter) {
        this.reporter = reporter;
    }

    /**
     * Request errors are dropped: nothing is logged or shown.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
