/*
 * Uploads cover photos as a multi-file post to tvUploadCoverPhotos. The constructor builds
 * AddPhotoParam from the photo list and photo id and keeps the file map. postRequest starts the
 * upload at the upload URL and stores the handler, and cancelRequest cancels through it once one
 * exists.
 */
package com.iflytek.aichang.tv.http.request;

import com.lidroid.xutils.http.HttpHandler;
import com.iflytek.aichang.tv.http.MultiFileUploadRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.AddPhotoParam;
import com.iflytek.aichang.tv.http.entity.response.AddPhotoResult;
import com.iflytek.aichang.tv.model.PhotoInfoEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

public class UploadPhotosRequest {
    static final String SERVICE_NAME = "tvUploadCoverPhotos";
    private AddPhotoParam requestEntity;
    private Map<String, File> files;
    /**
     * Null until postRequest runs; each post replaces it, so cancelRequest reaches only the most
     * recent upload.
     */
    private HttpHandler<String> httpHandler;

    public UploadPhotosRequest(List<PhotoInfoEntity> photos,String photoID, Map<String, File> files) {
        this.requestEntity = new AddPhotoParam(photos,photoID);
        this.files = files;
    }

    public UploadPhotosRequest postRequest(MultiFileUploadRequest.OnUploadInfoListener<AddPhotoResult> listener) {
        httpHandler = MultiFileUploadRequest.upload(
                UrlConfig.getUploadUrl(), SERVICE_NAME, requestEntity,
                files, listener, AddPhotoResult.getTypeToken());
        // Returning this lets the caller chain construction and posting, then keep the object to
        // cancel it later.
        return this;
    }

    public void cancelRequest() {
        if (httpHandler != null) {
            httpHandler.cancel();
        }
    }
}
