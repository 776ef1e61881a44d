/*
 * Runs on mainHandler when a code expires or a request fails: it requests a new image and sends
 * refreshWhat so TokenHandler puts back the default prompt.
 */
package app.login;

import android.os.Message;

final class RefreshQrTask implements Runnable {
    private LoginQrView loginView;

    RefreshQrTask(LoginQrView loginView) {
        this.loginView = loginView;
    }

    public final void run() {
        this.loginView.requestQrCode();
        Message msg = Message.obtain();
        msg.what = this.loginView.refreshWhat;
        this.loginView.tokenHandler.sendMessage(msg);
    }
}
