/*
 * Pages through the pictures of one song picture id, 20 entries per request. Each non-empty
 * encoded URL is appended to pendingUrls, and files are stored in resource/<id>/ under the
 * pictures folder. A success adds the returned Count to pageIndex and sets it to -1 after Total,
 * which ends fetching. Errors and failures retry the same page after 5 s.
 */
package com.iflytek.aichang.downloader;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.PhotoGetResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetSongPicRequest;
import com.iflytek.aichang.tv.model.PhotoInfoEntity;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.utils.string.StringUtil;

import java.io.File;

/**
 * 歌曲图片
 * 
 *
 */
public final class SongPicDownloader extends AbstractDownloader {

    protected static final String RESOURCE_DIR =CachePaths.picsDir + "resource" + File.separator;

    /**
     * 图片下载器
     */
    public SongPicDownloader(String picId) {
        // Field initializers run before this body, so the "0" default below is overwritten by the
        // argument despite being declared later.
        this.picId = picId;
    }

    protected String picId = "0";

    /**
     * @see AbstractDownloader#getBaseDir()
     */
    @Override
    final String getBaseDir() {
        return RESOURCE_DIR;
    }

    @Override
    public final String getDirectory() {
        return RESOURCE_DIR + picId + File.separator;
    }

    /**
     * 歌曲图片请求
     */
    @Override
    public final JsonRequest createRequest() {
        DefaultResponseDelivery1<PhotoGetResult> responseDelivery1 = new DefaultResponseDelivery1<PhotoGetResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<PhotoGetResult>>() {
            @Override
            public void onResponseError(VolleyError error) {
                handler.sendEmptyMessageDelayed(0, 5 * 1000);
            }

            @Override
            public void onResponseSuccess(ResponseEntity<PhotoGetResult> response) {
                // An empty page posts nothing, so the loop halts until resume.
                if (response.Result.photoInfoEntities.size() != 0) {
                    for (PhotoInfoEntity photoInfoEntity : response.Result.photoInfoEntities) {
                        if (StringUtil.isNotEmpty(photoInfoEntity.urlsource)) {
                            pendingUrls.add(AppUtil
                                    .encodeMixed(photoInfoEntity.urlsource));
                        }
                    }
                    // For example, starting at 1 with Count 20 and Total 15 gives 21 > 15, so
                    // pageIndex becomes -1 after one page.
                    pageIndex = pageIndex + response.Result.Count;
                    if (pageIndex > response.Result.Total)
                        pageIndex = -1;// 完成
                    handler.sendEmptyMessage(1);
            }
            }

            @Override
            public void onResponseFailed(ResponseEntity<PhotoGetResult> response, boolean isFromCache) {
                handler.sendEmptyMessageDelayed(0, 5 * 1000);
            }

        });
        return new GetSongPicRequest(picId, pageIndex, 20, responseDelivery1);
    }
}
