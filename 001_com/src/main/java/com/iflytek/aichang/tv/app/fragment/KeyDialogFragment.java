/*
 * A popup that lets the user choose one of up to five characters from a single keypad key,
 * arranged as a cross of top, centre, left, right and bottom buttons. The character string comes
 * from the arguments, or is set directly on the field by the caller. setKeyLabels places it on the
 * buttons in keyButtonIds order. D-pad presses highlight the matching button on key-down and
 * commit its character on key-up. Clicks commit the same way. selectKey hands the character to
 * keypadListener as CharInput and dismisses the dialog.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.listener.KeypadType;
import com.iflytek.aichang.tv.app.fragment.listener.OnKeypadListener;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.string.StringUtils2;

/**
 * 说明:单个按键上多个字符的选择弹框
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class KeyDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Index order is the key number used everywhere: 0 top, 1 centre, 2 left, 3 right, 4 bottom.
     * Character i of keyChars is shown on keyButtonIds[i], so "abcd" puts a on top, b in the
     * centre, c left and d right.
     */
    static final private int[] keyButtonIds = new int[] { R.id.k_top, R.id.k_center, R.id.k_left, R.id.k_right, R.id.k_bottom };
    private View contentView;
    OnKeypadListener keypadListener;
    View centerView;

    public static KeyDialogFragment newInstance(String key) {
        KeyDialogFragment fragment = new KeyDialogFragment();

        Bundle args = new Bundle();
        args.putString("key_chars", key);
        fragment.setArguments(args);

        return fragment;
    }

    String keyChars;
    boolean hasFourKeys;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reads the characters passed to newInstance. A caller that assigns keyChars directly
        // before show gets the same value overwritten here.
        keyChars = getArguments().getString("key_chars");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogNoTitleStyleTranslucentBg);
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.iflytek_keypad_popupwindow2, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Anchors the window at the top-left so that x and y act as pixel offsets from that corner
        // rather than from the centre.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        windowParams.x = DeviceUtils.getDimensionPx(R.dimen.fhd_38);
        windowParams.y = DeviceUtils.getDimensionPx(R.dimen.fhd_188);
        windowParams.width = DeviceUtils.getDimensionPx(R.dimen.fhd_441);
        windowParams.height = DeviceUtils.getDimensionPx(R.dimen.fhd_646);

        // Clears the dim flag so the screen behind the popup keeps its normal brightness.
        windowParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        Window dialogWindow = dialog.getWindow();

        windowParams = dialogWindow.getAttributes();
        contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_anim_in));

        window.setAttributes(windowParams);

        View keypad = contentView;
        keypad.findViewById(R.id.k_center).setOnClickListener(this);
        keypad.findViewById(R.id.k_bottom).setOnClickListener(this);
        keypad.findViewById(R.id.k_left).setOnClickListener(this);
        keypad.findViewById(R.id.k_top).setOnClickListener(this);
        keypad.findViewById(R.id.k_right).setOnClickListener(this);

        // The listener returns true for every event, so all keys are consumed while the popup has
        // focus.
        keypad.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Passing a null view makes moveFocus only translate the key code without
                    // touching backgrounds. selectKey then clears the highlight and commits the
                    // character, so a direction key chooses its character on release.
                    int keyNo = moveFocus(keyCode, null);
                    if(selectKey(v, keyNo)) {
                    }
                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        KeyDialogFragment.this.dismiss();
                    }else {
                        // Removes the initial centre highlight before moveFocus highlights the
                        // button for the pressed direction.
                        if(v.getId() != R.id.k_center) {
                            centerView.setBackgroundResource(R.drawable.key_bg_shape);
                        }
                        moveFocus(keyCode, v);
                    }
                }
                return true;
            }
        });
        setKeyLabels(keypad, keyChars);
        setCancelable(true);

        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentView.postInvalidate();
            }
        }, 2);
    }

    private void setKeyLabels(View keypad, String keyChars) {
        // Each character indexes keyButtonIds, so the string must be at most five characters long.
        for (int i = 0; i < keyChars.length(); i++) {
            Button keyButton = (Button) keypad.findViewById(keyButtonIds[i]);
            keyButton.setText("" + keyChars.charAt(i));
        }

        // With four characters the bottom button has nothing to show and is hidden. hasFourKeys
        // then makes D-pad down act like centre in moveFocus.
        if (keyChars.length() == 4) {
            keypad.findViewById(keyButtonIds[4]).setVisibility(View.GONE);
            hasFourKeys = true;
        }
        centerView = keypad.findViewById(R.id.k_center);
        // The centre button starts highlighted as the default choice.
        centerView.setBackgroundResource(R.drawable.key_bg_select_shape);
    }

    /**
     * Maps a key code to a key number. Centre and Enter give 1, up 0, left 2, right 3, down 4, and
     * anything else -1. When a view is given, that button is also highlighted.
     */
    private int moveFocus(int keyCode, View view) {
        View v = view;
        boolean hasView = v != null;
        int keyNo = -1;
        if (hasFourKeys && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                keyNo = 1;
                if (hasView) {
                    v.findViewById(R.id.k_center).setBackgroundResource(R.drawable.key_bg_select_shape);
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                keyNo = 4;
                if (hasView) {
                    v.findViewById(R.id.k_bottom).setBackgroundResource(R.drawable.key_bg_select_shape);
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                keyNo = 2;
                if (hasView) {
                    v.findViewById(R.id.k_left).setBackgroundResource(R.drawable.key_bg_select_shape);
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                keyNo = 3;
                if (hasView) {
                    v.findViewById(R.id.k_right).setBackgroundResource(R.drawable.key_bg_select_shape);
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP: {
                keyNo = 0;
                if (hasView) {
                    v.findViewById(R.id.k_top).setBackgroundResource(R.drawable.key_bg_select_shape);
                }
                break;
            }
            default:
                break;
        }
        return keyNo;
    }

    private boolean selectKey(View popview, int keyNo) {
        if(keyNo != -1) {
            View selectedView = popview.findViewById(keyButtonIds[keyNo]);
            selectedView.setBackgroundResource(R.drawable.key_bg_shape);
        }

        // Commits only when the key number has a character and it is not blank. For example, keyNo
        // 3 with "abc" fails the length check and nothing is sent. Without a listener the dialog
        // also stays open.
        if (keyNo >= 0 && keyChars.length() > keyNo && StringUtils2.isNotBlank(keyChars.substring(keyNo, keyNo + 1))
                && keypadListener != null) {
            keypadListener.onKeypadKey(KeypadType.CharInput, keyChars.substring(keyNo, keyNo + 1));
            KeyDialogFragment.this.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void dismissAllowingStateLoss() {
        centerView = null;
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Any id not listed, including k_top, keeps key number 0, the top button.
        int keyNo = 0;
        switch (v.getId()) {
            case R.id.k_center:
                keyNo = 1;
                break;
            case R.id.k_left:
                keyNo = 2;
                break;
            case R.id.k_right:
                keyNo = 3;
                break;
            case R.id.k_bottom:
                keyNo = 4;
            default:
                break;
        }
        selectKey(contentView, keyNo);
    }
}
