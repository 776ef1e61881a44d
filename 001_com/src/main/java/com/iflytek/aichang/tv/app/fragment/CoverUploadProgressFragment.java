/*
 * Full-screen, frameless, dimmed dialog showing a donut progress view and a title during a cover
 * upload. Callers set uploadTitle before the view is built and drive progressView once it exists.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseTransparentDialogFragment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.DonutProgress;

public class CoverUploadProgressFragment extends BaseTransparentDialogFragment  {

    public DonutProgress progressView;
    public String uploadTitle;
    private TextView titleView;

    public interface DismissCallback {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls are made in onCreate, before the dialog is created, so the style and size
        // apply to it.
        setMatchParent(true);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragmentStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Dimming is set in onStart because the dialog window only exists by then; 0.7 darkens the
        // screen behind it.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setDimAmount(0.7f);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.cover_upload_process_dialog;
    }

    @Override
    protected void initView(View v) {
        progressView = (DonutProgress) v.findViewById(R.id.upload_progress);
        titleView = (TextView) v.findViewById(R.id.cover_title);
        // uploadTitle must be set before initView runs; a null title leaves the view empty.
        titleView.setText(uploadTitle);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
