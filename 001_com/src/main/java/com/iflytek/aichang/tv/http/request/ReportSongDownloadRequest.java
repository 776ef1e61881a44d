/*
 * Reports a song download, passing id, type, download URL, download type, product id and origin
 * type, in that order, into a ReportSongDownloadParam. The NullResult reply and errors go to two
 * separate Volley listeners.
 */
package com.iflytek.aichang.tv.http.request;

import com.android.volley.Response;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReportSongDownloadParam;
import com.iflytek.aichang.tv.http.entity.response.NullResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;

/**
 * 歌曲下载上报
 *
 */
public class ReportSongDownloadRequest extends JsonRequest<NullResult> {

    static final String SERVICE_NAME = "tvReportSongDownload";

    /**
     * No getVersion override is declared, so the version comes from JsonRequest; every argument is
     * forwarded as a String unchanged.
     */
    public ReportSongDownloadRequest(String id, String type, String downloadUrl, String downloadType, String productId,
                              String originType, final Response.Listener<ResponseEntity<NullResult>> responseDelivery, final Response.ErrorListener errorListener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,
                new ReportSongDownloadParam( id,  type,  downloadUrl, downloadType, productId, originType),
                responseDelivery, errorListener, NullResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
