/*
 * Holds the loaded activity (ActInfo) and the user's activity data (ActUserInfo) in a lazily
 * created singleton, together with the requests that fill them. requestUserInfo sends a
 * GetActivityUserInfoRequest for activityInfo.uuid, optionally behind a waiting dialog that
 * cancels it, and stores the result in userInfo. The two nested classes handle the activity-info
 * request kept in activityInfoRequest: one cancels it from a dialog, and the other stores its
 * result in activityInfo. A non-null request field marks a request in flight. release cancels both
 * requests, drops the singleton and resets the dialog flag, which setDialogVisible mirrors into
 * PlayerState.
 */
package com.iflytek.aichang.tv.componet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetActivityInfoByIdRequest;
import com.iflytek.aichang.tv.http.request.GetActivityUserInfoRequest;
import com.iflytek.aichang.tv.model.ActInfo;
import com.iflytek.aichang.tv.model.ActUserInfo;
import com.iflytek.aichang.tv.widget.DialogHelper;
import com.iflytek.utils.string.StringUtils;
import android.app.Activity;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.http.entity.response.GetActivityInfoResult;
import com.iflytek.utils.common.ToastUtils;

public final class ActivityManager2 {

    public GetActivityInfoByIdRequest activityInfoRequest;
    private GetActivityUserInfoRequest userInfoRequest;
    public ActInfo activityInfo;
    public ActUserInfo userInfo;

    /**
     * Write through setDialogVisible so that PlayerState.isActivity follows this value.
     */
    public static boolean dialogVisible = false;

    private static ActivityManager2 instance;

    public static ActivityManager2 getInstance() {
        if (instance == null) {
            instance = new ActivityManager2();
        }
        return instance;
    }

    /**
     * Safe to call without an instance. The next getInstance then starts with no activity, no user
     * info and no pending requests.
     */
    public static void release() {
        if (instance != null) {
            if (instance.activityInfoRequest != null) {
                instance.activityInfoRequest.cancelRequest();
                instance.activityInfoRequest = null;
            }
            if (instance.userInfoRequest != null) {
                instance.userInfoRequest.cancelRequest();
                instance.userInfoRequest = null;
            }
        }
        instance = null;
        setDialogVisible(false);
    }

    public final boolean isActivityOngoing() {
        // True only when an activity is loaded and its status equals "1".
        return activityInfo != null && StringUtils.isEqual(activityInfo.status, "1");
    }

    public interface ActivityLoadListener {
        void onLoaded();

        void onFailed();
    }

    public interface ActivityDialogListener {
        void onUserInfoLoaded();

        void onUserInfoFailed(int code);

        void onCancelled();
    }

    public final void requestUserInfo(final ActivityDialogListener listener, Context context) {
        // Does nothing when a user-info request is already pending, no activity is loaded or its
        // uuid is blank; in those cases the listener receives no callback.
        if (userInfoRequest == null && activityInfo != null && !StringUtils.isBlank(activityInfo.uuid)) {
            final Dialog dialog;
            if (context != null) {
                dialog = DialogHelper.createWaitingDialog(context, "", false);
                // Cancelling the dialog aborts the request and clears the field, so a later call
                // can start a new one, and then reports onCancelled.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (userInfoRequest != null) {
                            userInfoRequest.cancelRequest();
                            userInfoRequest = null;
                        }
                        if (listener != null) {
                            listener.onCancelled();
                        }

                    }
                });
            } else {
                // Without a context the request runs with no waiting UI.
                dialog = null;
            }

            if (dialog != null) {
                dialog.show();
            }

            userInfoRequest = new GetActivityUserInfoRequest(activityInfo.uuid,
                    new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<ActUserInfo>>() {
                        @Override
                        public void onResponseFailed(ResponseEntity<ActUserInfo> response, boolean hasBeenToasted) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            userInfoRequest = null;
                            if (listener != null) {
                                // The response's Status value is passed on as the failure code.
                                listener.onUserInfoFailed(response.Status);
                            }

                        }

                        @Override
                        public void onResponseSuccess(ResponseEntity<ActUserInfo> response) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            userInfoRequest = null;
                            // A success with a null Result dismisses the dialog and clears the
                            // field, but calls neither listener method.
                            if (response.Result != null) {
                                userInfo = response.Result;
                                if (listener != null) {
                                    listener.onUserInfoLoaded();
                                }
                            }

                        }

                        @Override
                        public void onResponseError(VolleyError volleyError) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // On a network error only the dialog and the field are reset; the
                            // listener is not told.
                            userInfoRequest = null;
                        }
                    }));
            userInfoRequest.postRequest();
        }
    }

    public static void setDialogVisible(boolean dialogVisible) {
        ActivityManager2.dialogVisible = dialogVisible;
        PlayerState state = PlayerState.getInstance();
        // PlayerState is notified only on an actual change, so setting the same value twice
        // schedules at most one notification.
        if (state.isActivity != dialogVisible) {
            state.isActivity = dialogVisible;
            state.scheduleNotify();
        }
    }

    /**
     * Cancel handler for the activity-info waiting dialog: it aborts the pending request and
     * reports the load as failed.
     */
    public static final class ActivityInfoCancelListener implements DialogInterface.OnCancelListener {
        final ActivityManager2 manager;
        final ActivityManager2.ActivityLoadListener listener;

        public ActivityInfoCancelListener(ActivityManager2 manager, ActivityManager2.ActivityLoadListener activityLoadListener) {
            this.manager = manager;
            listener = activityLoadListener;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (manager.activityInfoRequest != null) {
                manager.activityInfoRequest.cancelRequest();
                manager.activityInfoRequest = null;
            }
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    /**
     * Completes an activity-info load. The dialog is dismissed without a null check, so a non-null
     * dialog must be supplied.
     */
    public static final class ActivityInfoResponseListener implements DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetActivityInfoResult>> {
        final ActivityManager2.ActivityLoadListener listener;
        final Context context;
        final Dialog dialog;
        final ActivityManager2 manager;

        public ActivityInfoResponseListener(ActivityManager2 manager, Context context, Dialog dialog, ActivityManager2.ActivityLoadListener activityLoadListener) {
            this.manager = manager;
            this.context = context;
            this.dialog = dialog;
            listener = activityLoadListener;
        }

        @Override
        public void onResponseFailed(ResponseEntity<GetActivityInfoResult> response, boolean hasBeenToasted) {
            // On failure the dialog is always dismissed. The toast is shown only when hasBeenToasted
            // is false, and the listener always hears onFailed.
            dialog.dismiss();
            manager.activityInfoRequest = null;
            if (!hasBeenToasted) {
                ToastUtils.logAndShowResource(R.string.response_failed);
            }
            if (listener != null) {
                listener.onFailed();
            }
        }

        @Override
        public void onResponseSuccess(ResponseEntity<GetActivityInfoResult> response) {
            // When the context is a finishing Activity, the response is dropped entirely: the
            // dialog stays, the request field stays set and the listener is not called. Contexts
            // that are not an Activity always proceed.
            if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
                dialog.dismiss();
                manager.activityInfoRequest = null;
                if (response.Result == null) {
                    ToastUtils.logAndShowResource(R.string.response_failed);
                    if (listener != null) {
                        listener.onFailed();
                    }
                } else {
                    // Only the activity part of the result is kept.
                    manager.activityInfo = (response.Result).activity;
                    if (listener != null) {
                        listener.onLoaded();
                    }
                }
            }

        }

        @Override
        public void onResponseError(VolleyError volleyError) {
            if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
                dialog.dismiss();
                manager.activityInfoRequest = null;
                if (listener != null) {
                    listener.onFailed();
                }
            }
        }
    }
}
