/*
 * Builds and shows the app's dialogs: a two-button confirm dialog from a caller-supplied layout, a
 * waiting dialog with a loading image, and two download-progress dialogs that poll a playback
 * speed. In the confirm dialog, the buttons and cancelling all report to a ConfirmListener, and
 * the listener decides when to dismiss. Waiting dialogs shown through showWaitingDialog are
 * tracked in one static field, so showing a new one first dismisses the previous one if it is
 * still showing.
 */
package com.iflytek.aichang.tv.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.utils.string.StringUtils2;

/**
 * dialog帮助类
 */
public final class DialogHelper {
    /**
     * Receives both button presses; onCancel2 is also called when the dialog is cancelled, so the
     * listener cannot tell the cancel button from the back key.
     */
    public interface ConfirmListener {
        void onConfirm(Dialog dialog);

        void onCancel2(Dialog dialog);
    }

    /**
     * Only one waiting dialog is tracked. A second showWaitingDialog dismisses the earlier dialog
     * before replacing this reference.
     */
    private static Dialog currentDialog = null;
    private Context context;

    public DialogHelper(Context ctx) {
        context = ctx;
    }

    /**
     * 带有标题，内容，一个确认按钮一个取消按钮的dialog
     *
     * @param title    标题
     * @param content  内容
     * @param layoutId 显示dialog的 布局
     */
    public final Dialog showConfirmDialog(String title, String content, final int layoutId,
                                          final ConfirmListener listener, String... args) {
        // The layout must contain dialog_content_tv, dialog_title_tv, cancel_btn and ok_btn, since
        // each found view is used without a null check.
        final Dialog dialog = new Dialog(context, R.style.DialogNoTitleStyleTranslucentBg);
        LayoutInflater inflater = LayoutInflater.from(context);

        View layout = inflater.inflate(layoutId, null);
        TextView contentTv = (TextView) layout.findViewById(R.id.dialog_content_tv);
        TextView titleTv = (TextView) layout.findViewById(R.id.dialog_title_tv);
        Button cancel = (Button) layout.findViewById(R.id.cancel_btn);
        Button ok = (Button) layout.findViewById(R.id.ok_btn);

        // When StringUtils2.isNotBlank rejects the title, the title view is hidden rather than
        // left empty.
        if (StringUtils2.isNotBlank(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        // args supplies the button labels in order, cancel first and OK second, so at least two
        // must be passed.
        cancel.setText(args[0]);
        ok.setText(args[1]);

        contentTv.setText(content);

        layout.requestLayout();

        // Neither button dismisses the dialog itself; with a null listener the clicks do nothing.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel2(dialog);
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(dialog);
                }
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Volume keys are reported as handled here, so the dialog's own key handling does
                // not receive them; all other keys return false and go on as usual.
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                        || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                        || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
                    return true;
                }
                return false;
            }
        });

        // Cancelling through the back key reaches onCancel2 with the same dialog the buttons
        // report.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onCancel2(dialog);
                }
            }
        });

        // Touches outside do not cancel, but back does, because setCancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        dialog.show();

        return dialog;
    }

    /** show等待dialog */
    public static void showWaitingDialog(Context context, String msg) {
        // Dismisses the tracked dialog first so only one waiting dialog is referenced.
        dismissWaitingDialog();
        currentDialog = createWaitingDialog(context, msg, true);
        currentDialog.show();
    }

    public static void dismissWaitingDialog() {
        // A tracked dialog that is no longer showing stays in the field until the next
        // showWaitingDialog replaces it.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * Returns null for a null context; otherwise returns a dialog that is not yet shown. canCel
     * picks the round-corner style when true and WaitingDialogStyle when false; it does not change
     * cancelability.
     */
    public static Dialog createWaitingDialog(Context context, String msg, boolean canCel) {
        Dialog dialog = null;
        if (context != null) {
            if (canCel) {
                dialog = new Dialog(context, R.style.DialogNoTitleRoundCornerStyle);
            } else {
                dialog = new Dialog(context, R.style.WaitingDialogStyle);
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.dialog_wait_common_layout, null);
            TextView descTv = (TextView) layout.findViewById(R.id.dialog_content_tv);
            if (StringUtils2.isNotBlank(msg)) {
                descTv.setVisibility(View.VISIBLE);
                descTv.setText(msg);
            } else {
                descTv.setVisibility(View.GONE);
            }
            final LoadingImage loading = (LoadingImage) layout.findViewById(R.id.ll_loading);
            loading.setVisibility(View.VISIBLE);
            // The loading view is hidden on dismiss, whatever path dismisses the dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    loading.setVisibility(View.GONE);

                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layout);
        }
        return dialog;
    }

    /**
     * Assembles a SpeedDownloadDialog directly, filling its package-private progressBar and
     * descriptionView after inflating the download layout; the dialog is shown before it is
     * returned, and null is returned for a null context.
     */
    public static Dialog createDownloadDialog(Context context, String message, DialogInterface.OnKeyListener onKeyListener) {
        Dialog dialog = null;
        if (context != null) {
            SpeedDownloadDialog.Builder builder = new SpeedDownloadDialog.Builder(context);
            builder.descriptionText = null;
            builder.message = message;
            builder.mode = 0;
            LayoutInflater inflater = (LayoutInflater) builder.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The byte constructor applies DialogPopwindowStyle and starts speed polling once the
            // dialog shows.
            SpeedDownloadDialog progressDialog = new SpeedDownloadDialog(builder.context, (byte) 0);
            View layout = inflater.inflate(R.layout.dialog_download_layout, null);
            progressDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            progressDialog.progressBar = (RoundBar) layout.findViewById(R.id.round_progress_bar);
            progressDialog.descriptionView = (TextView) layout.findViewById(R.id.desTv);
            // descriptionText was just set to null, so this branch does not run here and the
            // description view keeps the visibility the layout gives it.
            if (builder.descriptionText != null) {
                progressDialog.descriptionView.setText(builder.descriptionText);
                progressDialog.descriptionView.setVisibility(View.VISIBLE);
            }

            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setOnKeyListener(null);
            Window window = progressDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            // Installs the caller's key listener last, after the null reset above; a null
            // onKeyListener leaves none.
            progressDialog.setOnKeyListener(onKeyListener);
            progressDialog.show();
            dialog = progressDialog;
        }
        return dialog;
    }

    /**
     * Same flow as createDownloadDialog, but the DownloadProgressDialog comes from Builder.create,
     * which inflates the layout and wires its views.
     */
    public static Dialog createProgressDialog(Context context, String message, DialogInterface.OnKeyListener onKeyListener) {
        Dialog dialog = null;
        if (context != null) {
            DownloadProgressDialog.Builder builder = new DownloadProgressDialog.Builder(context);
            builder.description = null;
            builder.message = message;
            DownloadProgressDialog progressDialog = builder.create();

            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.setOnKeyListener(null);
            Window window = progressDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            progressDialog.setOnKeyListener(onKeyListener);
            progressDialog.show();
            dialog = progressDialog;
        }
        return dialog;
    }
}
