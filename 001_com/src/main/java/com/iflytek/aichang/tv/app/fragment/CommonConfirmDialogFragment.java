/*
 * Shows a confirm dialog with a message, an optional title and two buttons, all set up through the
 * nested builder. The builder gathers texts and flags into an argument Bundle and holds three
 * listeners. Its show method creates the fragment, hands all of these over and displays it.
 * onCreateView reads the Bundle to fill the views. onClick runs the listener for the clicked
 * button and then dismisses, unless the not-dismiss flag is set and a positive listener ran. The
 * dismiss listener is called from onDismiss.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;

public class CommonConfirmDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Argument keys: the builder writes them and onCreateView reads them.
     */
    public static final String TITLE = "title";
    public static final String MSG = "msg";
    public static final String POSITIVE_TITLE = "positiveTitle";
    public static final String NEGATIVE_TITLE = "negativeTitle";
    public static final String FOCUSONRIGHT = "focusOnRight";
    public static final String GRAVITY_LEFT = "gravity_left";
    public static final String NOT_DISMISS = "not_dismiss";
    Button mPositiveButton;
    Button mNegativeButton;
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;
    private DialogInterface.OnDismissListener mDismissListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.iflytek_dialog_common_confirm, null);
        mPositiveButton = (Button) v.findViewById(R.id.ok);
        // Both buttons send clicks to this fragment's onClick, which tells them apart by view id.
        mPositiveButton.setOnClickListener(this);
        mNegativeButton = (Button) v.findViewById(R.id.cancel);
        mNegativeButton.setOnClickListener(this);
        TextView msgText = (TextView) v.findViewById(R.id.msg);
        TextView title = (TextView) v.findViewById(R.id.title);
        focusHighlightLayout = (FocusHighlightLayout) v.findViewById(R.id.focus_highlight);
        // Without arguments the views keep their layout text; a fragment made by the builder's
        // show always has a Bundle, so this branch runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String msg = bundle.getString(MSG);
            // An absent or empty message keeps the layout's text, and an absent or empty title
            // leaves the title view's visibility as the layout set it.
            if (msgText != null && !TextUtils.isEmpty(msg)) {
                msgText.setText(msg);
            }
            String titleText = bundle.getString(TITLE);
            if (title != null && !TextUtils.isEmpty(titleText)) {
                title.setText(titleText);
                title.setVisibility(View.VISIBLE);
            }
            // When the builder set no label, the buttons fall back to the ok and cancel string
            // resources.
            mPositiveButton.setText(bundle.getString(POSITIVE_TITLE, getString(R.string.ok)));
            mNegativeButton.setText(bundle.getString(NEGATIVE_TITLE, getString(R.string.cancel)));
            boolean focusOnRight = bundle.getBoolean(FOCUSONRIGHT);
            if (focusOnRight) {
                // Focus moves to the ok button only after the view's first layout pass, and the
                // listener then removes itself so later layouts don't pull focus back.
                v.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right,
                                               int bottom, int oldLeft, int oldTop,
                                               int oldRight, int oldBottom) {
                        mPositiveButton.requestFocus();
                        v.removeOnLayoutChangeListener(this);
                    }
                });
            }
            // Left gravity is applied to the message text only, not to the title.
            boolean gravity_left = bundle.getBoolean(GRAVITY_LEFT);
            if (gravity_left) {
                msgText.setGravity(Gravity.LEFT);
            }

            // Read here once; onClick uses it to keep the dialog open after the ok button.
            if(bundle.getBoolean(NOT_DISMISS)){
                notDismiss = true;
            }
        }

        // Colour 0 is fully transparent, so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The caller's listener runs after the DialogFragment's own dismiss handling.
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    // These setters store into the opposite field; the builder swaps them back, so each listener lands on its own button.
    public void setNegtiveListener(View.OnClickListener listener) {
        mPositiveListener = listener;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        mNegativeListener = listener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
    }

    @Override
    public void onClick(View v) {
        // After the builder's swap, R.id.ok runs what was given to positiveListener and
        // R.id.cancel runs what was given to negativeListener.
        switch (v.getId()) {
            case R.id.ok:
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(v);
                    // The dialog stays open only when NOT_DISMISS was set and a positive listener
                    // exists; with no listener, ok still dismisses, and cancel always dismisses.
                    if(notDismiss){
                        return;
                    }
                }
                break;
            case R.id.cancel:
                if (mNegativeListener != null) {
                    mNegativeListener.onClick(v);
                }
                break;
        }

        // Dismissing while allowing state loss avoids the exception a plain dismiss throws once
        // the activity has saved its state.
        dismissAllowingStateLoss();
    }

    FocusHighlightLayout focusHighlightLayout;
    /**
     * False by default; set only from the NOT_DISMISS argument.
     */
    private boolean notDismiss;


    /**
     * Gathers arguments and listeners before the fragment exists; each setter returns the builder
     * for chaining, and show must come last to create and display the dialog.
     */
    public static class CommonConfirmDialogFragmentBuilder {
        private Bundle mBundle;
        private View.OnClickListener mPositiveListener;
        private View.OnClickListener mNegativeListener;
        private DialogInterface.OnDismissListener mDismissListener;

        public CommonConfirmDialogFragmentBuilder() {
            mBundle = new Bundle();
        }

        /**
         * Kept in the opposite field: show passes it to setPositiveListener, which stores it in
         * mNegativeListener, so it ends up on the cancel button.
         */
        public CommonConfirmDialogFragmentBuilder negativeListener(View.OnClickListener listener) {
            mPositiveListener = listener;
            return this;
        }

        public CommonConfirmDialogFragmentBuilder textLeft(){
            mBundle.putBoolean(CommonConfirmDialogFragment.GRAVITY_LEFT,true);
            return this;
        }

        /**
         * With this set, a click on ok runs the positive listener but leaves the dialog open; it
         * then closes only through cancel or an explicit dismiss.
         */
        public CommonConfirmDialogFragmentBuilder notDismissBySureButton(){
            mBundle.putBoolean(CommonConfirmDialogFragment.NOT_DISMISS,true);
            return this;
        }

        public CommonConfirmDialogFragmentBuilder positiveListener(View.OnClickListener listener) {
            mNegativeListener = listener;
            return this;
        }

        public CommonConfirmDialogFragmentBuilder dismissListener(DialogInterface.OnDismissListener listener) {
            mDismissListener = listener;
            return this;
        }

        public CommonConfirmDialogFragmentBuilder negativeTitle(String negativeTitle) {
            this.mBundle.putString(NEGATIVE_TITLE, negativeTitle);
            return this;
        }

        public CommonConfirmDialogFragmentBuilder isFocusOnRight(boolean isFocusOnRight) {
            this.mBundle.putBoolean(FOCUSONRIGHT, isFocusOnRight);
            return this;
        }

        public CommonConfirmDialogFragmentBuilder positiveTitle(String positiveTitle) {
            this.mBundle.putString(POSITIVE_TITLE, positiveTitle);
            return this;
        }

        public CommonConfirmDialogFragmentBuilder msg(String msg) {
            this.mBundle.putString(MSG, msg);
            return this;
        }

        /**
         * The resource is resolved now through the application instance, so the Bundle carries the
         * text, not the id.
         */
        public CommonConfirmDialogFragmentBuilder msg(int msgId) {
            this.mBundle.putString(MSG, MainApplication.getAppInstance().getString(msgId));
            return this;
        }

        public CommonConfirmDialogFragmentBuilder title(String title) {
            this.mBundle.putString(TITLE, title);
            return this;
        }

        public CommonConfirmDialogFragmentBuilder title(int resId) {
            this.mBundle.putString(TITLE, MainApplication.getAppInstance().getString(resId));
            return this;
        }

        public CommonConfirmDialogFragment show(FragmentManager fm, String tag) {
            CommonConfirmDialogFragment fragment = new CommonConfirmDialogFragment();
            fragment.setArguments(mBundle);
            fragment.setNegtiveListener(mNegativeListener);
            fragment.setPositiveListener(mPositiveListener);
            fragment.setDismissListener(mDismissListener);
            fragment.show(fm, tag);
            // Runs the show transaction right away, so the returned fragment is already added to
            // the manager when the caller gets it.
            fm.executePendingTransactions();
            return fragment;
        }
    }

}
