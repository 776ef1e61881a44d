package tv.pelbevex.migu.newappui.e;

import android.app.Dialog;
import android.view.View;

/** Closes the install prompt; the download stays for the next start. */
public final class DownloadUpdateHelper$5 implements View.OnClickListener {
    private final Dialog dialog;

    public DownloadUpdateHelper$5(DownloadUpdateHelper helper, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
