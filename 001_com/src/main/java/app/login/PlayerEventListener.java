/*
 * Key listener bound to one HomeEditText that acts only on key-down events. It types digit keys
 * into the field and deletes its last character on DEL, and returns any other key unhandled so
 * normal focus movement goes on.
 */
package app.login;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;

/**
 * Typing into an input that takes no keyboard (input type none): digits are appended and DEL removes
 * the last character.
 */
public final class PlayerEventListener implements View.OnKeyListener {

    final Activity activity;
    private final HomeEditText edit;

    public PlayerEventListener(Activity activity, HomeEditText edit) {
        this.activity = activity;
        this.edit = edit;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down acts, so each press types once; key-up events pass through.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // The digit key codes are consecutive, so KEYCODE_7 minus KEYCODE_0 gives the digit 7.
            edit.append(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            int length = edit.getText().length();
            // On an empty field DEL deletes nothing but is still consumed.
            if (length > 0) {
                edit.getText().delete(length - 1, length);
            }
            return true;
        }
        return false;
    }
}
