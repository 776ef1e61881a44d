/*
 * Uploads a cover as a multi-file post. The constructor wraps the cover info into UploadCoverParam
 * and keeps the file map. postRequest hands both to MultiFileUploadRequest.upload against the
 * upload URL and stores the returned handler. cancelRequest works through that handler, so it does
 * nothing before postRequest.
 */
package com.iflytek.aichang.tv.http.request;

import com.lidroid.xutils.http.HttpHandler;
import com.iflytek.aichang.tv.http.MultiFileUploadRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.UploadCoverParam;
import com.iflytek.aichang.tv.http.entity.response.UploadCoverResult;
import com.iflytek.aichang.tv.model.CoverEntity;

import java.io.File;
import java.util.Map;

public class UploadCoverRequest {
    static final String SERVICE_NAME = "tvUploadCover";
    private UploadCoverParam requestEntity;
    private Map<String, File> files;
    /**
     * Null until postRequest runs. A second postRequest overwrites it, so after that only the
     * latest upload can be cancelled.
     */
    private HttpHandler<String> httpHandler;

    public UploadCoverRequest(CoverEntity coverInfo, Map<String, File> files) {
        this.requestEntity = new UploadCoverParam(coverInfo);
        this.files = files;
    }

    public UploadCoverRequest postRequest(MultiFileUploadRequest.OnUploadInfoListener<UploadCoverResult> listener) {
        httpHandler = MultiFileUploadRequest.upload(
                UrlConfig.getUploadUrl(), SERVICE_NAME, requestEntity,
                files, listener, UploadCoverResult.getTypeToken());
        // Returns this so a caller can create, post and keep the object for a later cancel in one
        // expression.
        return this;
    }

    public void cancelRequest() {
        // The null check makes a cancel before any post a harmless no-op.
        if (httpHandler != null) {
            httpHandler.cancel();
        }
    }
}
