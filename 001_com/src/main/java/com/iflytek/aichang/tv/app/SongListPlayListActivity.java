/*
 * Shows an MV column detail page. After the views are bound, showLaunchView adds a
 * SongListFragment with mv_list_item rows. It then loads columnId through loadMvList, or first
 * asks GetColumnProgramListRequest for a column and uses the first entry's columnno. loadMvList
 * requests the whole column in one page and fills the poster, name, count and fragment. A failed
 * response or network error on either request closes the page.
 */
package com.iflytek.aichang.tv.app;

import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.SongListFragment;
import com.iflytek.aichang.tv.app.fragment.SongListFragment_;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ColumnProgramResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SongProgramResult;
import com.iflytek.aichang.tv.http.request.GetColumnProgramListRequest;
import com.iflytek.aichang.tv.http.request.GetMVProgramListRequest;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * MV分类详情页
 */
@EActivity(R.layout.activity_mvlist_detail)
@PageName("page_2017_mv")
public class SongListPlayListActivity extends BaseActivity{
    /**
     * Read from the "columnno" extra; when blank, replaced by the number found by the column
     * lookup.
     */
    @Extra
    String columnId;

    @ViewById
    SimpleDraweeView posterView;
    @ViewById
    TextView nameText;
    @ViewById
    TextView countText;
   
    protected SongListFragment songListFragment;

    protected int page = 1;
    /**
     * Integer.MAX_VALUE as page size asks for the whole column in a single page-1 request.
     */
    protected final int pageSize = Integer.MAX_VALUE;

    /**首次加载时为1, 之后累加已加载的歌曲数**/
    protected int loadedCount = 1;



    /**
     * Runs once the views are bound; the fragment is added before any request, so the callbacks
     * always have it to fill.
     */
    @AfterViews
    final void showLaunchView(){
            songListFragment = SongListFragment_.ensureAdapter().itemLayoutId(R.layout.mv_list_item).build();
            getSupportFragmentManager().beginTransaction().add(R.id.mvlist_flyt_detail,songListFragment).commitAllowingStateLoss();
        // A blank columnId falls back to a column lookup; a zero Total closes the page with a
        // toast, while a null Result only shows the toast.
        if (StringUtils2.isNotBlank(columnId)) {
            loadMvList();
        } else {
            GetColumnProgramListRequest irequest = new GetColumnProgramListRequest("2", 1, 1, new DefaultResponseDelivery1<ColumnProgramResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<ColumnProgramResult>>() {
                @Override
                public void onResponseFailed(ResponseEntity<ColumnProgramResult> responseEntity, boolean isDataError) {
                    finish();
                    ToastUtils.showOnFailure(isDataError);
                }

                @Override
                public void onResponseSuccess(ResponseEntity<ColumnProgramResult> responseEntity) {
                    // Skips the rest if the fragment is being removed by the time the answer
                    // arrives.
                    if (songListFragment.isRemoving()) {
                        return;
                    }
                    if (responseEntity.Result == null) {
                        ToastUtils.logAndShowResource(R.string.response_failed);
                        return;
                    }
                    if (responseEntity.Result.Total > 0) {
                        ColumnProgramResult result = responseEntity.Result;
                        columnId = result.songResourceEntities.get(0).columnno;
                        loadMvList();
                    } else {
                        finish();
                        ToastUtils.logAndShowResource(R.string.response_failed);
                    }

                }

                @Override
                public void onResponseError(VolleyError error) {
                    finish();

                }
            }));
            irequest.postRequest();
        }
    }





    /**
     * Unlike the lookup request, this one is also passed to addRequest.
     */
    public void loadMvList(){
        GetMVProgramListRequest irequest = new GetMVProgramListRequest(columnId, page, pageSize, new DefaultResponseDelivery1<SongProgramResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<SongProgramResult>>() {
            @Override
            public void onResponseFailed(ResponseEntity<SongProgramResult> responseEntity, boolean isDataError) {
                finish();
                ToastUtils.showOnFailure(isDataError);
            }

            @Override
            public void onResponseSuccess(ResponseEntity<SongProgramResult> responseEntity) {
                // A removed or detached fragment, or a null Result, leaves the page unchanged.
                if (songListFragment.isRemoving() || songListFragment.isDetached()) {
                    return;
                }

                if (responseEntity.Result == null) {
                    return;
                }
                // Spaces become %20 before encodeMixed; the poster is loaded at fhd_300 square.
                FrescoHelper.loadResized(posterView, AppUtil.encodeMixed(responseEntity.Result.ColumnEntity.tvsmallpic.replace(" ", "%20")), DeviceUtils.getDimensionPx(R.dimen.fhd_300), DeviceUtils.getDimensionPx(R.dimen.fhd_300));
                nameText.setText(responseEntity.Result.ColumnEntity.columnname);
                countText.setText(getString(R.string.song_count, responseEntity.Result.songResourceEntities.size()));
                songListFragment.updateSongs(responseEntity.Result.songResourceEntities, true);
                // loadedCount at 1 marks the first load, when focus goes to the first item; after
                // 12 items it becomes 13 and later loads skip this step.
                if(loadedCount == 1){
                    songListFragment.focusFirstItem();
                }
                loadedCount += responseEntity.Result.songResourceEntities.size();
            }

            @Override
            public void onResponseError(VolleyError error) {
                finish();
            }
        }));
        irequest.postRequest();
        addRequest(irequest);
    }



}
