package com.iflytek.aichang.tv.componet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetActivityInfoResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.utils.common.ToastUtils;

public final class ActivityManager2$2 implements DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetActivityInfoResult>> {
    final ActivityManager2.ActivityLoadListener listener;
    final Context val$context;
    final Dialog val$dialog;
    final ActivityManager2 settingsManager;

    public ActivityManager2$2(ActivityManager2 settingsManager, Context context, Dialog dialog, ActivityManager2.ActivityLoadListener activityLoadListener) {
        this.settingsManager = settingsManager;
        val$context = context;
        val$dialog = dialog;
        listener = activityLoadListener;
    }

    @Override
    public void onResponseFailed(ResponseEntity<GetActivityInfoResult> emptyResponseEntity, boolean b) {
        // On failure the dialog is always dismissed. The toast is shown only when b is false, and
        // the listener always hears onFailed.
        val$dialog.dismiss();
        settingsManager.activityInfoRequest = null;
        if (!b) {
            ToastUtils.logAndShowResource(R.string.response_failed);
        }
        if (listener != null) {
            listener.onFailed();
        }
    }

    @Override
    public void onResponseSuccess(ResponseEntity<GetActivityInfoResult> emptyResponseEntity) {
        // Skipped entirely while the context is a finishing Activity, so nothing is dismissed and
        // no listener call reaches a closing screen.
        if (!(val$context instanceof Activity && ((Activity) val$context).isFinishing())) {
            val$dialog.dismiss();
            settingsManager.activityInfoRequest = null;
            // A null Result is handled like a failure, with a toast and onFailed.
            if (emptyResponseEntity.Result == null) {
                ToastUtils.logAndShowResource(R.string.response_failed);
                if (listener != null) {
                    listener.onFailed();
                }
            } else {
                settingsManager.activityInfo = (emptyResponseEntity.Result).activity;
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        }

    }

    @Override
    public void onResponseError(VolleyError volleyError) {
        // Same finishing check as on success. Errors show no toast.
        if (!(val$context instanceof Activity && ((Activity) val$context).isFinishing())) {
            val$dialog.dismiss();
            settingsManager.activityInfoRequest = null;
            if (listener != null) {
                listener.onFailed();
            }
        }
    }
}
