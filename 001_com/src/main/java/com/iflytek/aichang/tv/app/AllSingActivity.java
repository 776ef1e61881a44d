/*
 * Reuses the song-list detail page for one list loaded in a single request. showLaunchView asks
 * for the current page with Integer.MAX_VALUE as the second argument and, on success, fills the
 * poster, title, song count and list from the SongProgramResult. A refused response shows a toast
 * unless it is a repeat and then closes the page. A network error closes the page without a toast.
 */
package com.iflytek.aichang.tv.app;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SongProgramResult;
import com.iflytek.aichang.tv.http.request.GetAllSingListRequest;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.aichang.util.StringUtils;
import com.iflytek.utils.common.ToastUtils;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_songlist_detail)
@PageName("page_all_sing")
public class AllSingActivity extends SongListDetailActivity {
    @Override
    public final void showLaunchView() {
        //进行网络请求_获取全部数据
        GetAllSingListRequest allSingListRequest = new GetAllSingListRequest(page, Integer.MAX_VALUE, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseSuccess(Object result) {
                ResponseEntity response = (ResponseEntity) result;
                // A response that arrives while the song-list fragment is being removed is
                // dropped, so no views are touched.
                if (songListFragment.isRemoving()) return;
                // Spaces in the poster address become %20 before encodeChinese runs, and the image
                // is loaded at the fhd_300 size in both directions.
                FrescoHelper.loadResized(posterView,
                        StringUtils.encodeChinese(((SongProgramResult) response.Result).poster.replace(" ", "%20")),
                        DeviceUtils.getDimensionPx(R.dimen.fhd_300), DeviceUtils.getDimensionPx(R.dimen.fhd_300));
                nameText.setText("\u5927\u5bb6\u90fd\u5728\u5531");
                countText.setText("\u6b4c\u66f2 " + ((SongProgramResult) response.Result).songResourceEntities.size() + "\u9996");
                songListFragment.updateSongs(((SongProgramResult) response.Result).songResourceEntities, true);
                // focusFirstItem runs only when loadedCount is 1 before this batch is added.
                // The count then grows by the number of songs received.
                if (loadedCount == 1) {
                    songListFragment.focusFirstItem();
                }
                loadedCount += ((SongProgramResult) response.Result).songResourceEntities.size();
            }

            @Override
            public void onResponseFailed(Object errCodeDescribe, boolean repeat) {
                if (!repeat) {
                    ToastUtils.logAndShowResource(R.string.response_failed);
                }
                finish();
            }

            @Override
            public void onResponseError(VolleyError volleyError) {
                finish();
            }
        }));
        // The request is posted first and only then handed to addRequest.
        allSingListRequest.postRequest();
        addRequest((Request) allSingListRequest);
    }
}
