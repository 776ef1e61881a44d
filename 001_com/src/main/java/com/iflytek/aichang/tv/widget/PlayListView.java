/*
 * A frame that holds the play-list ListView together with an "empty" hint and a "more" indicator.
 * Item selection, mode changes from the list and PlayEvents from EventBus all refresh which row
 * the adapter highlights and in which mode, and they update the hints. Clicks hand the chosen song
 * to PlayListManager, either adding it or making it current depending on the mode. detach
 * unregisters from EventBus and hides the frame.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.SongListAdapter;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.controller.ListViewFocusHelper;

import de.greenrobot.event.EventBus;

public class PlayListView extends FrameLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {


    private View moreView;
    private ListViewFocusHelper controller;

    public PlayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(View.inflate(context, R.layout.layout_frame_play_list, null));
        // The public fields declared at the bottom (listView, emptyView, adapter) are all assigned
        // in this constructor.
        listView = (MyListView) findViewById(R.id.lv_play_list);

        // The focus helper receives the click and selection listeners, and this class handles
        // both.
        controller = new ListViewFocusHelper(listView, null);


        emptyView = findViewById(R.id.tv_empty);
        moreView = findViewById(R.id.tv_more);
        controller.setItemClickListener(this);
        controller.itemSelectedListener = this;

        listView.setOnChangeModeListener(new MyListView.OnChangeModeListener() {
            @Override
            public final void onModeChanged(boolean top) {
                // The selected row's layout must contain btn_del and btn_top: delete is enabled
                // outside top mode and the top button inside it.
                View selectedView = listView.getSelectedView();
                if (selectedView != null) {
                    View del = selectedView.findViewById(R.id.btn_del);
                    View setTop = selectedView.findViewById(R.id.btn_top);
                    del.setEnabled(!top);
                    setTop.setEnabled(top);
                }
            }
        });
        adapter = new SongListAdapter(context);
        listView.setAdapter(adapter);
    }

    public final boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void onEventMainThread(PlayListManager.PlayEvent event) {
        // Re-applies the highlight with the current mode, since an event can change the list
        // contents.
        adapter.setSelection(listView.getSelectedItemPosition(), listView.top);
        emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        updateMoreVisibility();
    }


    public final void detach() {
        EventBus.getDefault().unregister(this);
        setVisibility(GONE);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelection(position, listView.top);
        updateMoreVisibility();
    }




    public final void updateMoreVisibility() {
        // "More" shows only with over 6 items and the last item off screen; e.g. 10 items with the
        // last visible at 5 shows it, and at 9 hides it. INVISIBLE keeps its layout space.
        if (adapter.getCount() > 6 && listView.getLastVisiblePosition() < adapter.getCount() - 1) {
            moreView.setVisibility(VISIBLE);
        } else {
            moreView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        updateMoreVisibility();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Top mode adds the song. The other mode makes it the current song. position indexes
        // adapter.songIds, whose resource id names the song in the play list.
        if (listView.top) {
            PlayListManager.getInstance().addSong(PlayListManager.getInstance().playList.getItem(adapter.songIds.get(position)));
        } else {
            PlayListManager.getInstance().setCurrentSong(PlayListManager.getInstance().playList.getItem(adapter.songIds.get(position)));
        }
    }

    public MyListView listView;

    public SongListAdapter adapter;

    public View emptyView;
}
