/*
 * Shows a two-row grid of MV items whose adapter, chosen by type in HorizontalMVFragment_, reports
 * loading through the PlayerCallback methods here. Each callback switches among the loading image,
 * the grid and the empty-tip panel. Each buffer update also posts a GetMusicCountEvent carrying
 * position and a title with the count, and the fragment at position 0 then asks for focus.
 * SpaceItemDecoration holds the spacing rule for such two-row grids, and H5ListFragment_ uses it
 * too.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.events.GetMusicCountEvent;
import com.iflytek.aichang.tv.app.fragment.listener.IKeyConsumer;
import com.iflytek.aichang.tv.music.NamedUrl;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.cell.CellRecyclerView;
import com.iflytek.aichang.util.DeviceUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_horizontal_mv)
public class HorizontalMVFragment extends BaseFragment implements IKeyConsumer, PlayerCallback {
    /**
     * Index of this page; it tags the posted count event, and page 0 takes focus on updates.
     */
    @FragmentArg
    int position;
    @FragmentArg
    boolean rightAble = true;
    @FragmentArg
    String type;
    /**
     * Label used in the posted count text.
     */
    @FragmentArg
    String title;
    @FragmentArg
    String dataId;
    @ViewById(R.id.singer_li)
    LoadingImage loadingView;
    @ViewById(R.id.grv)
    CellRecyclerView gridView;
    @ViewById(R.id.tip_text)
    TextView tipText;
    @ViewById(R.id.empty_tip)
    View emptyTip;

    FocusableRecyclerAdapter adapter;
    /**
     * While true, every buffer update posts the count event.
     */
    private boolean shouldPostCount = true;

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int verticalSpace;
        private int horizontalSpace;

        public SpaceItemDecoration(int verticalSpace, int horizontalSpace) {
            this.verticalSpace = verticalSpace;
            this.horizontalSpace = horizontalSpace;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Two-row grid: odd positions form the lower row; columns other than the first and last get side spacing.
            int position = parent.getChildAdapterPosition(view);
            // Example with spacing 36: positions 1 and 3 get top 36 and bottom -36, so they move
            // down by 36 without changing their total height.
            if (position % 2 == 1) {
                outRect.top = this.verticalSpace;
                outRect.bottom = -this.verticalSpace;
            }
            // Positions 0 and 1 form the first column, so only later columns get left spacing.
            if (position > 1) {
                outRect.left = this.horizontalSpace;
            }
            // The grid must already have an adapter when layout asks for offsets.
            int itemCount = parent.getAdapter().getItemCount();
            // Example: with 5 items the bound is 5 + 1 - 1 - 2 = 3, so positions 0 to 3 get right
            // spacing and 4, alone in the last column, does not; with 6 items it is also 3,
            // leaving out the last column's 4 and 5.
            if (position <= (itemCount + itemCount % 2) - 1 - 2) {
                outRect.right = this.horizontalSpace;
            }
        }
    }

    @Override
    public final boolean consumeKey() {
        // Returns true, swallowing the key, on battery devices and while the empty tip or loading
        // image shows; otherwise focus moves to the grid and false lets the key go on.
        boolean consumed = true;
        if (!DeviceUtils.isBatteryDevice(MainApplication.getInstance())
                && emptyTip.getVisibility() != View.VISIBLE && loadingView.getVisibility() != View.VISIBLE) {
            gridView.requestFocus();
            consumed = false;
        }
        return consumed;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        // Stops the adapter's playback before teardown; adapter is only set once onViewChanged has
        // run.
        adapter.stopPlayback();
        super.onDestroy();
    }

    @Override
    public final void onBufferingStart() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onBufferingEnd() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onPlayCompleted() {
        loadingView.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        emptyTip.setVisibility(View.VISIBLE);
        tipText.setText("没有相关歌单");
    }

    @Override
    public final void onPlayError() {
        // Any error replaces the grid with the network-error message, even if items were already
        // shown.
        loadingView.setVisibility(View.GONE);
        tipText.setText(R.string.network_error);
        emptyTip.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }

    @Override
    public final void onBufferUpdate(int count) {
        if (gridView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
            emptyTip.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
        if (shouldPostCount) {
            // Example: title "Hot" and count 12 give the text "Hot (12) ".
            EventBus.getDefault().post(new GetMusicCountEvent(position, title + " (" + count + ") "));
        }
        // Runs on every update of page 0, so each update requests focus again 20 ms later.
        if(position == 0) {
            gridView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    consumeKey();
                }
            }, 20);
        }
    }

    private NamedUrl presenter;

    @Override
    public final NamedUrl getCurrentSource() {
        // Built once from dataId and then reused.
        if (presenter == null) {
            presenter = new NamedUrl(dataId);
        }
        return presenter;
    }

}
