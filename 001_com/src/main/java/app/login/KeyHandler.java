package app.login;

import android.app.Activity;
import android.view.KeyEvent;

import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;

/**
 * Remote-control typing for the sign-in screens when the system keyboard is not used: once an input
 * is chosen (showSoftInput) the screen's keys go to keyboardView, which types digits into it, deletes
 * with DEL and lets go with BACK. Arrow keys and OK move focus as usual.
 */
public final class KeyHandler {

    final Activity activity;
    public PlayerControl playerControl;
    public final KeyboardView keyboardView = new KeyboardView();
    private HomeEditText target;

    public KeyHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean isActive() {
        return target != null;
    }

    public void showSoftInput(HomeEditText edit) {
        target = edit;
        edit.requestFocus();
    }

    /**
     * The key receiver while an input is chosen.
     */
    public final class KeyboardView {
        /**
         * @return true when the key was used here
         */
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            HomeEditText edit = target;
            if (edit == null) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                target = null;
                return true;
            }
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                edit.append(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                int length = edit.getText().length();
                if (length > 0) {
                    edit.getText().delete(length - 1, length);
                }
                return true;
            }
            return activity.getWindow().superDispatchKeyEvent(event);
        }
    }
}
