package tv.pelbevex.migu.newappui.e;

import android.content.Context;

/**
 * Self-update: asks the server for the latest version, downloads a newer one with the
 * DownloadManager (its id kept in the preferences), and offers to install a finished download.
 */
public class DownloadUpdateHelper {
    private static DownloadUpdateHelper instance;

    public final Context context;

    private DownloadUpdateHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadUpdateHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadUpdateHelper(context);
        }
        return instance;
    }
}
