/*
 * Confirm dialog with OK and Cancel buttons whose message and button texts come from an arguments
 * Bundle, usually filled by the nested builder. The builder's show creates the fragment, copies
 * the three listeners into its public fields and runs pending transactions before returning it. A
 * click calls the matching listener and then dismisses, except that OK stays open when not_dismiss
 * is set and a positive listener exists. onCreateView also reads the title, focusOnRight and
 * gravity_left keys, which the builder never sets.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;

public class CommonConfirmDialogFragment2 extends DialogFragment implements View.OnClickListener {

    Button okButton;
    Button cancelButton;
    public View.OnClickListener negativeListener;
    public View.OnClickListener positiveListener;
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * Read only in onStart, because the dialog window must exist before its size can be changed.
     */
    private boolean matchParent;

    /** When true the dialog window fills the screen (MATCH_PARENT width and height). */
    public void setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
    }

    /**
     * Without matchParent, the window keeps whatever size the layout gives it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (matchParent && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
    /**
     * Set from the "not_dismiss" argument; it only takes effect after OK when positiveListener is
     * non-null.
     */
    private boolean notDismiss;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.iflytek_dialog_common_confirm2, null);

        okButton = (Button) layout.findViewById(R.id.ok);
        okButton.setOnClickListener(this);
        cancelButton = (Button) layout.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);

        TextView msg = (TextView) layout.findViewById(R.id.msg);
        TextView title = (TextView) layout.findViewById(R.id.title);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String msgString = bundle.getString("msg");
            // A missing or empty message keeps the text set in the layout.
            if (msg != null && !TextUtils.isEmpty(msgString)) {
                msg.setText(msgString);
            }

            String titleString = bundle.getString("title");
            // The title view is made visible only when a non-empty title is supplied.
            if (title != null && !TextUtils.isEmpty(titleString)) {
                title.setText(titleString);
                title.setVisibility(View.VISIBLE);
            }

            // Missing button titles fall back to the ok and cancel string resources.
            okButton.setText(bundle.getString("positiveTitle", getString(R.string.ok)));
            cancelButton.setText(bundle.getString("negativeTitle", getString(R.string.cancel)));

            // focusOnRight gives OK focus after the first layout pass, and the listener then
            // removes itself so focus is requested only once.
            if (bundle.getBoolean("focusOnRight")) {
                layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        okButton.requestFocus();
                        v.removeOnLayoutChangeListener(this);
                    }
                });
            }
            if (bundle.getBoolean("gravity_left")) {
                msg.setGravity(Gravity.LEFT);
            }
            if (bundle.getBoolean("not_dismiss")) {
                notDismiss = true;
            }
        }

        // A colour value of 0 is fully transparent, so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
                if (positiveListener != null) {
                    positiveListener.onClick(view);
                    if (notDismiss) {
                        return;
                    }
                }
                break;
            case R.id.cancel:
                if (negativeListener != null) {
                    negativeListener.onClick(view);
                }
                break;
        }
        // Reached after Cancel, after OK with no listener, and after OK with a listener when
        // notDismiss is false.
        dismissAllowingStateLoss();
    }

    /**
     * Listeners are set as public fields; show copies them and the args Bundle onto a new
     * fragment.
     */
    public static class CommonConfirmDialogFragmentBuilder {
        public Bundle args = new Bundle();
        public View.OnClickListener negativeListener;
        public View.OnClickListener positiveListener;
        public DialogInterface.OnDismissListener dismissListener;


        public final CommonConfirmDialogFragmentBuilder setNegativeTitle(String title) {
            args.putString("negativeTitle", title);
            return this;
        }

        public final CommonConfirmDialogFragmentBuilder setPositiveTitle(String title) {
            args.putString("positiveTitle", title);
            return this;
        }


        public final CommonConfirmDialogFragmentBuilder setMsg(String msg) {
            args.putString("msg", msg);
            return this;
        }

        public final CommonConfirmDialogFragment2 show(FragmentManager manager, String tag) {
            CommonConfirmDialogFragment2 d = new CommonConfirmDialogFragment2();
            d.setArguments(args);
            d.positiveListener = positiveListener;
            d.negativeListener = negativeListener;
            d.dismissListener = dismissListener;
            d.show(manager, tag);
            // Commits the show at once, so the dialog is already added to the manager when the
            // caller gets it back.
            manager.executePendingTransactions();
            return d;
        }

    }
}
