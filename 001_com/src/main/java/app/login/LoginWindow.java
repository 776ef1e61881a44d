package app.login;

import android.view.Window;

/**
 * The window a login page is shown in: its size and the end of the login.
 */
public interface LoginWindow {
    Window getWindow();

    void finishLogin();
}
