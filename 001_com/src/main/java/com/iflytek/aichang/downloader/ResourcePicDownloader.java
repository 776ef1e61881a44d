package com.iflytek.aichang.downloader;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.common.Files;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.PhotoGetResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetSongPicRequest;
import com.iflytek.aichang.tv.model.PhotoInfoEntity;
import com.iflytek.aichang.util.Util;
import com.iflytek.utils.string.StringUtil;

import java.io.File;

/**
 * Fetches the pictures of one song resource through GetSongPicRequest, in pages of 20 from the
 * inherited start offset, and stores them under resource/<resourceId>/. A non-empty page adds each
 * non-empty encoded source URL to picsUrl, moves start on by Count, sets it to -1 once it passes
 * Total, and posts MSG_DOWNLOAD_PICTURE. A failure or error retries after 5 s.
 */
public class ResourcePicDownloader extends SlideShowPicDownloader {

    protected static final String DOWNLOAD_PATH = Files.SLIDE_SHOW_PICS_PATH + "resource" + File.separator;
    protected String resourceId = "0";

    public ResourcePicDownloader(String resrouceId) {
        this.resourceId = resrouceId;
        // Called after resourceId is assigned, so it sees this instance's id rather than the
        // default "0".
        initCoverInfo();
    }

    @Override
    String getRootPath() {
        return DOWNLOAD_PATH;
    }

    @Override
    public String getPicsPath() {
        // For example, resourceId "7" gives SLIDE_SHOW_PICS_PATH + "resource/7/".
        return DOWNLOAD_PATH + resourceId + File.separator;
    }

    @Override
    public JsonRequest getRequest() {
        JsonRequest resourcesRequest = new GetSongPicRequest(
                resourceId, start, 20,
                new DefaultResponseDelivery1<>(
                        new DefaultResponseDelivery1.ResponseListener<ResponseEntity<PhotoGetResult>>() {

                            @Override
                            public void onResponseSuccess(
                                    ResponseEntity<PhotoGetResult> request) {
                                // An empty page schedules nothing.
                                if(request.Result.photoInfoEntities.size() != 0){
                                    for(PhotoInfoEntity photoInfoEntity : request.Result.photoInfoEntities) {
                                        if (StringUtil.isNotEmpty(photoInfoEntity.urlsource)) {
                                            picsUrl.add(Util.encodeURL(photoInfoEntity.urlsource));
                                        }
                                    }
                                    // Example: start 20 and Count 20 with Total 30 gives 40, which
                                    // is above 30, so start becomes -1.
                                    start = start + request.Result.Count;
                                    if(start > request.Result.Total){
                                        start = -1;
                                    }
                                    handler.sendEmptyMessage(MSG_DOWNLOAD_PICTURE);
                                }
                            }

                            @Override
                            public void onResponseFailed(ResponseEntity<PhotoGetResult>request, boolean hasToasted) {
                                // Retries the same page 5 s later.
                                handler.sendEmptyMessageDelayed(MSG_REQUEST_PICTURES, 5000);
                            }

                            @Override
                            public void onResponseError(VolleyError error) {
                                // A network error retries after the same 5 s delay.
                                handler.sendEmptyMessageDelayed(MSG_REQUEST_PICTURES, 5000);
                            }
                        }));
        return resourcesRequest;
    }
}
