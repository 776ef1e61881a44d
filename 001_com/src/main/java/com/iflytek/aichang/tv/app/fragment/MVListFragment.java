/*
 * Shows a vertical list of songs or song lists and switches among a loading image, the list and an
 * empty-tip panel as player callbacks arrive. setupViews picks the adapter from the type argument,
 * attaches it to songList and registers the fragment as the adapter's PlayerCallback;
 * onBufferUpdate then reveals the list, while onPlayCompleted and onPlayError can replace it with
 * the tip panel. Scroll position and view id are saved in onSaveInstanceState, read back in
 * onViewCreated and handed to songList in onResume. The fragment is on the default EventBus from
 * onCreate to onDestroy, and a PlayRandomEvent plays something only while the fragment is added,
 * visible and not paused.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.SongListAdapter3;
import com.iflytek.aichang.tv.adapter.SongListAdapter4;
import com.iflytek.aichang.tv.adapter.SingleSongAdapter;
import com.iflytek.aichang.tv.adapter.common.ClickableRecyclerAdapter;
import com.iflytek.aichang.tv.app.SearchActivity;
import com.iflytek.aichang.tv.app.WaitingAndHistoryActivity;
import com.iflytek.aichang.tv.app.events.PlayRandomEvent;
import com.iflytek.aichang.tv.music.CycleMode;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.music.NamedUrl;
import com.iflytek.aichang.tv.music.PlayerCallback;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;
import com.iflytek.utils.string.StringUtils2;

import de.greenrobot.event.EventBus;

import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * The subclass MVListFragment_ inflates this layout, binds the ViewById fields and copies the
 * FragmentArg fields from the arguments Bundle before setupViews runs.
 */
@EFragment(R.layout.fragment_audio_list)
public class MVListFragment extends com.iflytek.aichang.tv.app.fragment.BaseFragment implements PlayerCallback {

    /**
     * Chooses the adapter in setupViews and prefixes the count text in onBufferUpdate; it is
     * compared with equals, so it must be non-null by the time views are set up.
     */
    @FragmentArg
    String type;
    /**
     * Content id handed to MusicPlayer.playList, to the NamedUrl from getCurrentSource and, in CMS
     * mode, to the adapter's contentId.
     */
    @FragmentArg
    String id;
    /**
     * Parsed with Integer.valueOf when a random play starts, so it must hold a decimal integer by
     * then.
     */
    @FragmentArg
    String sourceType;
    @ViewById(R.id.loading)
    protected LoadingImage loadingView;
    @ViewById(R.id.empty_tip)
    RelativeLayout emptyTipLayout;

    /**
     * A non-empty value turns on CMS mode for the "MP3" type only.
     */
    @FragmentArg
    String cmsCategoryType;
    @ViewById(R.id.tip_text)
    TextView tipText;
    @ViewById(R.id.llyt_choose)
    LinearLayout chooseLayout;
    @ViewById(R.id.act_action)
    Button actionButton;
    @ViewById(R.id.tv_choose)
    TextView chooseText;


    @ViewById(R.id.songListview)
    protected SongListRecyclerView songList;


    @FragmentArg
    int itemId = -2;

    private ClickableRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Passed to songList.setMaxHeight; stays 0 when the argument is absent.
     */
    @FragmentArg
    int maxHeight;


    /**
     * Text for the empty panel; falls back to the default message when no arguments are given or
     * the "tip" argument is blank.
     */
    private String tip;
    /**
     * Read from the "mode" argument, which gives 0 when the key is absent.
     */
    private int mode;

    private boolean pendingFocus = false;

    /**
     * Built once by getCurrentSource and then reused.
     */
    private NamedUrl musicPlaylist;
    /**
     * When true, onBufferUpdate moves focus into the list once data arrives.
     */
    private boolean focusOnLoad;
    private boolean loadFailed = false;

    /**
     * List position to restore; -1 means there is nothing to restore, and onResume then skips
     * setRestoreInfo.
     */
    private int position = -1;
    private int viewId = 0;


    private boolean emptyShown;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position", -1);
            viewId = savedInstanceState.getInt("viewId", 0);
        }
    }

    /**
     * Returns true while the empty panel or the loading image is showing; otherwise it moves focus
     * into the list as a side effect and returns false.
     */
    public final boolean hasVisibleContent(){
        boolean flag = false;
        if (emptyTipLayout.getVisibility()==View.VISIBLE||loadingView.getVisibility()==View.VISIBLE){
            flag = true;
        }else {
            songList.requestFocus();
        }
        return flag;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A non-zero restore position wins, then the current position unless it is -1; if neither
        // applies, the earlier value stays. Example: restore 0 and current 5 saves 5.
        if (songList.getRestorePosition()!=0) {
            position = songList.getRestorePosition();
        } else if (songList.getCurrentPostion()!=-1){
            position = songList.getCurrentPostion();
        }

        viewId = songList.getRestoreViewId();
        // Nothing is written for -1, so onViewCreated falls back to its defaults of -1 and 0.
        if (position!=-1){
            outState.putInt("position", position);
            outState.putInt("viewId", viewId);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (position != -1) {
            songList.setRestoreInfo(position, viewId);
        }

        // Only when focus is already inside the list: the items are refreshed, and focusButton is
        // posted so it runs after that refresh is queued.
        if (songList.hasFocusWithin()) {
            adapter.notifyDataSetChanged();
            songList.post(new Runnable() {
                @Override
                public void run() {
                    if (songList!=null) {
                        songList.focusButton();
                    }
                }
            });
        }
        // Re-enables random play events, which onPause blocks.
        paused = false;
    }


    public final void requestFirstItemFocus() {
        if (!isDetached() && !isRemoving() && songList != null) {
            // Proceeds when no adapter is set yet or the adapter has items; the 50 ms delay gives
            // the rows time to be laid out before child 0 is asked for focus.
            if (songList.getAdapter()==null || songList.getAdapter().getItemCount()>0) {
                songList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (songList!=null && songList.getChildCount()>0) {
                            songList.getChildAt(0).requestFocus();
                        }
                    }
                }, 50);
            }
        }
    }

    @AfterViews
    protected final void setupViews() {


        // On the first setup the adapter is still null, so ensureLayoutManager builds the layout
        // manager and returns false; the loading image then shows and the list stays hidden until
        // onBufferUpdate reveals it.
        if (!ensureLayoutManager()) {
            loadingView.setVisibility(View.VISIBLE);
            songList.setVisibility(View.GONE);
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }


        // A single-song list does not take focus on load; leftKeyListener is handed to the adapter
        // only if it was set before setupViews.
        if (type.equals("单曲")) {
            adapter = new SingleSongAdapter(getActivity(), songList);
            focusOnLoad = false;
            if (leftKeyListener != null) {
                ((SingleSongAdapter)adapter).leftKeyListener = leftKeyListener;
            }
        } else if (type.equals("SEARCH_ALBUM")) {
            adapter = new SongListAdapter3(getActivity(), songList);
            focusOnLoad = true;
        } else if (type.equals("MP3")) {
            // This local variable shadows the field until the assignment below stores it.
            SingleSongAdapter adapter = new SingleSongAdapter(getActivity(), songList);
            if (!TextUtils.isEmpty(cmsCategoryType)){
                adapter.cmsMode = true;
                adapter.contentId = id;
                adapter.contentType = cmsCategoryType;
            }
            this.adapter = adapter;
            focusOnLoad = true;
        } else {
            adapter = new SongListAdapter4(getActivity(), songList);
            focusOnLoad = true;
        }


        if (getArguments() != null) {
            mode = getArguments().getInt("mode");
            tip = getArguments().getString("tip");
            if (StringUtils2.isBlank((CharSequence) tip)) {
                tip = "暂未搜到相关歌曲";
            }
        } else {
            tip = "暂未搜到相关歌曲";
        }


        songList.setMaxHeight(maxHeight);
        songList.setLayoutManager(layoutManager);
        songList.setAdapter(adapter);
        // Items are measured once, after the first layout that has children, and then the listener
        // removes itself.
        songList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (songList.getChildCount() > 0) {
                    songList.measureItems();
                    songList.removeOnLayoutChangeListener(this);
                }
            }
        });

        if (adapter.getItemCount()>0) {
            adapter.notifyDataSetChanged();
        }

        songList.post(new Runnable() {
            @Override
            public void run() {
                songList.resetPosition();
            }
        });

        // The adapter reports buffering, results and errors back through this fragment's
        // PlayerCallback methods.
        adapter.setCallback(this);
        adapter.release();

        // Pressing up at the list's top edge shows the launch view and consumes the key, but only
        // inside SearchActivity.
        songList.setUpListener(new SongListRecyclerView.OnTopEdgeListener() {
            @Override
            public final boolean onTopEdge() {
                if (getActivity() instanceof SearchActivity) {
                    ((SearchActivity) getActivity()).showLaunchView();
                    return true;
                }
                return false;
            }
        });

        this.songList.setNextFocusUpId(R.id.rg_kind);
    }

    /**
     * Builds the layout manager only while no adapter exists and reports whether an adapter was
     * present; once setupViews has set one, the call from onBufferUpdate just returns true.
     */
    private boolean ensureLayoutManager() {
        if (adapter == null) {
            layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            return false;
        }
        return true;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    private boolean paused;

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Acts only on a SingleSongAdapter with items. One item plays from index 0 without changing
     * the cycle mode; with more, a random index in [0, count) is chosen and the mode is set to
     * random, e.g. 5 items give a start index from 0 to 4.
     */
    public void onEventMainThread(PlayRandomEvent event){
        if (isAdded() && isVisible() && !paused) {
            if (adapter!=null&&adapter.getItemCount()>0 && (adapter instanceof SingleSongAdapter)){
                if (adapter.getItemCount()==1){
                    SingleSongAdapter singleSongAdapter = (SingleSongAdapter) this.adapter;
                    MusicPlayer.getInstance().playList(singleSongAdapter.musicList,0,id,Integer.valueOf(sourceType));
                }else {
                    int position = new Random().nextInt(adapter.getItemCount());
                    SingleSongAdapter singleSongAdapter = (SingleSongAdapter) this.adapter;
                    MusicPlayer.getInstance().setCycleMode(CycleMode.Random);
                    MusicPlayer.getInstance().playList(singleSongAdapter.musicList,position,id,Integer.valueOf(sourceType));

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onBufferingStart() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onBufferingEnd() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Swaps the list for the tip panel whatever the item count; inside WaitingAndHistoryActivity
     * it also shows the choose layout and focuses the action button.
     */
    @Override
    public final void onPlayCompleted() {

        emptyShown = true;

        loadingView.setVisibility(View.GONE);
        emptyTipLayout.setVisibility(View.VISIBLE);
        if (getActivity() instanceof WaitingAndHistoryActivity) {
            chooseLayout.setVisibility(View.VISIBLE);
            actionButton.requestFocus();
        }
        tipText.setText(tip);
        songList.setVisibility(View.GONE);
        songList.setFocusable(false);

    }

    @Override
    public final void onPlayError() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
        // Only an empty adapter leads to the network-error panel; items already shown stay
        // visible.
        if (adapter.getItemCount() <= 0) {
            emptyShown = true;
            emptyTipLayout.setVisibility(View.VISIBLE);
            songList.setFocusable(false);
            songList.setVisibility(View.GONE);
            tipText.setText("网络好像有点问题，请检查后重试！");
        }
    }

    public OnResponseListener responseListener;

    @Override
    public final void onBufferUpdate(int total) {
        // Skips the update when the fragment is leaving or no adapter exists, since the views may
        // be gone.
        if (isRemoving() || isDetached() || adapter == null) {
            return;
        }

        if (responseListener != null) {
            // Reports the type, two spaces and the count, e.g. type "MP3" and total 12 give "MP3
            // 12首".
            responseListener.onResponse(type+"  "+total+"首");
        }

        ensureLayoutManager();
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }

        // Shows the list and hides the tip panel only when the list is hidden, so repeated updates
        // do not touch the views again.
        if (songList != null && songList.getVisibility() != View.VISIBLE) {
            emptyTipLayout.setVisibility(View.GONE);
            songList.setVisibility(View.VISIBLE);
            songList.setFocusable(true);
        }

        if (focusOnLoad) {
            songList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    songList.requestFocus();
                }
            }, 50);
        }
    }

    @Override
    public final NamedUrl getCurrentSource() {
        // Created from sourceType and id on first use; later changes to those fields are not
        // reflected.
        if (musicPlaylist == null) {
            musicPlaylist = new NamedUrl(sourceType, id);
        }
        return musicPlaylist;
    }


    public interface OnResponseListener {
        void onResponse(String text);
    }

    public interface LeftKeyListener {
        void onLeftKey();
    }

    /**
     * Must be set before setupViews runs to reach a single-song adapter.
     */
    public LeftKeyListener leftKeyListener;

}
