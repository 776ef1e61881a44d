/*
 * Product grid for one shop that responds to loading callbacks from its adapter by switching
 * between a loading image, the grid itself and an empty-state tip. The subclass creates the
 * adapter and hands it this fragment as its PlayerCallback, and getCurrentSource gives the adapter
 * a NamedUrl built lazily from the singerId argument. consumeKey returns true while there is
 * nothing to focus; otherwise it moves focus into the grid.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.app.fragment.listener.IKeyConsumer;
import com.iflytek.aichang.tv.music.NamedUrl;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.cell.CellRecyclerView;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sing_shop)
public class SingShopFragment extends BaseFragment implements IKeyConsumer, PlayerCallback {

    @ViewById(R.id.grv)
    CellRecyclerView gridView;
    @FragmentArg
    String singerId;

    @ViewById(R.id.tip_text)
    TextView tipText;
    @ViewById(R.id.empty_tip)
    public View emptyTip;
    FocusableRecyclerAdapter adapter;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @ViewById(R.id.singer_li)
    public LoadingImage loadingImage;

    @Override
    public final boolean consumeKey() {
        // While the empty tip or the loading image is visible, the method returns true without
        // touching focus; otherwise the grid requests focus and the method returns false.
        if(emptyTip.getVisibility() == View.VISIBLE || loadingImage.getVisibility() == View.VISIBLE){
            return true;
        }
        gridView.requestFocus();

        return false;
    }
    @Override
    public void onDestroy() {
        // The adapter is assigned in the subclass's onViewChanged, so it exists by now only if the
        // view was created.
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

    /**
     * Completion swaps the grid for the coming-soon tip only when no items were already
     * loaded.
     */
    @Override
    public final void onPlayCompleted() {
        loadingImage.setVisibility(View.GONE);
        // getItemCount() <= 0 is the only case treated as empty, so a page that already shows
        // items keeps its grid.
        if (adapter.getItemCount() <= 0) {
            gridView.setVisibility(View.GONE);
            emptyTip.setVisibility(View.VISIBLE);
            tipText.setText("商品上架中，敬请期待");
        }
    }

    @Override
    public final void onPlayError() {
        loadingImage.setVisibility(View.GONE);
        // As with completion, an error replaces the grid with the network-error tip only when the
        // adapter holds no items; a page that already shows items only hides the loading image.
        if (adapter.getItemCount() <= 0) {
            tipText.setText(R.string.network_error);
            emptyTip.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onBufferUpdate(final int percent) {
        // The first buffer update that arrives while the grid is hidden shows the grid and hides
        // both the loading image and the tip; later updates do nothing because the grid is already
        // visible, and the percent value is not used.
        if (gridView.getVisibility() != View.VISIBLE) {
            loadingImage.setVisibility(View.GONE);
            emptyTip.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    private NamedUrl musicController;

    @Override
    public final NamedUrl getCurrentSource() {
        // The NamedUrl is created on the first call and then cached, so every call returns the
        // same object; it takes singerId as it is at that first call.
        if (musicController == null) {
            musicController = new NamedUrl(singerId);
        }
        return musicController;
    }
}
