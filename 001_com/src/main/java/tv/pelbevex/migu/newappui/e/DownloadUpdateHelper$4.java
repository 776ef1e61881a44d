package tv.pelbevex.migu.newappui.e;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/** Installs the downloaded package. */
public final class DownloadUpdateHelper$4 implements View.OnClickListener {
    private final DownloadUpdateHelper helper;
    private final Dialog dialog;
    private final String fileName;

    public DownloadUpdateHelper$4(DownloadUpdateHelper helper, Dialog dialog, String fileName) {
        this.helper = helper;
        this.dialog = dialog;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        helper.context.startActivity(install);
    }
}
