package com.iflytek.aichang.reportlog;

import com.android.volley.Response;
import com.iflytek.aichang.tv.http.entity.response.NullResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ToastUtils;

public final class EventReporter$1 implements Response.Listener {
    final EventReporter reporter;

    public EventReporter$1(EventReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void onResponse(Object response) {
        ResponseEntity entity = (ResponseEntity) response;
        Logger.getDefault().logText(entity.isSuccess() + "");
        // Shows a toast only on success with a non-null Result whose toast text is non-empty.
        // Result is assumed to be a NullResult.
        if (entity.isSuccess() && entity.Result != null && !((NullResult) entity.Result).toast.isEmpty()) {
            ToastUtils.showTopToast(((NullResult) entity.Result).toast);
        }
    }
}
