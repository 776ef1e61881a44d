/*
 * Shows one music chart column in a RecyclerView grid whose column id, column type and tab
 * position arrive as fragment arguments; getCurrentSource reports the first two as a NamedUrl. As
 * a PlayerCallback, its buffering, completion and error callbacks switch the screen between the
 * loading image, the grid and an empty or error tip. consumeKey moves focus into the grid only
 * when neither tip is showing and the device focus lock is off. SpaceItemDecoration sets the gaps
 * between grid cells.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.RankColumnAdapter;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.fragment.listener.IKeyConsumer;
import com.iflytek.aichang.tv.music.NamedUrl;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.widget.HorizontalGridRecyclerView2;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_music_rank_list)
public class MusicRankListFragment extends BaseFragment implements IKeyConsumer,PlayerCallback{
    @ViewById
    public LoadingImage loadingImage;
    @ViewById(R.id.recycler) HorizontalGridRecyclerView2 gridView;
    @ViewById(R.id.tip_text)
    TextView tipText;
    @FragmentArg
    int position;
    @ViewById(R.id.empty_tip)
    public View emptyTip;
    RankColumnAdapter adapter;
    @FragmentArg String columnId;
    @FragmentArg String columnType;

    /**
     * Returns true and leaves focus alone while focus is locked, the empty tip is visible or
     * loading is visible. Otherwise it focuses the grid and returns false.
     */
    @Override
    public final boolean consumeKey() {
        if (DeviceUtils.isFocusLocked(MainApplication.getAppContext())) {
            return true;
        } else if (emptyTip.getVisibility() == View.VISIBLE) {
            return true;
        } else if (loadingImage.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            gridView.requestFocus();
            return false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Playback held by the adapter is stopped before the fragment is torn down.
        adapter.stopPlayback();
        super.onDestroy();
    }

    @Override
    public final void onBufferingStart() {
        loadingImage.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onBufferingEnd() {
        loadingImage.setVisibility(View.GONE);
    }

    @Override
    public final void onPlayCompleted() {
        loadingImage.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        emptyTip.setVisibility(View.VISIBLE);
        tipText.setText("暂无榜单信息");
    }

    /**
     * Same screen as completion, but with the network_error text.
     */
    @Override
    public final void onPlayError() {
        loadingImage.setVisibility(View.GONE);
        tipText.setText(R.string.network_error);
        emptyTip.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }

    /**
     * Any buffer progress shows the grid and hides both tips. Only the fragment at position 0 then
     * calls consumeKey again after 20 ms, moving focus into the grid if nothing blocks it.
     */
    @Override
    public final void onBufferUpdate(int percent) {
        loadingImage.setVisibility(View.GONE);
        emptyTip.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        if (position == 0) {
            gridView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    consumeKey();
                }
            }, 20);
        }
    }

    @Override
    public final NamedUrl getCurrentSource() {
        return new NamedUrl(columnType, columnId);
    }

    /**
     * Gives offsets only under a GridLayoutManager; any other layout manager gets none.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int verticalSpacing;
        private int leftSpacing;
        private int rightSpacing;

        public SpaceItemDecoration(int horizonSpacing, int verticalSpacing) {
            this.leftSpacing = horizonSpacing;
            this.rightSpacing = horizonSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager lp = parent.getLayoutManager();
            if (lp instanceof GridLayoutManager) {
                int spanCount = ((GridLayoutManager) lp).getSpanCount();
                int column = parent.getChildAdapterPosition(view);
                int totalCount = parent.getAdapter().getItemCount();
                int row = column % spanCount;
                if (row != 0) {
                    outRect.top = row * verticalSpacing;
                }
                if (column < spanCount) {
                    outRect.left = leftSpacing;
                }
                if ((column / spanCount) == ((totalCount - 1) / spanCount)) {
                    outRect.right = rightSpacing;
                }
            }
        }
    }
}
