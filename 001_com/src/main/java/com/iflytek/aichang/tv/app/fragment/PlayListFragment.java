/*
 * One page of a play list shown as a focusable list. newInstance copies the songs, their ids and
 * the page index into the argument bundle, and onCreate reads them back into fields. onCreateView
 * inflates the list and attaches a SongListAdapter2 whose data-change listener moves selection
 * near the end of the list.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.SongListAdapter2;
import com.iflytek.aichang.tv.model.SongEntity;

import java.util.ArrayList;
import java.util.List;

public class PlayListFragment extends BaseFragment
{
    ListView listView;
    private SongListAdapter2 adapter;
    private ArrayList<SongEntity> songs;
    /**
     * Page index from the arguments; Integer.MAX_VALUE when there are no arguments.
     */
    private int imagePosition;
    private List<Integer> idList;

    /**
     * One page of the play list: its songs, their resource ids and the page index.
     */
    public static PlayListFragment newInstance(List<SongEntity> songs, List<Integer> ids, int position)
    {
        PlayListFragment fragment = new PlayListFragment();
        Bundle args = new Bundle();
        // Copied into ArrayLists so they can go through putSerializable.
        args.putSerializable("extra_image_data", new ArrayList<SongEntity>(songs));
        args.putSerializable("id_image_data", new ArrayList<Integer>(ids));
        args.putInt("extra_image_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ArrayList<SongEntity> images = null;
        if (null != getArguments())
        {
            images = (ArrayList<SongEntity>) getArguments().getSerializable("extra_image_data");
        }
        ArrayList<Integer> id = null;
        if (null != getArguments())
        {
            id = (ArrayList<Integer>) getArguments().getSerializable("id_image_data");
        }

        imagePosition = (null == getArguments()) ? Integer.MAX_VALUE : getArguments().getInt("extra_image_position");

        // Songs and ids are copied into new lists only when songs were passed; otherwise both
        // fields stay null.
        if (null != images)
        {
            idList = new ArrayList<>();
            idList.addAll(id);
            songs = new ArrayList<>();
            songs.addAll(images);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_play_list, container, false);

        listView = (ListView) view.findViewById(R.id.listview);
        adapter = new SongListAdapter2(getActivity());
        adapter.listener = new SongListAdapter2.OnDataChangeListener()
        {
            @Override
            public final void onDataChanged()
            {
                // On every data change, selection moves to the second-to-last row, and focus too
                // when that row is on screen. Example: 10 rows gives index 8.
                View row = listView.getChildAt(listView.getCount() - 2 - listView.getFirstVisiblePosition());
                // getChildAt takes an on-screen index, hence subtracting the first visible
                // position: 10 rows with row 3 at the top give child 5; an off-screen row gives
                // null, and only setSelection acts.
                if (row != null)
                {
                    row.requestFocus();
                }
                listView.setSelection(listView.getCount() - 2);

            }
        };
        listView.setAdapter(adapter);

        // Letting items take focus is what allows a row, not just the list, to receive the
        // requestFocus above.
        listView.setFocusable(true);
        listView.setItemsCanFocus(true);
        return view;
    }
}
