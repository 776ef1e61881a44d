/*
 * Pages through the photo list of one cover id, 20 entries per request. Each non-empty encoded URL
 * is appended to pendingUrls, and downloads go into cover/<id>/ under the pictures folder. Each
 * success advances pageIndex by the returned Count and sets it to -1 once it passes Total, which
 * stops fetchRemote. Errors and failures retry the same page after 5 s.
 */
package com.iflytek.aichang.downloader;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.PhotoGetResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetCoverPhotosRequest;
import com.iflytek.aichang.tv.model.PhotoInfoEntity;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.utils.string.StringUtil;

import java.io.File;

/**
 * 轮播图
 * 
 *
 */
public final class CoverPhotoDownloader extends AbstractDownloader {

    protected static final String COVER_DIR =CachePaths.picsDir + "cover" + File.separator;

    protected String coverId = "0";

    /**
     * 图片下载器
     */
    public CoverPhotoDownloader(String coverId) {
        this.coverId = coverId;
    }

    @Override
    public final String getDirectory() {
        return COVER_DIR + coverId + File.separator;
    }

    @Override
    final String getBaseDir() {
        // This folder's subfolders are the ones trimmed to at most five by the AbstractDownloader
        // constructor.
        return COVER_DIR;
    }

    @Override
    public final JsonRequest createRequest() {
        DefaultResponseDelivery1<PhotoGetResult> responseDelivery1 = new DefaultResponseDelivery1<PhotoGetResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<PhotoGetResult>>() {
            @Override
            public void onResponseError(VolleyError error) {
                handler.sendEmptyMessageDelayed(0, 5 * 1000);
            }

            @Override
            public void onResponseSuccess(ResponseEntity<PhotoGetResult> response) {
                // An empty page posts nothing, so the loop halts with pageIndex unchanged until
                // resume.
                if (response.Result.photoInfoEntities.size() != 0) {
                    for (PhotoInfoEntity photoInfoEntity : response.Result.photoInfoEntities) {
                        if (StringUtil.isNotEmpty(photoInfoEntity.urlsource)) {
                        	
                            pendingUrls.add(AppUtil
                                    .encodeMixed(photoInfoEntity.urlsource));
                        }
                    }
                    // For example, pageIndex 1, Count 20 and Total 35 give 21; the next page gives
                    // 41 > 35, so it becomes -1.
                    pageIndex = pageIndex + response.Result.Count;
                    if (pageIndex > response.Result.Total)
                        pageIndex = -1;// 完成
                    // Sent without delay so downloading starts as soon as a page of URLs arrives.
                    handler.sendEmptyMessage(1);                            
                }
            }

            @Override
            public void onResponseFailed(ResponseEntity<PhotoGetResult> response, boolean isFromCache) {
                handler.sendEmptyMessageDelayed(0, 5 * 1000);
            }
        }, false);
        return new GetCoverPhotosRequest(coverId, pageIndex, 20, responseDelivery1);
    }
}
