/*
 * Lists the queued songs in a ListView through PlayListAdapter, with a shuffle button and a view
 * shown when the queue is empty. Each queue change reaches update, which redraws the list,
 * refreshes the button and the empty view, and decides where focus goes. PlayListAdapter's static
 * mCurrentFocus is shared with the adapter and cleared on create, destroy and shuffle; the
 * button's zoom animation plays only while it is null. A tag that the shuffle click sets on the
 * list tells the next update not to pull focus back to the list.
 */
package com.iflytek.aichang.tv.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.PlayListAdapter;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.util.ThirdPartyLog;

import de.greenrobot.event.EventBus;

import java.util.Observable;
import java.util.Observer;

import rallera.bean.totv.RandomList;

/**
 * Shows the queued songs and follows PlayListManager's changes (its PlayEvent on the event bus) so the list redraws
 * whenever the queue changes.
 */
@PageName("page_already_choosed")
public class PlayListActivity extends BaseActivity
        implements View.OnClickListener, Observer {

    private Button randomListButton;
    private View noDataView;
    private ListView listView;
    Animation zoomAnim;
    private PlayListAdapter adapter;
    /**
     * Marker set on the list by a shuffle click and cleared by the next update that finds songs.
     */
    private final String randomListTag = "random_list";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        setTitle("已点歌曲");
        zoomAnim = AnimationUtils.loadAnimation(this, R.anim.scale_zoom_anim);
        randomListButton = ((Button) findViewById(R.id.btn_randomlist));
        Drawable drawable = getResources().getDrawable(R.drawable.ico_luanxu);
        // setCompoundDrawables uses the drawable's bounds as given, so the icon is sized from the
        // fhd_56 by fhd_42 dimensions.
        drawable.setBounds(0, 0, (int)getResources().getDimension(R.dimen.fhd_56), (int)getResources().getDimension(R.dimen.fhd_42));
        randomListButton.setCompoundDrawables(drawable, null, null, null);
        randomListButton.setOnClickListener(this);
        randomListButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if ((hasFocus) && (PlayListAdapter.mCurrentFocus == null))
                    view.startAnimation(zoomAnim);
            }
        });
        noDataView = findViewById(R.id.no_data_view);
        listView = ((ListView) findViewById(R.id.palylist_listview));
        this.adapter = new PlayListAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setFocusable(true);
        this.listView.setItemsCanFocus(true);
        this.adapter.notifyDataSetChanged();
        refreshListState();
        // Registered after the first refresh. With greenrobot EventBus, the onEventMainThread name
        // means each PlayEvent is delivered on the main thread.
        EventBus.getDefault().register(this);
        PlayListAdapter.mCurrentFocus = null;
    }

    public void onEventMainThread(PlayListManager.PlayEvent event) {
        update(null, event);
    }

    /**
     * The queue may have changed while another screen was on top, so the list is redrawn and takes
     * focus; refreshListState then moves focus to the button if the queue is empty.
     */
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.requestFocus();
            refreshListState();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unregistering ends event delivery to the destroyed activity and drops the bus's
        // reference to it.
        EventBus.getDefault().unregister(this);
        PlayListAdapter.mCurrentFocus = null;
    }

    // Updates the button and the empty view; returns true when the list is empty.
    private boolean refreshListState() {
        // Traced by count: 0 songs gives hasData false, so the button is disabled and invisible,
        // the empty view shows, the button is asked for focus and true is returned. 1 song hides
        // the empty view and enables the button, which stays invisible. 2 or more songs also make
        // the button visible; any non-empty queue returns false.
        boolean noData = true;
        boolean hasData;
        if (this.adapter.getCount() > 0)
            hasData = noData;
        else
            hasData = false;
        this.randomListButton.setEnabled(hasData);
        this.noDataView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        this.randomListButton.setVisibility(this.adapter.getCount() > 1 ? View.VISIBLE : View.INVISIBLE);
        if (!hasData)
            this.randomListButton.requestFocus();
        if (hasData)
            noData = false;
        return noData;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_randomlist) {
            this.listView.setTag(this.randomListTag);
            PlayListAdapter.mCurrentFocus = null;
            // Shuffle is requested by calling PlayListManager's handler directly with a RandomList
            // event, not by posting to the bus.
            PlayListManager.getInstance().onEventMainThread(new RandomList());
        }
    }

    @Override
    public final void onFunctionKeyPressed() {
        // Detached from the play list for the duration of the jump to playback, so its changes
        // during the jump do not reach update.
        EventBus.getDefault().unregister(this);
        ActivityJump.playCurrent();
        EventBus.getDefault().register(this);
    }

    public void update(Observable observable, Object data) {
        this.adapter.notifyDataSetChanged();
        if (!refreshListState()) {
            // After a shuffle, the tag is cleared once and focus stays where it is. Otherwise the
            // list takes focus, but only while this activity is the current one. For an empty
            // queue, refreshListState has already sent focus to the button.
            if ((this.listView.getTag() != null) && (this.randomListTag.equals(this.listView.getTag()))) {
                this.listView.setTag(null);
            } else if (currentActivity == this) {
                this.listView.requestFocus();
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        switch (keyCode) {
            default:
                processed = super.onKeyDown(keyCode, event);
                break;
            // MENU is consumed, so the menu key does nothing on this screen.
            case KeyEvent.KEYCODE_MENU:
                processed = true;
                break;
        }
        return processed;
    }
}
