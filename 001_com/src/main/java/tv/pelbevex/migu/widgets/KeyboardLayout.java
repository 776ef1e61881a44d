/*
 * A soft keyboard container that inflates keyboard_layout, finds the GridLayout inside it and
 * connects every child key to shared click, key and focus listeners that report to one
 * KeyboardInputListener. A click sends the key's button text through onInput. A DEL key-down sends
 * onDelete, and a digit key-down sends that digit; both are consumed even when no listener is set.
 * Each key is also tagged with its row and column, worked out from its child index, and with the
 * grid's row and column counts.
 */
package tv.pelbevex.migu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import tv.pelbevex.migu.R;

public class KeyboardLayout extends LinearLayout {
    /**
     * This stays null until setOnKeyboardInputListener is called; input that arrives before then
     * is dropped but still consumed.
     */
    private KeyboardInputListener inputListener = null;
    private GridLayout keyboardGrid;
    // add the onfocusChangeListener
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    };
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // handle the key event
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DEL:
                        if (inputListener != null) {
                            inputListener.onDelete();
                        }
                        return true;
                    case KeyEvent.KEYCODE_0:
                        if (inputListener != null) {
                            inputListener.onInput("0");
                        }
                        return true;
                    case KeyEvent.KEYCODE_1:
                        if (inputListener != null) {
                            inputListener.onInput("1");
                        }
                        return true;
                    case KeyEvent.KEYCODE_2:
                        if (inputListener != null) {
                            inputListener.onInput("2");
                        }
                        return true;
                    case KeyEvent.KEYCODE_3:
                        if (inputListener != null) {
                            inputListener.onInput("3");
                        }
                        return true;
                    case KeyEvent.KEYCODE_4:
                        if (inputListener != null) {
                            inputListener.onInput("4");
                        }
                        return true;
                    case KeyEvent.KEYCODE_5:
                        if (inputListener != null) {
                            inputListener.onInput("5");
                        }
                        return true;
                    case KeyEvent.KEYCODE_6:
                        if (inputListener != null) {
                            inputListener.onInput("6");
                        }
                        return true;
                    case KeyEvent.KEYCODE_7:
                        if (inputListener != null) {
                            inputListener.onInput("7");
                        }
                        return true;
                    case KeyEvent.KEYCODE_8:
                        if (inputListener != null) {
                            inputListener.onInput("8");
                        }
                        return true;
                    case KeyEvent.KEYCODE_9:
                        if (inputListener != null) {
                            inputListener.onInput("9");
                        }
                        return true;
                }
            }
            // Any other key, such as the D-pad or Enter, returns false, so focus movement and
            // click-on-Enter keep their default behaviour.
            return false;
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // handle the click event
            String text = ((Button) v).getText().toString();
            if (inputListener != null) {
                inputListener.onInput(text);
            }
        }
    };

    public KeyboardLayout(Context context) {
        super(context);
        initKeyboard(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeyboard(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initKeyboard(context);
    }

    public void setOnKeyboardInputListener(KeyboardInputListener listener) {
        inputListener = listener;
    }

    public int getKeyboardRows() {
        // These counts come from the GridLayout's own row and column configuration, not from its
        // number of children.
        return keyboardGrid.getRowCount();
    }

    public int getKeyboardCols() {
        return keyboardGrid.getColumnCount();
    }

    private void initKeyboard(Context context) {
        // add gridlayout
        setClickable(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
        // The view is inflated with a null root, so the layout params from its XML root are
        // dropped; they are replaced below with MATCH_PARENT and centred gravity.
        View vkeyboard = LayoutInflater.from(context).inflate(R.layout.keyboard_layout, null);
        setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams vkeyboardParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        vkeyboardParams.setMargins(0, 0, 0, 0);
        vkeyboardParams.gravity = Gravity.CENTER;
        vkeyboard.setLayoutParams(vkeyboardParams);
        keyboardGrid = (GridLayout) vkeyboard.findViewById(R.id.keyboard_layout);
        setSoftKeyClickListener(keyboardGrid);
        addView(vkeyboard);
    }

    private void setSoftKeyClickListener(GridLayout keyboardLayout) {
        if (keyboardLayout != null) {
            int maxRows = keyboardLayout.getRowCount();
            int maxCols = keyboardLayout.getColumnCount();
            for (int i = 0; i < keyboardLayout.getChildCount(); i++) {
                View focusedView = keyboardLayout.getChildAt(i);
                if (focusedView != null) {
                    // Example: with 6 columns, child 13 gets row 2 and column 1. This matches the
                    // grid only when the children fill it row by row in child order with no spans.
                    int row = i / maxCols;
                    int col = i % maxCols;
                    focusedView.setTag(R.id.row_coord, row);
                    focusedView.setTag(R.id.col_coord, col);
                    focusedView.setTag(R.id.max_rows, maxRows);
                    focusedView.setTag(R.id.max_cols, maxCols);
                    focusedView.setOnClickListener(clickListener);
                    focusedView.setOnKeyListener(keyListener);
                    // Every child must be a ScaledButton because of the cast that follows, and its
                    // scale-on-focus behaviour is turned off.
                    focusedView.setOnFocusChangeListener(focusListener);
                    ((ScaledButton) focusedView).scaleOnFocus = false;
                }
            }
        }
    }

    /**
     * onInput receives the string for one key, either a button label or a single digit; onDelete
     * is called for DEL.
     */
    public interface KeyboardInputListener {
        void onInput(String key);

        void onDelete();
    }
}
