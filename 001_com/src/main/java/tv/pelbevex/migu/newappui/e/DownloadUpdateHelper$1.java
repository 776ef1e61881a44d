package tv.pelbevex.migu.newappui.e;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import tv.pelbevex.migu.utils.PrefUtils;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.LatestVersionEntry;

/** The latest version's answer: a newer version code starts its download. */
public final class DownloadUpdateHelper$1 implements ApiConnector.ResponseListener<LatestVersionEntry> {
    private final DownloadUpdateHelper helper;

    public DownloadUpdateHelper$1(DownloadUpdateHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(LatestVersionEntry entry) {
        if (entry.versionCode <= Utils.getVersionCode() || entry.downloadUrl == null) {
            return;
        }
        DownloadManager manager = (DownloadManager) helper.context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(entry.downloadUrl));
        request.setTitle(entry.versionName);
        PrefUtils.saveDownloadID(helper.context, manager.enqueue(request));
    }

    @Override
    public void onFailed(String reason) {
        PrefUtils.saveDownloadID(helper.context, -1L);
    }
}
