package com.iflytek.aichang.tv.app.fragment;

import android.view.View;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.SingerListAdapter;
import com.iflytek.aichang.tv.music.NamedUrl;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Grid of music singers. The first list comes from the gender, area and type arguments; the host
 * switches it with loadSingers (a category) or searchSingers (a keyword). SingerListAdapter pages
 * the list and reports loading and the empty or failed state back here.
 */
@EFragment(R.layout.fragment_singer)
public class SingerFragment extends BaseFragment implements PlayerCallback {
    @FragmentArg
    int gender = 0;
    @FragmentArg
    int area = 0;
    @FragmentArg
    int type = 1;

    @ViewById(R.id.singer_li)
    LoadingImage loadingImage;
    @ViewById(R.id.tip_text)
    TextView tipText;
    @ViewById(R.id.empty_tip)
    View emptyTip;
    @ViewById(R.id.grv)
    public GridRecyclerView gridView;

    SingerListAdapter<GridRecyclerView> adapter;

    /** Shows the singers of one category, from the first page. */
    public final void loadSingers(int gender, int area, int type) {
        this.gender = gender;
        this.area = area;
        this.type = type;
        showLoading();
        adapter.reload(gender, area, type, null);
    }

    /** Shows the singers whose names match keyword, from the first page. */
    public final void searchSingers(String keyword) {
        showLoading();
        adapter.reload(gender, area, type, keyword);
    }

    private void showLoading() {
        emptyTip.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true without moving focus while the empty tip or the spinner shows; otherwise
     * focuses the grid and returns false.
     */
    public final boolean requestListFocus() {
        if (emptyTip.getVisibility() == View.VISIBLE || loadingImage.getVisibility() == View.VISIBLE) {
            return true;
        }
        gridView.requestFocus();
        return false;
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

    /** The list is chosen by the filters above, not by a source. */
    @Override
    public final NamedUrl getCurrentSource() {
        return null;
    }

    @Override
    public final void onPlayCompleted() {
        if (adapter.getItemCount() <= 0) {
            loadingImage.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            emptyTip.setVisibility(View.VISIBLE);
            tipText.setText("没有搜到相关歌手");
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
