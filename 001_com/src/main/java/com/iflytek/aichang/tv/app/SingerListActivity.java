package com.iflytek.aichang.tv.app;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.ChooseSingerAdapter;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.model.MusicSinger;
import com.iflytek.aichang.tv.music.NamedUrl;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Grid of the singers of one CMS column. SingerListActivity_ binds the views and starts the
 * adapter, which pages the column itself and reports its loading state back here. A click opens
 * the singer's page.
 */
@PageName("singer_recommend")
@EActivity(R.layout.activity_singer_list)
public class SingerListActivity extends BaseActivity implements PlayerCallback {
    @ViewById(R.id.recycler)
    GridRecyclerView recyclerView;
    @ViewById(R.id.tip_text)
    TextView tipText;
    @ViewById(R.id.empty_tip)
    View emptyTip;
    @ViewById(R.id.loadingImage)
    LoadingImage loadingImage;
    @ViewById(R.id.titleTxt)
    TextView titleView;

    @Extra
    String columnType;
    @Extra
    String title;
    @Extra
    String columnId;

    ChooseSingerAdapter adapter;

    /**
     * Focuses the first singer once the grid has laid out children, then removes itself. The first singer is found by
     * its position: a focused item is brought to the front, so it need not be child 0.
     */
    final View.OnLayoutChangeListener firstFocusListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (recyclerView.getChildCount() > 0) {
                recyclerView.removeOnLayoutChangeListener(this);
                recyclerView.getLayoutManager().findViewByPosition(0).requestFocus();
            }
        }
    };

    final FocusableRecyclerAdapter.ItemClickCallback itemClickListener = new FocusableRecyclerAdapter.ItemClickCallback() {
        @Override
        public void onItemClick(View view, int position) {
            if (position < 0 || position >= adapter.singers.size()) {
                return;
            }
            MusicSinger singer = adapter.singers.get(position);
            MusicSingerDetailActivity_.newIntentBuilder(SingerListActivity.this).singerPic(singer.pic).singerName(singer.name)
                    .singerId(String.valueOf(singer.id)).startForResult(-1);
        }
    };

    @Override
    public final void onBufferingStart() {
        emptyTip.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onBufferingEnd() {
        loadingImage.setVisibility(View.GONE);
    }

    @Override
    public final void onBufferUpdate(int total) {
        if (recyclerView.getVisibility() != View.VISIBLE) {
            emptyTip.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The column's singers, read by the adapter for every page: url is the column id and name its
     * content type.
     */
    @Override
    public final NamedUrl getCurrentSource() {
        return new NamedUrl(columnType, columnId);
    }

    /**
     * An empty first page shows the empty tip in place of the grid.
     */
    @Override
    public final void onPlayCompleted() {
        loadingImage.setVisibility(View.GONE);
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyTip.setVisibility(View.VISIBLE);
            tipText.setText("没有歌手");
        }
    }

    @Override
    public final void onPlayError() {
        loadingImage.setVisibility(View.GONE);
        tipText.setText(R.string.network_error);
        emptyTip.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Spaces grid cells: no gap before column 0 and no top gap on row 0.
     */
    static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int topSpacing, sideSpacing;

        SpaceItemDecoration(int top, int side) {
            this.topSpacing = top;
            this.sideSpacing = side;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                int columnCount = ((GridLayoutManager) layoutManager).getSpanCount();
                int position = parent.getChildAdapterPosition(view);
                int xIndex = position % columnCount;
                int yIndex = position / columnCount;
                if (xIndex != 0) {
                    outRect.left = xIndex * sideSpacing;
                }
                if (yIndex != 0) {
                    outRect.top = topSpacing;
                }
            }
        }
    }
}
