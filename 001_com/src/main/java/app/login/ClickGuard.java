package app.login;

import android.view.View;

import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;

/**
 * A tap on an input hands it to the key handler; taps within 500 ms of the last are ignored.
 */
public final class ClickGuard implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500;

    private final KeyHandler keyHandler;
    private long lastClick;

    public ClickGuard(KeyHandler keyHandler) {
        this.keyHandler = keyHandler;
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - lastClick < MIN_INTERVAL_MS) {
            return;
        }
        lastClick = now;
        if (keyHandler != null && view instanceof HomeEditText) {
            keyHandler.showSoftInput((HomeEditText) view);
        }
    }
}
