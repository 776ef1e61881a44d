/*
 * Music column page on a horizontal grid that also receives player events. The PlayerCallback
 * methods switch the display between the loading image, the grid and the empty tip with its
 * message. consumeKey decides whether a key stays with this page or moves focus into the grid. On
 * a buffer update, the fragment at position 0 uses consumeKey to focus the grid if the host
 * activity's active flag is still set, clearing that flag. getCurrentSource names the column by
 * type and id.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.MusicRecommendAdapter;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.NewMusicRecommendActivity;
import com.iflytek.aichang.tv.app.fragment.listener.IKeyConsumer;
import com.iflytek.aichang.tv.music.NamedUrl;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.widget.HorizontalGridRecyclerView2;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_new_music_recommend)
public class NewMusicRecommendFragment extends BaseFragment implements IKeyConsumer, PlayerCallback {
    @ViewById
    public LoadingImage loadingImage;
    @ViewById
    HorizontalGridRecyclerView2 recycler;
    @ViewById(R.id.tip_text)
    TextView tipText;//提示信息
    @ViewById(R.id.empty_tip)
    public View emptyTip;//没有歌曲tip
    @FragmentArg
    int position;
    @FragmentArg
    String columnId;
    @FragmentArg
    String columnType;
    MusicRecommendAdapter adapter;

    @Override
    public final boolean consumeKey() {
        // Returns true to keep the key (battery device, empty tip or loading shown) and false
        // after handing focus to the grid; only that last case moves focus.
        boolean ret = true;
        if (DeviceUtils.isBatteryDevice(MainApplication.getAppContext())) {
                ret = true;
        } else if (emptyTip.getVisibility() == View.VISIBLE || loadingImage.getVisibility() == View.VISIBLE) {
            ret = true;
        } else {
            recycler.requestFocus();
            ret = false;
        }
        return ret;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // adapter is assigned only when views are bound, so this expects that binding to have run.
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
        recycler.setVisibility(View.GONE);
        emptyTip.setVisibility(View.VISIBLE);
        tipText.setText("没有相关歌曲");
    }

    @Override
    public final void onPlayError() {
        loadingImage.setVisibility(View.GONE);
        tipText.setText(R.string.network_error);
        emptyTip.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
    }

    @Override
    public final void onBufferUpdate(int percent) {
        // Any buffer progress shows the grid and hides both the spinner and the tip.
        loadingImage.setVisibility(View.GONE);
        emptyTip.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
        if (position == 0 && getContext() instanceof NewMusicRecommendActivity) {
            NewMusicRecommendActivity context = (NewMusicRecommendActivity) getContext();
            //第一次获得焦点
            boolean first = false;
            // active works as a one-shot flag on the activity: clearing it here stops later buffer
            // updates from requesting focus again.
            if (context.active == true) {
                first = true;
                context.active = false;
            }
            if (first) {
                // Focus is requested 20 ms later, after the visibility change above has been
                // posted.
                recycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        consumeKey();
                    }
                }, 20);
            }
        }
    }

    @Override
    public final NamedUrl getCurrentSource() {
        // Column type goes first, then column id.
        return new NamedUrl(columnType, columnId);
    }

    /**
     * Pushes each item down by its index within a span group: index r gets a top offset of r times
     * spacing, index 0 none, and layout managers other than GridLayoutManager get no offset.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }


        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                int count = ((GridLayoutManager) layoutManager).getSpanCount();
                // With 4 spans, adapter position 6 gives 6 % 4 = 2, so its top offset is 2 *
                // spacing.
                int position = parent.getChildAdapterPosition(view) % count;
                if (position != 0)
                    outRect.top = position * spacing;
            }
        }
    }

}
