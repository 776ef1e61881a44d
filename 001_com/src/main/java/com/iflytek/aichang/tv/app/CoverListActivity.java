/*
 * Lists the covers for one tag in a grid. Covers load in pages, and each loaded page is mirrored
 * into the shared RandomListenQueue. showLaunchView sends one GetCoversByTagRequest at a time,
 * guarded by requesting and allLoaded. On success it appends the page to the adapter, the queue
 * and the local covers list, then moves offset forward. onRestart rebuilds the queue from covers,
 * and onDestroy clears the queue's cover list. The subclass sets tag, tagType, the views and the
 * adapter; the adapter is used only inside the success callback.
 */
package com.iflytek.aichang.tv.app;

import android.os.Bundle;
import android.support.v7.widget.NextRowGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.CoverListAdapter;
import com.iflytek.aichang.tv.componet.RandomListenQueue;
import com.iflytek.aichang.tv.controller.pay.ChannelChecker;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.CoverGetAllResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetCoversByTagRequest;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.cover_list_activity)
@PageName("page_cover_list")
@ReportParam("coverListType")
public class CoverListActivity extends BaseActivity {
    /**
     * Intent extras. tag appears in the title, and both values are passed to every page request.
     */
    @Extra
    String tagType, tag;
    @ViewById(value = R.id.cover_list_title)
    TextView titleView;
    @ViewById(R.id.cover_loading)
    LoadingImage loadingView;
    @ViewById(R.id.cover_list_grid)
    GridRecyclerView gridView;
    CoverListAdapter adapter;
    NextRowGridLayoutManager layoutManager;
    /**
     * requesting is true while a request is pending, and allLoaded turns true once offset passes
     * Total; either one makes showLaunchView return at once.
     */
    boolean requesting, allLoaded;
    int total;
    private GetCoversByTagRequest coverRequest;
    /**
     * Offset is 1-based. It starts at 1, a page of 30 moves it to 31, and with Total 30 that is
     * past the end, so allLoaded is set.
     */
    private int offset = 1;
    int pageSize = 30;
    /**
     * Holds every loaded cover in order, so that onRestart can refill the rebuilt queue with the
     * whole list.
     */
    private List<CoverEntity> covers = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuild the shared queue and refill it with the covers loaded so far
        RandomListenQueue.getInstance();
        RandomListenQueue.instance = null;
        RandomListenQueue.getInstance().coverListMode = true;
        RandomListenQueue.getInstance().addCovers(covers);
    }

    final void showLaunchView() {
        // Prevents overlapping requests and requests past the end.
        if (allLoaded || requesting)
            return;
        // Any earlier request object is cancelled before it is replaced.
        if (coverRequest != null)
            coverRequest.cancel();

        // Set before posting, so that a loadMore call made during the request returns early. Every
        // callback clears it again.
        requesting = true;
        coverRequest = new GetCoversByTagRequest(tag, tagType, offset, pageSize, new DefaultResponseDelivery1<CoverGetAllResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<CoverGetAllResult>>() {
                    @Override
                    public void onResponseFailed(ResponseEntity<CoverGetAllResult> request, boolean showToast) {
                        requesting = false;
                        loadingView.setVisibility(View.GONE);
                        ToastUtils.showOnFailure(showToast);
                    }

                    @Override
                    public void onResponseSuccess(ResponseEntity<CoverGetAllResult> request) {
                        requesting = false;
                        gridView.setVisibility(View.VISIBLE);

                        ResponseEntity<CoverGetAllResult> entities = request;
                        if (entities.Result != null) {
                            if(ChannelChecker.getInstance().isMainChannel()){
                                // On the main channel the title count is capped at 50: Total 120
                                // shows "(50)", while Total 12 shows "(12)". Other channels show
                                // the full Total.
                                int tmpTotal = entities.Result.Total < 50 ? entities.Result.Total : 50;
                                titleView.setText(tag + " (" + tmpTotal + ")");
                            }else{
                                titleView.setText(tag + " (" + entities.Result.Total + ")");

                            }

                            total = entities.Result.Total;
                            adapter.addItems(entities.Result.coverEntities);
                            RandomListenQueue.getInstance().addCovers(entities.Result.coverEntities);
                            covers.addAll(entities.Result.coverEntities);
                            // Offset moves by the number of items actually returned. From offset
                            // 1, a page of 30 makes it 31, and the next request starts there.
                            offset += entities.Result.coverEntities.size();
                            if (offset > entities.Result.Total) {
                                allLoaded = true;
                            }
                        }else{
                            // With a null Result, offset and allLoaded stay unchanged, so the next
                            // call requests the same page again.
                            titleView.setText(tag + " ( 0 )");
                        }
                        titleView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        requesting = false;
                        loadingView.setVisibility(View.GONE);
                    }
                }));
        coverRequest.postRequest();
        addRequest(coverRequest);
    }

    @Override
    protected void onDestroy() {
        // The queue's cover list is cleared before super.onDestroy. Only non-main channels also
        // clear Fresco's memory caches.
        RandomListenQueue.getInstance().coverList.clear();
        if(!ChannelChecker.getInstance().isMainChannel()){
            Fresco.getImagePipeline().clearMemoryCaches();
        }
        super.onDestroy();
    }
}
