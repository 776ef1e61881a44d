package com.iflytek.aichang.downloader;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.common.Files;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.PhotoGetResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetCoverPhotosRequest;
import com.iflytek.aichang.tv.model.PhotoInfoEntity;
import com.iflytek.aichang.util.Util;
import com.iflytek.utils.string.StringUtil;

import java.io.File;

/**
 * Fetches the photos of one cover id through GetCoverPhotosRequest, in pages of 20 starting at the
 * inherited start offset, and stores them under cover/<coverId>/. A non-empty page adds each
 * non-empty encoded source URL to picsUrl, moves start on by the returned Count and posts
 * MSG_DOWNLOAD_PICTURE. Start becomes -1 once it passes Total. A failure or error asks for the
 * same page again after 5 s.
 */
public class CoverPicDownloader extends SlideShowPicDownloader {

    protected static final String DOWNLOAD_PATH = Files.SLIDE_SHOW_PICS_PATH + "cover" + File.separator;
    protected String coverId = "0";

    public CoverPicDownloader(String coverId) {
        this.coverId = coverId;
    }

    @Override
    String getRootPath() {
        return DOWNLOAD_PATH;
    }

    @Override
    public String getPicsPath() {
        // A separate folder per cover, e.g. coverId "42" gives SLIDE_SHOW_PICS_PATH + "cover/42/".
        return DOWNLOAD_PATH + coverId + File.separator;
    }

    @Override
    public JsonRequest getRequest() {
        JsonRequest resourcesRequest = new GetCoverPhotosRequest(
                coverId, start, 20,
                new DefaultResponseDelivery1<>(
                        new DefaultResponseDelivery1.ResponseListener<ResponseEntity<PhotoGetResult>>() {

                            @Override
                            public void onResponseSuccess(
                                    ResponseEntity<PhotoGetResult> request) {
                                // An empty page schedules nothing, so downloading does not start
                                // from it.
                                if(request.Result.photoInfoEntities.size() != 0){
                                    for(PhotoInfoEntity photoInfoEntity : request.Result.photoInfoEntities) {
                                        if (StringUtil.isNotEmpty(photoInfoEntity.urlsource)) {
                                            picsUrl.add(Util.encodeURL(photoInfoEntity.urlsource));
                                        }
                                    }
                                    // Example: start 0, Count 20, Total 35 gives 20. The next page
                                    // of 15 gives 35, which is not greater than 35, so start stays
                                    // 35 rather than -1.
                                    start = start + request.Result.Count;
                                    if(start > request.Result.Total){
                                        start = -1;
                                    }
                                    handler.sendEmptyMessage(MSG_DOWNLOAD_PICTURE);
                                }
                            }

                            @Override
                            public void onResponseFailed(ResponseEntity<PhotoGetResult>request, boolean hasToasted) {
                                // Retries the request 5 s later.
                                handler.sendEmptyMessageDelayed(MSG_REQUEST_PICTURES, 5000);
                            }

                            @Override
                            public void onResponseError(VolleyError error) {
                                // A network error retries after the same 5 s delay.
                                handler.sendEmptyMessageDelayed(MSG_REQUEST_PICTURES, 5000);
                            }
                        }, false));
        return resourcesRequest;
    }
}
