/*
 * Keypad callbacks: a key of some KeypadType with value, or text.
 */
package com.iflytek.aichang.tv.app.fragment.listener;

public interface OnKeypadListener {
    public void onKeypadKey(KeypadType keyType, String value);

    public void onKeypadText(String value);
}
