/*
 * Shows a recording confirm dialog whose message and first button depend on `mode`, and hands each
 * of its four buttons to a ConfirmCallback. `mode` and `callback` must be set before show(),
 * because onCreateView reads `mode` only once, when it builds the view. A button click sets
 * `actionTaken` before dismissing. onDismiss can then tell a button close from any other dismissal
 * and report only the latter. show() calls onShown right after it gives the dialog to the
 * FragmentManager.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;

public class KSongSwitchConfirmDialogFragment extends DialogFragment {

    /**
     * Left at -1, the first button and message take the non-zero texts, but clicking that button
     * calls neither onQuitRecord nor onSwitchMode; it only dismisses.
     */
    public int mode = -1;

    public ConfirmCallback callback;
    private Button quitOrSwitchButton;
    private Button continueButton;
    private Button saveButton;
    private Button diyButton;

    /**
     * Set only when a click reaches a non-null callback; onDismiss reads it to decide whether to
     * call onDismissWithoutAction.
     */
    public boolean actionTaken;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iflytek_dialog_ksing_switch_confirm, null);
        quitOrSwitchButton = (Button) view.findViewById(R.id.btn_quit_or_switch);
        quitOrSwitchButton.setOnClickListener(clickListener);
        continueButton = (Button) view.findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(clickListener);
        saveButton = (Button) view.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(clickListener);
        diyButton = (Button) view.findViewById(R.id.btn_diy);
        diyButton.setOnClickListener(clickListener);

        //根据录制模式调整控件显示
        quitOrSwitchButton.setText(mode == 0 ?
                R.string.btn_text_quit_record :
                R.string.btn_text_switch);

        // Focus is asked for after the first layout, when the button is attached and measured; the
        // listener removes itself so later layout passes don't pull focus back.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                quitOrSwitchButton.requestFocus();
                v.removeOnLayoutChangeListener(this);
            }
        });

        TextView contentTv = (TextView) view.findViewById(R.id.content);
        contentTv.setText(mode == 0 ?
                R.string.tip_ksong_switch_confirm :
                R.string.tip_ksong_switch_confirm_real);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        if(callback!=null){
            callback.onShown();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no callback, clicks do nothing at all, not even dismiss the dialog.
            if (callback != null) {
                // Set before dismissing, because dismissAllowingStateLoss leads to onDismiss,
                // which must already see the flag as true.
                actionTaken = true;
                switch (v.getId()) {
                    case R.id.btn_diy:
                        callback.onDiyClick();
                        break;
                    case R.id.btn_quit_or_switch:
                        // mode 0 calls onQuitRecord, mode 1 calls onSwitchMode, and any other
                        // value, such as the default -1, only dismisses.
                        if (mode == 0) {
                            callback.onQuitRecord();
                        } else if (mode == 1) {
                            callback.onSwitchMode();
                        }
                        break;
                    case R.id.btn_continue:
                        callback.onContinueRecord();
                        break;
                    case R.id.btn_save:
                        callback.onSaveClick(mode);
                        break;
                }
                // Allowing state loss keeps a click that arrives after the host saved its state
                // from throwing.
                dismissAllowingStateLoss();
            }
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // only notify when the dialog was closed without pressing a button
        if (callback != null&&!actionTaken) {
            callback.onDismissWithoutAction();
        }
    }

    /**
     * One hook for each button, plus onShown and onDismissWithoutAction, which follow the dialog's
     * show and dismiss.
     */
    public interface ConfirmCallback {

        void onSaveClick(int mode);

        void onQuitRecord();

        void onContinueRecord();

        void onSwitchMode();

        void onDismissWithoutAction();

        void onShown();

        void onDiyClick();

    }
}
