/*
 * Holds the current activity (ActInfo) and the user's data for it, and refreshes both from the
 * server by the activity's uuid. Each request field also marks a call in flight: a new request
 * starts only when that field is null and actInfo has a uuid. Every callback and every cancel of
 * the wait dialog sets the field back to null. Results are stored through the setters and reported
 * through IRequestActInfo or IRequestActUserInfo. destroyInstance cancels pending calls, drops the
 * singleton and resets the isStartAct flag that is mirrored into TVStatusManager.
 */
package com.iflytek.aichang.tv.componet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetActivityInfoResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetActivityInfoByIdRequest;
import com.iflytek.aichang.tv.http.request.GetActivityUserInfoRequest;
import com.iflytek.aichang.tv.model.ActInfo;
import com.iflytek.aichang.tv.model.ActUserInfo;
import com.iflytek.aichang.tv.widget.CommonAlertDialog;
import com.iflytek.utils.common.ToastUtil;
import com.iflytek.utils.string.StringUtil;

/**
 * 活动相关管理类
 */
public class ActComponent {

    private ActInfo actInfo;
    private static ActComponent instance;
    /**
     * Kept in step with TVStatusManager only when changed through setIsStartAct.
     */
    public static boolean isStartAct = false;

    private GetActivityInfoByIdRequest requestActInfo;
    private GetActivityUserInfoRequest requestActUserInfo;
    private ActUserInfo actUserInfo;

    public static ActComponent getInstance () {
        if (instance == null) {
            instance = new ActComponent();
        }
        return instance;
    }

    /**
     * The next getInstance starts with no actInfo, so setActInfo must be called again before
     * either request does anything.
     */
    public static void destroyInstance () {
        if (instance != null) {
            if (instance.requestActInfo != null) {
                instance.requestActInfo.cancelRequest();
                instance.requestActInfo = null;
            }

            if (instance.requestActUserInfo != null) {
                instance.requestActUserInfo.cancelRequest();
                instance.requestActUserInfo = null;
            }
        }
        instance = null;
        setIsStartAct(false);
    }

    public ActInfo getActInfo () {
        return actInfo;
    }

    public boolean isActing () {
        // True only when actInfo is set and its status string equals "1"; a null actInfo gives
        // false.
        return actInfo != null && StringUtil.equals(actInfo.status, "1");
    }

    public void setActInfo (ActInfo actInfo) {
        this.actInfo = actInfo;
    }

    public ActUserInfo getActUserInfo () {
        return actUserInfo;
    }

    public void setActUserInfo (ActUserInfo actUserInfo) {
        this.actUserInfo = actUserInfo;
    }

    public void requestActInfo (final Context context, final IRequestActInfo callBack) {
        // When a call is already pending or no uuid is known, this returns without showing a
        // dialog or calling the callback.
        if (requestActInfo == null && actInfo != null && !StringUtil.isEmpty(actInfo.uuid)) {
            final Dialog dialog = CommonAlertDialog.createCommonWaitDialog(context);
            // Cancelling the wait dialog cancels the call and clears the field, so a later call
            // can start, then it reports onCancel.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override public void onCancel (DialogInterface dialog) {
                    if (requestActInfo != null) {
                        requestActInfo.cancelRequest();
                        requestActInfo = null;
                    }
                    if (callBack != null) {
                        callBack.onCancel();
                    }
                }
            });
            dialog.show();

            requestActInfo = new GetActivityInfoByIdRequest(actInfo.uuid, new DefaultResponseDelivery1<GetActivityInfoResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetActivityInfoResult>>() {
                @Override public void onResponseSuccess (ResponseEntity<GetActivityInfoResult> response) {
                    // The field is cleared before the finishing check. If the Activity is
                    // finishing, the dialog is left as it is and no callback runs.
                    requestActInfo = null;
                    if (!hasFinished(context)) {
                        dialog.dismiss();
                        requestActInfo = null;
                        // A success response with no Result is handled like a failure: a toast and
                        // then onCancel.
                        if (response.Result == null) {
                            ToastUtil.toastOnTV(R.string.response_failed);
                            if (callBack != null) {
                                callBack.onCancel();
                            }
                        } else {
                            // Replaces actInfo with the server copy, so later requests use its
                            // uuid.
                            setActInfo(response.Result.activity);
                            if (callBack != null) {
                                callBack.onResponseSuccess();
                            }
                        }
                    }
                }

                // This path skips the finishing check. It shows its own toast only when the
                // delivery layer has not already shown one.
                @Override public void onResponseFailed (ResponseEntity<GetActivityInfoResult> response, boolean hasToasted) {
                    dialog.dismiss();
                    requestActInfo = null;
                    if (!hasToasted) {
                        ToastUtil.toastOnTV(R.string.response_failed);
                    }
                    if (callBack != null) {
                        callBack.onCancel();
                    }
                }

                // A network error ends in onCancel with no toast.
                @Override public void onResponseError (VolleyError error) {
                    requestActInfo = null;
                    if (!hasFinished(context)) {
                        dialog.dismiss();
                        requestActInfo = null;
                        if (callBack != null) {
                            callBack.onCancel();
                        }
                    }
                }
            }));
            requestActInfo.postRequest();
        }
    }

    /**
     * Only an Activity can report finishing; any other Context counts as not finished.
     */
    private boolean hasFinished (Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    public void requestActUserInfo (IRequestActUserInfo callBack) {
        // Without a Context no wait dialog is shown, so the call cannot be cancelled from the UI.
        requestActUserInfo(callBack, null);
    }

    public void requestActUserInfo (final IRequestActUserInfo callBack, final Context context) {
        if (requestActUserInfo == null && actInfo != null && !StringUtil.isEmpty(actInfo.uuid)) {
            final Dialog waitDialog = context == null ? null : CommonAlertDialog.createCommonWaitDialog(context, "", false);
            if (waitDialog != null) {
                waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override public void onCancel (DialogInterface dialog) {
                        if (requestActUserInfo != null) {
                            requestActUserInfo.cancelRequest();
                            requestActUserInfo = null;
                        }
                        if (callBack != null) {
                            callBack.onCancel();
                        }
                    }
                });
            }

            if (waitDialog != null) {
                waitDialog.show();
            }

            requestActUserInfo = new GetActivityUserInfoRequest(actInfo.uuid, new DefaultResponseDelivery1<ActUserInfo>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<ActUserInfo>>() {
                @Override public void onResponseSuccess (ResponseEntity<ActUserInfo> response) {
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                    requestActUserInfo = null;
                    // A success response with no Result dismisses the dialog and frees the field,
                    // but no callback is called.
                    if (response.Result != null) {
                        setActUserInfo(response.Result);
                        if (callBack != null) {
                            callBack.onResponseSuccess();
                        }
                    }
                }

                @Override public void onResponseFailed (ResponseEntity<ActUserInfo> response, boolean hasToasted) {
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                    requestActUserInfo = null;
                    if (callBack != null) {
                        // The server status is passed on so the caller can tell failures apart.
                        callBack.onResponseFailed(response.Status);
                    }
                }

                // A network error calls no callback, so a caller waiting on this request gets no
                // reply.
                @Override public void onResponseError (VolleyError error) {
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                    requestActUserInfo = null;
                }
            }));
            requestActUserInfo.postRequest();
        }
    }

    public interface IRequestActInfo {
        void onCancel ();

        void onResponseSuccess ();
    }

    public interface IRequestActUserInfo {
        void onCancel ();

        void onResponseFailed (int status);

        void onResponseSuccess ();
    }

    /**
     * Updates the static flag and TVStatusManager together; destroyInstance uses this to reset
     * both to false.
     */
    public static void setIsStartAct (boolean isStartAct) {
        ActComponent.isStartAct = isStartAct;
        TVStatusManager.getInstance().setIsActivity(isStartAct);
    }
}
