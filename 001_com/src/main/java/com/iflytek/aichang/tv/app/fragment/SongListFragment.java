/*
 * Shows a vertical song list and switches between the loading image, the list, and an empty or
 * network-error panel. ensureAdapter creates the adapter and layout manager lazily, first from
 * initViews, which then reads the data, mode and tip arguments, attaches the list and registers
 * with EventBus. Hosts feed rows through updateSongs or showSongs, and EventBus main-thread
 * callbacks refresh single rows or react to play-list changes. The scroll position is saved in
 * onSaveInstanceState, read back in onViewCreated and handed to the list in onResume.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.SongListFocusRecyclerViewAdapter2;
import com.iflytek.aichang.tv.app.WaitingAndHistoryActivity;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;
import com.iflytek.utils.string.StringUtils2;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 候唱或者已唱列表的fragment.
 */
@EFragment(R.layout.fragment_song_list)
public class SongListFragment extends BaseFragment {
    @ViewById(R.id.songListview)
    protected SongListRecyclerView songList;
    @ViewById(R.id.loading)
    protected LoadingImage loadingImage;
    @ViewById
    RelativeLayout emptyLayout;
    @ViewById
    TextView tipText;
    @ViewById
    LinearLayout actionLayout;
    @ViewById
    Button actionButton;
    public SongListFocusRecyclerViewAdapter2 adapter;
    @ViewById
    TextView hintText;

    public final void requestListFocus() {
        // Skips the request while the empty panel or the loading image is up, so focus isn't
        // pulled into a list that is loading or hidden.
        if (!emptyShown && loadingImage.getVisibility() != View.VISIBLE) {
            songList.requestFocus();
        }
    }

    private LinearLayoutManager layoutManager;
    //为 -2 时使用适配器的默认构造
    @FragmentArg
    int layoutResId = -2;
    /** 由外部设定的列表最大高度 */
    @FragmentArg
    int maxHeight;
    /** The list's width when the host sets one (0: the layout's). */
    @FragmentArg
    int listWidth;

    /**
     * Set from the mode argument; true selects the history mode and turns on play-list event
     * handling inside WaitingAndHistoryActivity.
     */
    private boolean sungMode = false;
    private List<? extends SongResourceEntity> dataList;
    /**
     * Text for the empty panel; it falls back to a default when the argument is missing or blank.
     */
    private String tip;

    public static SongListFragment_ newInstance() {
        return new SongListFragment_();
    }

    /**
     * True once the empty or network-error panel has replaced the list.
     */
    private boolean emptyShown;
    /**
     * Set by the first ADD event handled in sung mode; from then on every ADD re-renders the whole
     * play list.
     */
    private boolean requestedLoad = false;

    /**
     * A savedPosition of -1 means no position is saved; the pair survives instance-state saves.
     */
    private int savedPosition = -1, savedViewId = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads back what onSaveInstanceState wrote; the keys are absent when no position was
        // saved.
        if (savedInstanceState != null) {
            savedPosition = savedInstanceState.getInt("position", -1);
            savedViewId = savedInstanceState.getInt("viewId", 0);
        }
    }

    @Override
    public void onDetach() {
        // Pairs with the guarded register call in initViews.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Prefers the list's pending restore position, then its current position; if both are
        // zero, the earlier value is kept. Example: a restore position of 0 and a current position
        // of 4 save 4.
        if (songList.getRestorePosition() != 0) {
            savedPosition = songList.getRestorePosition();
        } else if (songList.getCurrentPostion() != 0) {
            savedPosition = songList.getCurrentPostion();
        }
        savedViewId = songList.getRestoreViewId();
        // Nothing is written while no position is known.
        if (savedPosition != -1) {
            outState.putInt("position", savedPosition);
            outState.putInt("viewId", savedViewId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands the saved position and view id to the list so it can restore them.
        if (savedPosition != -1) {
            songList.setRestoreInfo(savedPosition, savedViewId);
        }
        // When focus is already inside the list, every row is rebound and focusButton runs in a
        // later posted task, after the rebind has been queued.
        if (songList.hasFocusWithin()) {
            adapter.notifyDataSetChanged();
            songList.post(new Runnable() {
                @Override
                public void run() {
                    if (songList != null) songList.focusButton();
                }
            });
        }
    }

    public final void scrollToTop() {
        songList.setCurrentItem(0);
    }

    public final void focusFirstItem() {
        if (!isDetached() && !isRemoving()) {
            // Proceeds when no adapter is set yet or when it has rows; an empty adapter leaves
            // focus alone.
            if (songList != null && (songList.getAdapter() == null || songList.getAdapter().getItemCount() > 0)) {
                // After 50 ms the task rechecks songList and focuses the first child only if one
                // has been laid out by then.
                songList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (songList == null){
                            return;
                        }
                        if (songList.getChildCount() > 0) {
                            songList.getChildAt(0).requestFocus();
                        }
                    }
                }, 50);
            }
        }
    }

    public void onEventMainThread(SongEntity song) {
        int pos = adapter.getPositionByResourceNo(song.resourceno);
        // Any position other than -2 gets its row rebound.
        if (pos != -2) {
            // Focus is sampled before the row is rebound so the check reflects the row as it was before
            // the update.
            boolean isFocused = songList.hasFocusWithin()
                    && songList.getCurrentPostion() == pos;
            adapter.notifyItemChanged(pos);

            if (isFocused) {
                songList.post(new Runnable() {
                    @Override
                    public void run() {
                        songList.focusButton();
                    }
                });
            }
        }
    }

    public void onEventMainThread(final PlayListManager.PlayEvent event) {
        // Ignored until initViews has created the adapter.
        if(adapter == null){
            return;
        }
        // Inside WaitingAndHistoryActivity only the sung-mode list reacts; under other hosts only
        // CLEARED is handled.
        if (getActivity() instanceof WaitingAndHistoryActivity) {
            if (sungMode) {
                if (PlayListManager.PlayEvent.PlayEventType.CLEARED == event.type) {
                    // CLEARED empties the adapter's rows in place.
                    if (adapter.songs != null) {
                        adapter.songs.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else if (PlayListManager.PlayEvent.PlayEventType.REMOVE == event.type) {
                    // Stops the waiting tab from taking focus until the posted task has picked the
                    // row to focus, then allows it again.
                    if (adapter.getItemCount() > 0) {
                        ((WaitingAndHistoryActivity) getActivity()).setWaitingTabFocusable(false);
                        songList.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isRemoving() || isDetached() || adapter == null) {
                                    return;
                                }
                                // Focuses the row now at the removed position, or the one before
                                // it when the last row was removed. Example: removing position 4
                                // of five rows leaves 4 rows, so row 3 gets focus.
                                if (adapter.getItemCount() > event.position) {
                                    songList.setItemFocus(event.position);
                                } else {
                                    songList.setItemFocus(event.position - 1);
                                }
                                ((WaitingAndHistoryActivity) getActivity()).setWaitingTabFocusable(true);
                            }
                        });
                    } else {
                        showEmptyState();
                    }
                } else if (PlayListManager.PlayEvent.PlayEventType.ADD == event.type
                        && (adapter.getItemCount() == 0 || requestedLoad)) {
                    // After the first ADD, later ADDs keep re-rendering the full play list.
                    requestedLoad = true;
                    emptyShown = false;
                    renderSongs(PlayListManager.getInstance().getSongList(), false);

                } else if (PlayListManager.PlayEvent.PlayEventType.PLAY == event.type) {
                    // The song that started playing leaves this list; if no rows remain, the empty
                    // panel is shown.
                    adapter.songs.remove(event.song);
                    adapter.notifyDataSetChanged();
                    if (adapter.getItemCount() == 0) {
                        showEmptyState();
                    }
                } else {
                    // Any other event type re-renders the list from the play list.
                    renderSongs(PlayListManager.getInstance().getSongList(), false);
                }
            }
        } else {
            if (PlayListManager.PlayEvent.PlayEventType.CLEARED == event.type) {
                // Outside that activity, a cleared play list rebinds every row and then calls
                // focusButton in a posted task.
                adapter.notifyDataSetChanged();
                songList.post(new Runnable() {
                    @Override
                    public void run() {
                        if (songList != null) songList.focusButton();
                    }
                });
            }
        }
    }

    @AfterViews
    protected final void initViews() {

        // The first call creates the adapter and returns false, so the loading image replaces the
        // list until rows arrive; an adapter kept from an earlier view skips this.
        if (!ensureAdapter()) {
            loadingImage.setVisibility(View.VISIBLE);
            songList.setVisibility(View.GONE);
        }

        if (getArguments() != null) {
            // The list passed in the data argument is handed to updateSongs and then cleared.
            dataList = (List<? extends SongResourceEntity>) getArguments().get("data");
            sungMode = getArguments().getBoolean("mode");
            tip = getArguments().getString("tip");
            if (dataList != null) {
                // Works only because ensureAdapter ran first; updateSongs returns early without an
                // adapter.
                updateSongs(dataList, false);
                dataList.clear();
            }
            if (sungMode) {
                adapter.mode = SongListFocusRecyclerViewAdapter2.SongListMode.MODE_HISTORY;
                hintText.setText("你可以右移到已唱列表或点击这里");
            } else {
                hintText.setText("你可以左移到待唱列表或点击这里");
            }
            // A missing or blank tip falls back to the default empty text.
            if (StringUtils2.isBlank((CharSequence) tip)) {
                tip = "暂未搜到相关歌曲";
            }
        } else {
            tip = "暂未搜到相关歌曲";
        }

        songList.setMaxHeight(maxHeight);
        if (listWidth > 0) {
            // Only a positive listWidth overrides the layout's width.
            songList.getLayoutParams().width = listWidth;
        }
        // ensureAdapter created layoutManager together with the adapter.
        songList.setLayoutManager(layoutManager);
        songList.setAdapter(adapter);
        songList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Measures items once the first children exist, then removes itself so this runs
                // once.
                if (songList.getChildCount() > 0) {
                    songList.measureItems();
                    songList.removeOnLayoutChangeListener(this);
                }
            }
        });
        // An adapter kept from an earlier view, and still holding rows, is rebound to the new list
        // view.
        if (adapter.getItemCount() > 0) {
            adapter.notifyDataSetChanged();
        }
        // Prevents registering twice when the view is recreated; onDetach unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Resets the list position in a posted task, after the current pass.
        songList.post(new Runnable() {
            @Override
            public void run() {
                songList.resetPosition();
            }
        });

        // The host's restart callback refocuses the action button while the empty panel is up.
        if (getActivity() instanceof WaitingAndHistoryActivity) {
            ((WaitingAndHistoryActivity)getActivity()).restartCallBack = new WaitingAndHistoryActivity.OnReStartCallBack() {
                @Override
                public final void onRestarted() {
                    if (emptyShown) {
                        actionButton.requestFocus();
                    }
                }
            };
        }
    }

    public final void updateSongs(List<? extends SongResourceEntity> songs, boolean focus) {
        // Does nothing while the fragment is leaving or before the adapter exists.
        if (isRemoving() || isDetached() || adapter == null) {
            return;
        }
        // An empty adapter takes the songs as a fresh render; otherwise they go to
        // adapter.updateSongs along with the current row count.
        if (adapter.getItemCount() <= 0) {
            renderSongs(songs, focus);
        } else {
            hideLoading();
            if (songs != null && songs.size() > 0) {
                adapter.updateSongs(songs, adapter.songs.size());
            } else {
                // Null or empty songs hide the list behind the empty panel, even when rows are
                // already shown.
                showEmptyState();
            }
        }
    }

    public final void showSongs(List<? extends SongResourceEntity> songs) {
        renderSongs(songs, false);
    }

    private void renderSongs(final List<? extends SongResourceEntity> songs, final boolean focus) {
        if (isRemoving() || isDetached() || adapter == null) {
            return;
        }

        // Focus is requested before the rows change.
        if (focus) {
            songList.requestFocus();
        }

        ensureAdapter();
        hideLoading();
        // A null list only hides the loading image; an empty one shows the empty panel.
        if (songs != null) {
            if (songs.size() <= 0) {
                showEmptyState();
            } else {
                adapter.updateSongs(songs, 1);
            }
        }
    }

    private boolean ensureAdapter() {
        // Returns false when it had to create the adapter; initViews uses this to show the loading
        // image.
        boolean hasAdapter = true;
        if (adapter == null) {
            if (layoutResId != -2) {
                adapter = new SongListFocusRecyclerViewAdapter2(getActivity(), songList, layoutResId);
            } else {
                adapter = new SongListFocusRecyclerViewAdapter2(getActivity(), songList);
            }
            // The layout manager is made only alongside a new adapter, so it stays null until the
            // first call.
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            hasAdapter = false;
        }
        return hasAdapter;
    }

    public final void showEmptyState() {
        emptyShown = true;
        loadingImage.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        // The action panel, and focus on its button, are used only inside
        // WaitingAndHistoryActivity.
        if (getActivity() instanceof WaitingAndHistoryActivity) {
            actionLayout.setVisibility(View.VISIBLE);
            actionButton.requestFocus();
        }
        tipText.setText(tip);
        songList.setVisibility(View.GONE);
        // The hidden list stops taking focus, so focus moves skip it.
        songList.setFocusable(false);
    }

    public final void showNetworkError() {
        if (loadingImage.getVisibility() == View.VISIBLE) {
            loadingImage.setVisibility(View.GONE);
        }
        // Rows already shown are kept; only an empty list gives way to the network error text.
        if (adapter.getItemCount() <= 0) {
            emptyShown = true;
            emptyLayout.setVisibility(View.VISIBLE);
            songList.setFocusable(false);
            songList.setVisibility(View.GONE);
            tipText.setText("网络好像有点问题，请检查后重试！");
        }
    }

    public final void hideLoading() {
        if (loadingImage != null && loadingImage.getVisibility() == View.VISIBLE) {
            loadingImage.setVisibility(View.GONE);
        }
        // Brings back, focusable, the list that the empty and error panels hid, and hides the
        // empty panel.
        if (songList != null && songList.getVisibility() != View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
            songList.setVisibility(View.VISIBLE);
            songList.setFocusable(true);
        }
    }

    public final void setLoadMoreListener(SongListRecyclerView.OnLoadMoreListener loadMoreListener) {
        // Needs the views to be bound, because it goes straight to songList.
        songList.setLoadMoreListener(loadMoreListener);
    }


}
