package app.login;

/**
 * What a sign-in screen shows for its page handler. Toast type 1 is a success, 2 an error.
 */
public interface SsoView {
    void showToast(String message, int type);

    void showLoading(String message);

    void setLoadingCancelable(boolean cancelable);

    void dismissLoading();

    void showMessage(String message);

    void showMessageDialog(String title, String message);

    String getAppId();

    String getAppKey();
}
