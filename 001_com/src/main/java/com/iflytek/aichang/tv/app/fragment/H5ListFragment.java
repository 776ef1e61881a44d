/*
 * Shows a two-row grid that scrolls sideways, and its adapter reports loading through the
 * PlayerCallback methods here. Each callback switches which of three views is visible: the loading
 * image, the grid, or the empty-tip panel with its message. H5ListFragment_ assigns the views, the
 * arguments and the adapter, and makes this fragment the adapter's callback, so those fields are
 * set only once the view exists. consumeKey decides whether a key is swallowed or focus moves to
 * the grid, and onBufferUpdate calls it once when the hosting H5ListActivity has a pending focus
 * request.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.app.H5ListActivity;
import com.iflytek.aichang.tv.app.fragment.listener.IKeyConsumer;
import com.iflytek.aichang.tv.music.NamedUrl;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.widget.HorizontalGridRecyclerView2;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_h5_list)
public class H5ListFragment extends BaseFragment implements IKeyConsumer,PlayerCallback {

    @ViewById(R.id.singer_li)
    public LoadingImage loadingView;
    @ViewById(R.id.grv)
    HorizontalGridRecyclerView2 gridView;
    @ViewById(R.id.tip_text)
    TextView tipText;
    @ViewById(R.id.empty_tip)
    public View emptyTip;

    /**
     * Read from the "url" argument by H5ListFragment_.
     */
    @FragmentArg
    String dataUrl;
    /**
     * Read from the "id" argument; getCurrentSource builds its NamedUrl from it.
     */
    @FragmentArg
    String dataId;

    FocusableRecyclerAdapter adapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns true, swallowing the key, while the empty tip or the loading image is visible;
     * otherwise focus moves to the grid and false is returned so the key goes on.
     */
    @Override
    public final boolean consumeKey() {
        boolean consumed = false;
        if (emptyTip.getVisibility() == View.VISIBLE || loadingView.getVisibility() == View.VISIBLE) {
            consumed = true;
        } else {
            gridView.requestFocus();
        }
        return consumed;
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
        tipText.setText("专题上架中，敬请期待");
    }

    @Override
    public final void onPlayError() {
        loadingView.setVisibility(View.GONE);
        // With items already showing, an error only hides the loading image and the grid stays;
        // only an empty adapter swaps to the network-error message.
        if (adapter.getItemCount() <= 0) {
            tipText.setText(R.string.network_error);
            emptyTip.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onBufferUpdate(int count) {
        boolean shouldRequestFocus = false;
        // The first update after loading or an error brings the grid back and hides the other two
        // views.
        if (gridView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
            emptyTip.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
        if (getContext() instanceof H5ListActivity) {
            H5ListActivity activity = (H5ListActivity) getContext();
            // Only the fragment currently shown takes the activity's pending focus request.
            if (activity.pagerAdapter.currentFragment == this) {
                // Reading the flag and clearing it means one update of the current fragment takes
                // the request; later updates find it false.
                shouldRequestFocus = activity.loaded;
                activity.loaded = false;
            }
            if (shouldRequestFocus) {
                // consumeKey runs 20 ms later on the grid's message queue rather than inline.
                gridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        consumeKey();
                    }
                }, 20);
            }
        }
    }

    private NamedUrl presenter;

    @Override
    public final NamedUrl getCurrentSource() {
        // Built once from dataId and then reused, so a later change to dataId does not reach it.
        if (presenter == null) {
            presenter = new NamedUrl(dataId);
        }
        return presenter;
    }

}
