/*
 * Hosts a numeric keypad in a focusable PopupWindow at the bottom of the screen, apart from the
 * fragment's own layout, which only supplies the anchor view. onCreateView builds the popup and
 * binds every tagged key. When PluginConfig reports no hardware support, it also hides the speech
 * key and rewires focus around the OK key. A click is turned into a KeypadType from the key's tag
 * and passed with the tag text to the host activity, which must implement OnKeypadClickListener.
 * show() and hide() open and close the popup, and keypadShown and the optional showListener follow
 * its visibility.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.iflytek.aichang.tv.R;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.string.StringUtils2;

public class LoginKeypadFragment extends BaseFragment implements OnClickListener {


    public LoginKeypadFragment() {
    }

    public static LoginKeypadFragment newInstance() {
        return new LoginKeypadFragment();
    }

    public enum KeypadType {CharInput, SpeechInput, Del, Clear, Ok}

    public interface OnKeypadClickListener {
        void onKeypadClick(KeypadType type, String data);
    }

    public interface KeyPadShowListener {
        void onKeypadShow();

        void onKeypadDismiss();
    }

    private OnKeypadClickListener clickListener;
    public KeyPadShowListener showListener;

    /**
     * Created in onCreateView. show(), hide() and onDestroyView null-check it, but focusOkButton
     * and setOkText do not, so those two need onCreateView to have run.
     */
    PopupWindow popupWindow;
    View rootView;
    View keypadView;

    /**
     * Set true by show() and false by the popup's dismiss listener.
     */
    public boolean keypadShown;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            clickListener = (OnKeypadClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnKeypadClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.login_keybord_popwindow, container, false);
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because it becomes the PopupWindow's content, not part of
        // rootView.
        keypadView = mLayoutInflater.inflate(R.layout.iflytek_num_keypad_fragment, null, false);
        // Focusable popup, so D-pad keys go to the keypad while it is open. The width fills the
        // screen and the height is the keypad dimension.
        popupWindow = new PopupWindow(keypadView, LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.keypad_height), true);
        // PopupWindow honours outside-touch dismissal on older platform versions only when it has
        // a background, so an empty drawable is set for setOutsideTouchable to take effect.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.keypadAnimation);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including outside touches, the back key and hide(), so
                // keypadShown stays in step with the popup.
                keypadShown = false;
                if (showListener != null) {
                    showListener.onKeypadDismiss();
                }
            }
        });
        // Only leaf views with a tag get the listener; the tag serves as both the key's command
        // and its character.
        bindClickListeners((GridLayout) keypadView.findViewById(R.id.tableLayout1), this);
        PluginConfig.getInstance();
        if (!PluginConfig.isHardWareSupported()) {
            View speechButton = keypadView.findViewById(R.id.speechSearchbtn);
            speechButton.setVisibility(View.GONE);
            View speechLeft = keypadView.findViewById(R.id.space);
            speechLeft.setVisibility(View.GONE);

            // Without the speech key the OK key is stretched to a dimension height and focus
            // wraps. Left from OK goes to Btn3, right goes to Btn1, and left from Btn1 and Btn4
            // comes back to OK.
            View okButton = keypadView.findViewById(R.id.BtnOk);
            ViewGroup.LayoutParams params = okButton.getLayoutParams();
            params.height = AppContext.get().getDimensionPixelSize(R.dimen.fhd_417);
            okButton.setLayoutParams(params);
            okButton.setNextFocusLeftId(R.id.Btn3);
            okButton.setNextFocusRightId(R.id.Btn1);


            keypadView.findViewById(R.id.Btn1).setNextFocusLeftId(R.id.BtnOk);
            keypadView.findViewById(R.id.Btn4).setNextFocusLeftId(R.id.BtnOk);

        }
        return rootView;

    }

    @Override
    public void onDestroyView() {
        // Closing the popup before the view is destroyed keeps it from outliving its anchor.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // ImageButton does not extend Button, so each type needs its own branch; tagged views of
        // other types are bound but ignored here.
        if (v instanceof ImageButton) {
            ImageButton ibtn = (ImageButton) v;
            clickListener.onKeypadClick(getKeypadType(ibtn), ibtn.getTag().toString());
        } else if (v instanceof Button) {
            Button btn = (Button) v;
            clickListener.onKeypadClick(getKeypadType(btn), btn.getTag().toString());
        }
    }

    /**
     * Compares the tag case-insensitively with four command names, so "ok" and "OK" both give Ok,
     * and any other tag, such as "7", gives CharInput. Tags must be Strings, or the cast throws.
     */
    private static KeypadType getKeypadType(View v) {
        return StringUtils2.equalsIgnoreCase("SpeechInput", (String) v.getTag())
                                            ? KeypadType.SpeechInput
                                            : StringUtils2.equalsIgnoreCase("Del", (String) v.getTag())
                                                                                    ? KeypadType.Del
                                                                                    : StringUtils2.equalsIgnoreCase("Clear", (String) v.getTag())
                                                                                                                                            ? KeypadType.Clear
                                                                                                                                            : StringUtils2.equalsIgnoreCase("Ok", (String) v.getTag())
                                                                                                                                                                                                    ? KeypadType.Ok : KeypadType.CharInput;
    }

    private void bindClickListeners(ViewGroup vg, View.OnClickListener listener) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View v = vg.getChildAt(i);
            // Groups are only descended into and never bound themselves, even when tagged.
            if (v instanceof ViewGroup) {
                bindClickListeners((ViewGroup) v, listener);
            } else {
                if (v.getTag() != null) {
                    v.setOnClickListener(listener);
                }
            }
        }
    }

    public final void show() {
        // Does nothing when the popup is already showing, so the show callback fires once per
        // opening; keypadShown is still set true either way.
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (showListener != null) showListener.onKeypadShow();
            // Anchored on fragment_container inside rootView with bottom gravity and zero offset,
            // so rootView must already be attached to a window.
            popupWindow.showAtLocation((View) rootView.findViewById(R.id.fragment_container), Gravity.BOTTOM, 0, 0);
            // One-shot listener: after the popup's first layout it moves focus to the speech key,
            // then removes itself so later layouts leave focus alone.
            keypadView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    keypadView.findViewById(R.id.speechSearchbtn).requestFocus();
                    keypadView.removeOnLayoutChangeListener(this);
                }
            });
        }
        keypadShown = true;
    }

    public final void focusOkButton() {
        // Only acts while the popup is open, since the keys are not on screen otherwise.
        if (popupWindow.isShowing()) {
            keypadView.findViewById(R.id.BtnOk).requestFocus();
        }
    }

    public final void setOkText(String text) {
        if (popupWindow.isShowing()) {
            ((Button) keypadView.findViewById(R.id.BtnOk)).setText(text);
        }
    }


    public final void hide() {
        // Does nothing if the popup is already closed or was never built.
        if (popupWindow != null && popupWindow.isShowing()) {
            if (showListener != null) showListener.onKeypadDismiss();
            popupWindow.dismiss();
        }
    }
}
