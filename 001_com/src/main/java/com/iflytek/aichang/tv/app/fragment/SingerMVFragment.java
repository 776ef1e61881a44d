package com.iflytek.aichang.tv.app.fragment;

import android.view.View;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.MvAdapter;
import com.iflytek.aichang.tv.music.NamedUrl;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * A singer's MVs in a grid. MvAdapter pages them by the singer id ("id") and the "type" argument and
 * reports loading, the total and the empty or failed state back here.
 */
@EFragment(R.layout.fragment_search_album)
public class SingerMVFragment extends BaseFragment implements PlayerCallback {
    @FragmentArg
    String mvType;
    @FragmentArg
    String mvId;

    @ViewById(R.id.grv)
    GridRecyclerView gridView;
    @ViewById(R.id.empty_tip)
    View emptyTip;
    @ViewById(R.id.singer_li)
    LoadingImage loadingImage;
    @ViewById(R.id.tip_text)
    TextView tipText;

    MvAdapter<GridRecyclerView> adapter;
    /** Told the MV count once the first page arrives. */
    public MVListFragment.OnResponseListener responseListener;
    /** Handed to the grid when the views are bound. */
    public GridRecyclerView.LeftFocusListener leftFocusListener;
    boolean layoutMeasured;
    private NamedUrl source;

    /**
     * Waits for the first layout that has children, then lets the grid measure its rows once.
     */
    static class OnLayoutChangeListener implements View.OnLayoutChangeListener {
        private final SingerMVFragment fragment;

        OnLayoutChangeListener(SingerMVFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (fragment.gridView.getChildCount() > 0) {
                fragment.gridView.removeOnLayoutChangeListener(this);
                fragment.layoutMeasured = fragment.gridView.computeLayoutMetrics();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    public final void onBufferUpdate(int total) {
        if (responseListener != null) {
            responseListener.onResponse(String.valueOf(total));
        }
        if (gridView.getVisibility() != View.VISIBLE) {
            loadingImage.setVisibility(View.GONE);
            emptyTip.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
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
    public final NamedUrl getCurrentSource() {
        if (source == null) {
            source = new NamedUrl(mvType, mvId);
        }
        return source;
    }

    @Override
    public final void onPlayCompleted() {
        // An empty first page: the singer has no MVs.
        if (adapter.getItemCount() <= 0) {
            loadingImage.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            emptyTip.setVisibility(View.VISIBLE);
            tipText.setText("暂无MV");
        }
    }

    @Override
    public final void onPlayError() {
        loadingImage.setVisibility(View.GONE);
        if (adapter.getItemCount() <= 0) {
            tipText.setText(R.string.network_error);
            emptyTip.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }
}
