/*
 * Builds and shows the app's dialogs: a two-button alert whose clicks and cancel are reported
 * through DialogCallBack, two QR-code prompts whose image is loaded from the configured mobile
 * URL, wait dialogs, and a download progress dialog. The instance method uses the Context given to
 * the constructor, while the static methods take a Context on each call. Wait dialogs follow a
 * fixed order. createCommonWaitDialog only builds one. showWaitDialog first closes any earlier
 * dialog through the shared mWaitDialog field, then shows the new one, and dismissWaitDialog
 * closes it.
 */
package com.iflytek.aichang.tv.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.helper.QrCodeListener;
import com.iflytek.utils.common.ResourceUtil;
import com.iflytek.utils.string.StringUtil;

/**
 * 公共对话框
 *
 */
public class CommonAlertDialog {

    /**
     * Holds only the most recently shown wait dialog; showWaitDialog dismisses any earlier one
     * before replacing it, so dismissWaitDialog closes the one on screen.
     */
    private static Dialog mWaitDialog;
    private Context context;

    public CommonAlertDialog(Context context) {
        this.context = context;
    }

    public interface DialogCallBack {
        void onClickOk(Dialog dialog);
        void onClickCancel(Dialog dialog);
    }

    /**
     * Inflates layoutId, which must contain dialog_content_tv, dialog_title_tv, cancel_btn and
     * ok_btn, and shows the dialog at once. Neither button closes the dialog by itself: each only
     * passes the dialog to the callback, so the callback must dismiss it. With a null callback the
     * buttons do nothing.
     */
    public Dialog showCommonAlertDialog(String title, String msg, int layoutId, final DialogCallBack callBack, boolean isCanCancelabel, String... btnNames) {
        final Dialog dialog = new Dialog(context, R.style.DialogNoTitleStyleTranslucentBg);
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        TextView contentTv = (TextView) contentView.findViewById(R.id.dialog_content_tv);
        TextView titleTv = (TextView) contentView.findViewById(R.id.dialog_title_tv);
        Button cancelbtn = (Button) contentView.findViewById(R.id.cancel_btn);
        Button okbtn = (Button) contentView.findViewById(R.id.ok_btn);

        // A blank or null title hides the title view entirely instead of leaving an empty line.
        if (StringUtil.isNotBlank(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        
        // Labels are replaced only when exactly two names are given, cancel first: ("No", "Yes")
        // puts "No" on cancel_btn and "Yes" on ok_btn, while one or three names leave the layout's
        // own labels.
        if (btnNames != null && btnNames.length == 2) {
            cancelbtn.setText(btnNames[0]);
            okbtn.setText(btnNames[1]);
        }

        contentTv.setText(msg);
        contentView.requestLayout();

        cancelbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callBack!=null) {
                    callBack.onClickCancel(dialog);
                }
            }
        });

        okbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callBack!=null) {
                    callBack.onClickOk(dialog);
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the volume keys while the dialog has focus. Every other
                // key returns false and keeps its default handling, so Back can still cancel the
                // dialog when cancelling is allowed.
                return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE;
            }
        });

        // When isCanCancelabel is true, Back ends up here and is reported as onClickCancel, just
        // like cancel_btn, with the same Dialog object.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dlg) {
                if (callBack!=null) {
                    callBack.onClickCancel(dialog);
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(isCanCancelabel);
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }

    /**
     * 天猫登录码对话框
     */
    public static Dialog showTmallLoginDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.DialogNoTitleStyleTranslucentBg);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_alert_tmall_login_layout, null);
        final SimpleDraweeView codeImageView = (SimpleDraweeView)contentView.findViewById(R.id.qr_code);
        // The QR image is fetched from the mobile URL in the global config, and the listener is
        // given the same qr_code view.
        FrescoHelper.loadWithListener(codeImageView,CommonConfig.globalInstance().getMobileUrl(),new QrCodeListener((SimpleDraweeView)contentView.findViewById(R.id.qr_code)));
        // Only ok_btn and Back close this dialog, since outside touches are turned off below.
        contentView.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }


    /**
     * 家庭使用手机用户提示对话框
     */
    public static Dialog showFamilyHintDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.DialogNoTitleStyleTranslucentBg);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_alert_family_layout, null);
        final SimpleDraweeView codeImageView = (SimpleDraweeView)contentView.findViewById(R.id.qr_code);
        // Same QR loading and closing rules as showTmallLoginDialog, only with the family hint
        // layout.
        FrescoHelper.loadWithListener(codeImageView,CommonConfig.globalInstance().getMobileUrl(),new QrCodeListener((SimpleDraweeView)contentView.findViewById(R.id.qr_code)));
        contentView.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }
    
    /**
     * The earlier tracked dialog is dismissed first. The new one is then built with noBg true,
     * which gives the round-corner style, stored and shown.
     */
    public static void showWaitDialog(Context context, String msg) {
        dismissWaitDialog();
        mWaitDialog = createCommonWaitDialog(context, msg);
        mWaitDialog.show();
    }
    
    public static void dismissWaitDialog() {
        // The field is cleared only when the dialog was showing, so a second call finds null and
        // does nothing.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
    }

    /**
     * 创建通用等待对话框
     */
    public static Dialog createCommonWaitDialog(Context context) {
        // Uses the loading hint string and noBg false, which picks WaitingDialogStyle instead of
        // the round-corner style.
        return createCommonWaitDialog(context, ResourceUtil.getString(R.string.data_loading_hint), false);
    }
    
    /**
     * 创建通用等待对话框
     */
    public static Dialog createCommonWaitDialog(Context context, String msg) {
        return createCommonWaitDialog(context, msg, true);
    }

    /**
     * Builds the dialog but does not show it, so callers must call show(). noBg true chooses
     * DialogNoTitleRoundCornerStyle and false chooses WaitingDialogStyle. A null context returns
     * null.
     */
    public static Dialog createCommonWaitDialog(Context context, String msg, boolean noBg) {
        if (context == null) {
            return null;
        }

        final Dialog ret;
        if (noBg) {
            ret = new Dialog(context, R.style.DialogNoTitleRoundCornerStyle);
        } else {
            ret = new Dialog(context, R.style.WaitingDialogStyle);
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_wait_common_layout, null);
        
        // modify msg
        TextView contentTv = (TextView) contentView.findViewById(R.id.dialog_content_tv);
        // A blank or null msg hides the text, leaving only the loading image.
        if (StringUtil.isNotBlank(msg)) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(msg);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        // modify loadingImage
        final LoadingImage loadingImage = (LoadingImage) contentView.findViewById(R.id.ll_loading);
        loadingImage.setVisibility(View.VISIBLE);
        // Hiding the loading image in the dismiss listener covers every path that closes the
        // dialog, including cancel.
        ret.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loadingImage.setVisibility(View.GONE);
            }
        });
        // create Dialog by the attributes
        ret.setCanceledOnTouchOutside(false);
        ret.setContentView(contentView);

        return ret;
    }
    
    /**
     * Returns null for a null context. The dialog's round bar turns without a percentage (it shows
     * the download speed), so progress is not drawn.
     */
    public static Dialog showDownloadProgressDialog(Context context, String msg, String text, int progress, DialogInterface.OnKeyListener onKeyListener) {
        if (context == null) {
            return null;
        }

        // Message, text and progress go to the builder as given. The caller's onKeyListener is
        // attached unchanged, so the caller decides how keys are handled.
        DownloadProgressDialog dialog = new DownloadProgressDialog.Builder(context).setMessage(msg).setText(text).setProgress(progress).createDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setOnKeyListener(onKeyListener);
        
        Window window = dialog.getWindow();
        WindowManager.LayoutParams aWmLp = window.getAttributes();
        // The window is centred before show() so the dialog opens in the middle of the screen.
        aWmLp.gravity = Gravity.CENTER;
        window.setAttributes(aWmLp);

        dialog.show();
        return dialog;
    }
}
