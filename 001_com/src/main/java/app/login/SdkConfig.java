package app.login;

import com.cmcc.migusso.sdk.common.TokenProcess;

/**
 * How the host app sets up the sign-in screens. The defaults use the system keyboard, no custom
 * background or cursor, no registration link, and a synchronous token check.
 */
public final class SdkConfig {

    private static final SdkConfig instance = new SdkConfig();

    /** The sign-in service's id and key for this app. */
    public String appId = "";
    public String appKey = "";
    /** Keys go to the screens' own key handler (on-screen keyboard) instead of the system. */
    public boolean useKeyHandler;
    /** Taps on the inputs open the key handler instead of the system keyboard. */
    public boolean customKeyboardEnabled;
    /** Background and focus-cursor drawables; 0 keeps the screens' own. */
    public int backgroundResId;
    public int cursorResId;
    public boolean registerEnabled;
    /** The token process answers later through the screen's handleAsyncResult. */
    public boolean useAsyncResult;
    /** The user may cancel the loading dialog. */
    public boolean cancelable;
    /** Turns a sign-in token into the app's login; null when the app takes none. */
    public TokenProcess tokenProcess;

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return instance;
    }
}
