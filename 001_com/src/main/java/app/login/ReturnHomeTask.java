/*
 * Posted 2000 ms after LOGIN_COMPLETE, it closes the login window through finishLogin; the stored
 * handler is never read.
 */
package app.login;

final class ReturnHomeTask implements Runnable {
    private LoginQrView loginView;
    private LoginQrView.TokenHandler handler;

    ReturnHomeTask(LoginQrView.TokenHandler handler, LoginQrView loginView) {
        this.handler = handler;
        this.loginView = loginView;
    }

    public final void run() {
        this.loginView.viewConfig.finishLogin();
    }
}
