/*
 * Shows a two-pane radio screen with a vertical list of station kinds on the left and a
 * three-column grid of CMS columns on the right. After the views are bound, showLaunchView builds
 * both adapters and requests the column list for columnId. Each returned column becomes a
 * MusicStation in the shared stations list behind kindAdapter, and the first one is loaded into
 * stationAdapter through reloadStations. Later kind selections call reloadStations again, which
 * resets the grid adapter's paging fields. The activity is also the grid adapter's PlayerCallback,
 * so its buffering and play callbacks switch between the loading image, the empty tip and the
 * grid.
 */
package com.iflytek.aichang.tv.app;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.CmsColumnAdapter;
import com.iflytek.aichang.tv.adapter.RadioKindAdapter;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.app.fragment.listener.IKeyConsumer;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.GetCMSContentResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetCMSContentRequest;
import com.iflytek.aichang.tv.model.MusicStation;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.music.NamedUrl;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_radio_station)
@PageName("page_cms_radio_station")
public class CMSRadioStationActivity extends BaseActivity implements IKeyConsumer, PlayerCallback{

    @ViewById(R.id.rv_kind)
    RecyclerView kindRecycler;
    @ViewById
    RecyclerView recyclerView;
    @ViewById(R.id.loading)
    LoadingImage loadingView;
    /**
     * kindAdapter is built over the same stations list that the success handler appends to, so it
     * only needs notifyDataSetChanged and never a new list.
     */
    RadioKindAdapter kindAdapter;
    CmsColumnAdapter stationAdapter;
    List<MusicStation> stations = new ArrayList<>();

    @ViewById(R.id.tip_text)
    TextView tipText;
    @ViewById(R.id.empty_tip)
    View emptyTip;

    @AfterViews
    final void showLaunchView(){

        kindAdapter = new RadioKindAdapter(CMSRadioStationActivity.this, stations);
        // 开启稳定ID，必须在注册观察者之前
        if (kindAdapter.hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        kindAdapter.setHasStableIds(true);
        kindRecycler.setLayoutManager(new LinearLayoutManager(this));
        kindRecycler.setAdapter(kindAdapter);

        stationAdapter = new CmsColumnAdapter(this, recyclerView);

        loadingView.setVisibility(View.VISIBLE);
        // Three spans per row; SpaceItemDecoration reads this span count to work out each item's
        // column and row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setAdapter(stationAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addItemDecoration(new SpaceItemDecoration(DeviceUtils.getDimensionPx(R.dimen.fhd_n_36), DeviceUtils.getDimensionPx(R.dimen.fhd_n_15)));
        recyclerView.setNextFocusUpId(R.id.rg_kind);

        // The grid adapter reports buffering and playback events back to this activity through the
        // PlayerCallback methods below.
        stationAdapter.loadListener = this;

        stationAdapter.itemClickListener = new FocusableRecyclerAdapter.ItemClickCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    // The clicked column is taken only when position lies inside
                    // stationAdapter.columns.
                    GetCMSContentResult.CMSColumn column;
                    if (stationAdapter.columns != null && stationAdapter.columns.size() > position && position >= 0) {
                        column = stationAdapter.columns.get(position);
                    } else {
                        column = null;
                    }
                    // Only columns of type "music_song" are played, through MusicPlayer by column
                    // id; any other type shows a toast instead.
                    if ("music_song".equals(column.contentType)) {
                        MusicPlayer.getInstance().playCmsContent(column.cmsColumnId, column.contentType, true);
                    } else {
                        ToastUtils.showMessage("未知榜单类型");
                    }
                }
            };

        // Shows the loading image and hides the empty tip while the column list is fetched.
        onBufferingStart();
        JsonRequest<GetCMSContentResult> request = new GetCMSContentRequest(columnId, "td_cms_column",
                1, 999,
                new DefaultResponseDelivery1<GetCMSContentResult>(
                        new DefaultResponseDelivery1.ResponseListener() {
                            @Override
                            public void onResponseError(VolleyError error) {
                                // Any failure closes the screen after a toast, since nothing can
                                // be shown without the column list.
                                showFailureAndFinish();
                            }

                            @Override
                            public void onResponseFailed(Object errorMessage, boolean usable) {
                                showFailureAndFinish();
                            }

                            @Override
                            public void onResponseSuccess(final Object response) {
                                onBufferingEnd();
                                // The delivery passes an untyped Object; the cast assumes it is
                                // the ResponseEntity for this request's result type.
                                ResponseEntity<GetCMSContentResult> responseEntity = (ResponseEntity<GetCMSContentResult>) response;
                                if (responseEntity.Result == null
                                        || responseEntity.Result.columnPage == null) {
                                    showFailureAndFinish();
                                    return;
                                }
                                List<GetCMSContentResult.CMSColumn> result =
                                        responseEntity.Result.columnPage.list;
                                // 数据有效性校验
                                if (result == null || result.isEmpty()) {
                                    showFailureAndFinish();
                                    return;
                                }
                                // 请求已返回，统一在onResponseSuccess中focus，
                                // 保证focus到kindAdapter根据selectedPosition规定的子项
                                focusSelectedItem();


                                // Each column maps to one MusicStation, and the column title is
                                // used as both the name and the description.
                                for (GetCMSContentResult.CMSColumn cmsColumn : result) {
                                    MusicStation station = new MusicStation();
                                    station.setId(cmsColumn.cmsColumnId);
                                    station.setType(cmsColumn.contentType);
                                    station.setTopName(cmsColumn.cmsColumnTitle);
                                    station.setTopPic(cmsColumn.cmsColumnPicUrl);
                                    station.setTopDes(cmsColumn.cmsColumnTitle);
                                    stations.add(station);
                                }
                                kindAdapter.notifyDataSetChanged();

                                // When the kind list itself gains focus, focus is handed on to the
                                // row of the selected kind.
                                kindRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        if (hasFocus) {
                                            LinearLayoutManager lm = (LinearLayoutManager) kindRecycler.getLayoutManager();
                                            // Offset of the selected kind from the value lm.findFirstVisibleItemPosition()
                                            // returns. For example, selectedPosition 7 and lm.findFirstVisibleItemPosition()
                                            // 2 give index 5; with only 4 children, 5 + 1 > 4, so
                                            // focusing is retried later.
                                            int index = kindAdapter.selectedPosition - lm.findFirstVisibleItemPosition();
                                            // 选中项尚未显示时延迟聚焦
                                            if (index + 1 > kindRecycler.getChildCount()) {
                                                focusSelectedItem();
                                            } else {
                                                View item = kindRecycler.getChildAt(index).findViewById(R.id.item_all);
                                                item.requestFocus();
                                                item.setSelected(true);
                                            }
                                        }
                                    }
                                });
                                kindAdapter.listener = new RadioKindAdapter.OnKindSelectedListener() {
                                    // Starts at 0 because the first kind is loaded directly below,
                                    // so choosing it again, or reselecting whichever kind is
                                    // current, does not reload the grid.
                                    private int currentPosition = 0;

                                    @Override
                                    public void onItemSelected(int position) {
                                        if (position != currentPosition) {
                                            currentPosition = position;
                                            MusicStation station = kindAdapter.getStation(currentPosition);
                                            reloadStations(station.getId(), station.getType());
                                        }
                                    }
                                };
                                // for first time load
                                MusicStation station = kindAdapter.getStation(0);
                                reloadStations(station.getId(), station.getType());
                            }

                            // Shared by all three failure paths and by the empty or missing result
                            // checks.
                            private void showFailureAndFinish() {
                                ToastUtils.showMessage("获取电台列表失败");
                                finish();
                            }
                        }));
        // The request is registered with the base activity before it is posted.
        addRequest(request);
        request.postRequest();
    }

    /**
     * Waits 100 ms so the list can lay out its children, then focuses the selected kind's child.
     * The adapter position is turned into a child index by subtracting the first visible position,
     * which is clamped to 0 when none is reported. Nothing happens if no children are laid out
     * yet.
     */
    private void focusSelectedItem() {
        kindRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (kindRecycler.getChildCount() > 0) {
                    LinearLayoutManager lm = (LinearLayoutManager) kindRecycler.getLayoutManager();
                    int startPos = lm.findFirstVisibleItemPosition();
                    startPos = startPos < 0 ? 0 : startPos;
                    // Focus on item to show it
                    kindRecycler.getChildAt(kindAdapter.selectedPosition - startPos).requestFocus();
                }
            }
        }, 100);
    }

    /**
     * Empties the grid, cancels any page request still running, resets paging to page 1 with more
     * pages expected, stores the new station id and type, then calls release on the adapter.
     * kindType receives the station id and kind receives the station type.
     */
    private void reloadStations(String kindType, String kind) {
        stationAdapter.columns.clear();
        stationAdapter.notifyDataSetChanged();
        // 取消进行中的请求并重置分页状态
        if (stationAdapter.currentRequest != null) {
            stationAdapter.currentRequest.cancelRequest();
        }
        stationAdapter.page = 1;
        stationAdapter.loading = false;
        stationAdapter.hasMore = true;
        stationAdapter.stationId = kindType;
        stationAdapter.stationType = kind;
        stationAdapter.release();
    }

    @Override
    public final boolean consumeKey() {
        if(DeviceUtils.isBatteryDevice(MainApplication.getInstance())){
            return true;
        }else if(emptyTip.getVisibility() == View.VISIBLE || loadingView.getVisibility() == View.VISIBLE){
            return true;
        }else{
            recyclerView.requestFocus();
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // The adapter's page request is cancelled before the base class tears down.
        stationAdapter.stopPlayback();
        super.onDestroy();
    }

    @Override
    public final void onBufferingStart() {
        emptyTip.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onBufferingEnd() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onPlayCompleted() {
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyTip.setVisibility(View.VISIBLE);
        tipText.setText("没有电台歌曲");
    }

    @Override
    public final void onPlayError() {
        loadingView.setVisibility(View.GONE);
        tipText.setText(R.string.network_error);
        emptyTip.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public final void onBufferUpdate(int percent) {
        if (recyclerView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
            emptyTip.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Deprecated
    public final NamedUrl getCurrentSource() {
        return null;
    }

    /**
     * Filled from the "id" intent extra before the views are bound, and sent as the column id of
     * the CMS request.
     */
    @Extra
    String columnId;


    /**
     * Adds gaps only between grid cells, and the left offset grows with the column index rather
     * than staying a fixed gap. With 3 spans and sideSpacing 10, position 5 falls in column 2, row
     * 1, so left becomes 20 and top becomes topSpacing. Position 0 gets no offset.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int topSpacing, sideSpacing;

        public SpaceItemDecoration(int top, int side) {
            this.topSpacing = top;
            this.sideSpacing = side;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // Layout managers other than GridLayoutManager get no offsets.
            if(layoutManager instanceof GridLayoutManager) {
                int columnCount = ((GridLayoutManager) layoutManager).getSpanCount();
                //获取view的position
                int position = parent.getChildAdapterPosition(view);
                //获取总的数量
                parent.getAdapter().getItemCount();
                //得到所在列 从0开始
                int xIndex = position % columnCount;
                //获取它的行数
                int yIndex = position / columnCount;
                //第一列不需要设置间距
                if (xIndex != 0) {
                    outRect.left = xIndex * sideSpacing;
                }
                //当是第一行的时候 不需要设置top
                if (yIndex != 0) {
                    outRect.top = topSpacing;
                }
            }
        }

    }
}
