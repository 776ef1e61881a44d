/*
 * Checks for a newer version, downloads it through DownloadManager and wires the buttons of an
 * install prompt. The flow runs through the nested listeners. LatestVersionListener compares
 * version codes, enqueues the download and keeps its id in the preferences, or saves -1 on
 * failure. The other listeners scale the prompt's buttons on focus and either install the named
 * file or close the dialog. Every listener reaches the context through one shared instance.
 */
package tv.pelbevex.migu.newappui.e;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import tv.pelbevex.migu.utils.PrefUtils;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.LatestVersionEntry;

/**
 * Self-update: asks the server for the latest version, downloads a newer one with the
 * DownloadManager (its id kept in the preferences), and offers to install a finished download.
 */
public class DownloadUpdateHelper {
    /**
     * Created lazily by the first getInstance call and shared after that.
     */
    private static DownloadUpdateHelper instance;

    public final Context context;

    private DownloadUpdateHelper(Context context) {
        // The application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized, so two threads' first calls cannot make two instances. Later calls ignore
     * their context.
     */
    public static synchronized DownloadUpdateHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadUpdateHelper(context);
        }
        return instance;
    }

    /** The latest version's answer: a newer version code starts its download. */
    public static final class LatestVersionListener implements ApiConnector.ResponseListener<LatestVersionEntry> {
        private final DownloadUpdateHelper helper;

        public LatestVersionListener(DownloadUpdateHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onSuccess(LatestVersionEntry entry) {
            // Downloads only a strictly higher code with a URL. Example: installed 12, server 12
            // does nothing; server 13 enqueues.
            if (entry.versionCode <= Utils.getVersionCode() || entry.downloadUrl == null) {
                return;
            }
            DownloadManager manager = (DownloadManager) helper.context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(entry.downloadUrl));
            request.setTitle(entry.versionName);
            // enqueue returns the download's id, which is stored so a later start can find the
            // finished file.
            PrefUtils.saveDownloadID(helper.context, manager.enqueue(request));
        }

        @Override
        public void onFailed(String reason) {
            // Stores -1 as the download id when the version check fails.
            PrefUtils.saveDownloadID(helper.context, -1L);
        }
    }

    /** The install button of the install prompt grows while focused. */
    public static final class InstallButtonFocusListener implements View.OnFocusChangeListener {
        private final View button;

        public InstallButtonFocusListener(DownloadUpdateHelper helper, View button) {
            this.button = button;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Grows the button to 110% while focused and back to 100% when focus leaves, over 150
            // ms.
            float scale = hasFocus ? 1.1f : 1f;
            button.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
        }
    }

    /** The cancel button of the install prompt grows while focused. */
    public static final class CancelButtonFocusListener implements View.OnFocusChangeListener {
        private final View button;

        public CancelButtonFocusListener(DownloadUpdateHelper helper, View button) {
            this.button = button;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            float scale = hasFocus ? 1.1f : 1f;
            button.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
        }
    }

    /** Installs the downloaded package. */
    public static final class InstallClickListener implements View.OnClickListener {
        private final DownloadUpdateHelper helper;
        private final Dialog dialog;
        private final String fileName;

        public InstallClickListener(DownloadUpdateHelper helper, Dialog dialog, String fileName) {
            this.helper = helper;
            this.dialog = dialog;
            this.fileName = fileName;
        }

        @Override
        public void onClick(View v) {
            // The dialog is closed before the installer opens.
            dialog.dismiss();
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
            // NEW_TASK is needed because the application context, not an activity, starts the
            // installer.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            helper.context.startActivity(install);
        }
    }

    /** Closes the install prompt; the download stays for the next start. */
    public static final class CancelClickListener implements View.OnClickListener {
        private final Dialog dialog;

        public CancelClickListener(DownloadUpdateHelper helper, Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
