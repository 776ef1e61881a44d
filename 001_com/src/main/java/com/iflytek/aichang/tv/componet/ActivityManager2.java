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
     * Mirrored into PlayerState.isActivity by setDialogVisible.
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
     * Pending requests are cancelled before the instance is dropped, so the next getInstance
     * starts with no activity info. Dialog visibility is also reset, which may notify PlayerState.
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
        // Counts as ongoing only when status is exactly "1".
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

    /**
     * Does nothing while a user-info request is pending, before activity info has loaded, or when
     * the uuid is blank. A null context means no waiting dialog is shown.
     */
    public final void requestUserInfo(final ActivityDialogListener listener, Context context) {
        if (userInfoRequest == null && activityInfo != null && !StringUtils.isBlank(activityInfo.uuid)) {
            final Dialog dialog;
            if (context != null) {
                dialog = DialogHelper.createWaitingDialog(context, "", false);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Cancelling the waiting dialog reports onCancelled to the listener.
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
                dialog = null;
            }

            if (dialog != null) {
                dialog.show();
            }

            // Every callback dismisses the dialog and clears userInfoRequest, so a later call can
            // start a new request.
            userInfoRequest = new GetActivityUserInfoRequest(activityInfo.uuid,
                    new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<ActUserInfo>>() {
                        @Override
                        public void onResponseFailed(ResponseEntity<ActUserInfo> emptyResponseEntity, boolean b) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            userInfoRequest = null;
                            if (listener != null) {
                                // The listener receives the response Status code.
                                listener.onUserInfoFailed(emptyResponseEntity.Status);
                            }

                        }

                        @Override
                        public void onResponseSuccess(ResponseEntity<ActUserInfo> emptyResponseEntity) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            userInfoRequest = null;
                            // A success with a null Result calls no listener method.
                            if (emptyResponseEntity.Result != null) {
                                userInfo = emptyResponseEntity.Result;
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
                            userInfoRequest = null;
                        }
                    }));
            userInfoRequest.postRequest();
        }
    }

    /**
     * PlayerState is only updated and scheduled to notify when the flag actually changes, so
     * repeated calls send nothing new.
     */
    public static void setDialogVisible(boolean dialogVisible) {
        ActivityManager2.dialogVisible = dialogVisible;
        PlayerState state = PlayerState.getInstance();
        if (state.isActivity != dialogVisible) {
            state.isActivity = dialogVisible;
            state.scheduleNotify();
        }
    }

    /**
     * Cancel handler for the activity-info waiting dialog. It cancels and clears the pending request,
     * so a new load can start, and then reports onFailed, so a cancel looks like a failure to the
     * caller.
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

    public static final class ActivityInfoResponseListener implements DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetActivityInfoResult>> {
        final ActivityManager2.ActivityLoadListener listener;
        final Context val$context;
        final Dialog val$dialog;
        final ActivityManager2 settingsManager;

        public ActivityInfoResponseListener(ActivityManager2 settingsManager, Context context, Dialog dialog, ActivityManager2.ActivityLoadListener activityLoadListener) {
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
}
