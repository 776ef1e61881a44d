/*
 * Shows a small D-pad keypad dialog at a fixed window position and turns one remote-control
 * direction press into one character. The key string from newInstance is read in onAttach;
 * onCreateDialog then inflates the layout, places the window, wires the listeners and labels the
 * buttons. Character i of the string labels KEYPAD_KEYS[i], and getIndexByKeyCode maps each D-pad
 * code to that same index, so the string order is top, center, left, right, bottom. A key-down
 * highlights a button. A key-up clears the highlight, passes that button's character to the
 * OnKeypadListener and closes the dialog. Button clicks are turned into the same key-up events.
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
import android.widget.Button;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.listener.KeypadType;
import com.iflytek.aichang.tv.app.fragment.listener.OnKeypadListener;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.utils.string.StringUtil;

/**
 * 窗口
 * 即该弹出框不管从屏幕哪个位置都显示在指定的坐标(x,y)，宽度和高度也是设定的值
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MiniKeyDialogFragment extends DialogFragment {

    /**
     * 位置常量
     */
    private static final String POSITION = "position";
    private static final String KEY_CHARS = "key_chars";

    private OnKeypadListener keypadListener;
    /**
     * 键盘上的按键
     */
    private static final int[] KEYPAD_KEYS = new int[]{R.id.k_top, R.id.k_center, R.id.k_left
            , R.id.k_right, R.id.k_bottom};

    /**
     * Set by initKey when only four characters are given. The bottom button is then hidden and
     * Down is handled as Center.
     */
    private boolean downInvisable;

    /**
     * The button initKey highlights first. A later non-back key-down clears it, provided the view
     * receiving the event isn't the center key.
     */
    private View center;

    public void setKeypadListener(OnKeypadListener keypadListener) {
        this.keypadListener = keypadListener;
    }

    private String keys;

    public MiniKeyDialogFragment() {
    }

    public static MiniKeyDialogFragment newInstance(String keyChars) {
        MiniKeyDialogFragment fragment = new MiniKeyDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CHARS, keyChars);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onAttach replaces this value with the KEY_CHARS argument. A value set here lasts only if it
     * is set after attach.
     */
    public void setKeyChars(String keyChars) {
        this.keys = keyChars;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreateDialog, so initKey and the key listener see the string passed to
        // newInstance.
        keys = getArguments().getString(KEY_CHARS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化 dialog内容，定位自己的xml布局，并且显示
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogNoTitleStyleTranslucentBg);
        final View v = LayoutInflater.from(getActivity()).inflate(R.layout.iflytek_keypad_popupwindow_mini, null);

        dialog.setContentView(v);
        setLayout(dialog);
        setListeners(v, dialog);
        // Must follow setContentView so the buttons can be found. It also sets downInvisable,
        // which the key listener reads later.
        initKey(v, keys);

        setCancelable(true);// 允许取消
        dialog.setCanceledOnTouchOutside(true);// 点击屏幕其他地方,dialog消失
        return dialog;
    }

    /**
     * Labels one button per character in KEYPAD_KEYS order. For example, "ABCD" gives top A,
     * center B, left C and right D, and hides the bottom button. The center button is then drawn
     * as selected, so the dialog opens with a visible focus.
     */
    public void initKey(View parent, String chars) {
        for (int i = 0; i < chars.length(); i++) {
            ((Button) parent.findViewById(KEYPAD_KEYS[i])).setText(chars.charAt(i) + "");
        }
        if (chars.length() == 4) {
            parent.findViewById(KEYPAD_KEYS[4]).setVisibility(View.GONE);
            downInvisable = true;
        }
        center = parent.findViewById(R.id.k_center);
        center.setBackgroundResource(R.drawable.key_bg_select_shape);
    }


    private void setListeners(final View v, final Dialog dialog) {
        // Each click becomes a D-pad key-up, so touch input and remote input both go through the
        // single key listener below.
        v.findViewById(R.id.k_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here v is the root view, not the clicked button, and the synthetic D-pad key-up
                // is dispatched to the root view.
                v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
            }
        });

        v.findViewById(R.id.k_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
            }
        });

        v.findViewById(R.id.k_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
            }
        });

        v.findViewById(R.id.k_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
            }
        });

        v.findViewById(R.id.k_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
            }
        });
        // Returns true for every event, so no key reaches the dialog's default handling; Back
        // closes it through the explicit dismiss instead.
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Passing null only computes the index and highlights nothing. The matched
                    // button is then drawn unselected again.
                    int pos = getIndexByKeyCode(keyCode, null);

                    if (pos != -1) {
                        resetBackground(pos, v);
                    }
                    // A character is sent only when the index falls inside the string and that
                    // character isn't blank, and the dialog closes only when a listener is set.
                    // With "ABCDE", a Down release sends E. A space leaves the dialog open.
                    if (pos >= 0 && keys.length() > pos && StringUtil.isNotBlank(keys.substring(pos, pos + 1))) {
                        if (keypadListener != null) {
                            keypadListener.onKeypadKey(KeypadType.CharInput, keys.substring(pos, pos + 1));
                            dismiss();
                        }
                    }
                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                    } else {
                        // Drops the initial center highlight before the pressed key is
                        // highlighted.
                        if (v.getId() != R.id.k_center) {
                            center.setBackgroundResource(R.drawable.key_bg_shape_mini);
                        }
                        getIndexByKeyCode(keyCode, v);
                    }
                }
                return true;
            }

            // Returns -1 for any code other than the four directions, Center and Enter, and
            // highlights the matched button only when a view is given.
            private int getIndexByKeyCode(int keyCode, View v) {
                int pos = -1;
                boolean hasView = v != null;
                // With downInvisable set, Down is treated as Center. With "ABCD", a Down press
                // therefore selects index 1 and sends B, because the bottom button is hidden.
                switch (downInvisable && keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? KeyEvent.KEYCODE_DPAD_CENTER : keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        pos = 0;
                        if (hasView)
                            v.findViewById(R.id.k_top).setBackgroundResource(R.drawable.key_bg_select_shape);
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        pos = 1;
                        if (hasView)
                            v.findViewById(R.id.k_center).setBackgroundResource(R.drawable.key_bg_select_shape);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        pos = 2;
                        if (hasView)
                            v.findViewById(R.id.k_left).setBackgroundResource(R.drawable.key_bg_select_shape);

                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        pos = 3;
                        if (hasView)
                            v.findViewById(R.id.k_right).setBackgroundResource(R.drawable.key_bg_select_shape);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        pos = 4;
                        if (hasView)
                            v.findViewById(R.id.k_bottom).setBackgroundResource(R.drawable.key_bg_select_shape);
                        break;
                }
                return pos;
            }
        });
    }

    /**
     * Top-left gravity makes lp.x and lp.y offsets from the screen's top-left corner. Width and
     * height use the same dimension resource, so the window is square.
     */
    private void setLayout(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);

        lp.x = AppUtil.getDimen(R.dimen.fhd_315);
        lp.y = AppUtil.getDimen(R.dimen.fhd_281);
        lp.width = AppUtil.getDimen(R.dimen.fhd_413);
        lp.height = AppUtil.getDimen(R.dimen.fhd_413);

        //注意，要在dialogWindow.setAttributes(lp)这句话前面设置
        dialogWindow.setAttributes(lp);
    }


    /**
     * postion is an index from getIndexByKeyCode, 0 to 4, into KEYPAD_KEYS. The caller never
     * passes -1.
     */
    private void resetBackground(int postion, View v) {

        v.findViewById(KEYPAD_KEYS[postion]).setBackgroundResource(R.drawable.key_bg_shape_mini);
    }


    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }
}
