/*
 * Shows a column's albums as a four-column tile grid. The grid's callbacks read data.datas on
 * every call, so calling refreshData after changing the list is enough to update it. The album
 * list and column name travel in the arguments Bundle and are read back in onCreateView, so
 * subclass instances need withTheme. When the host is a BaseListActivity, the grid is tied to its
 * paging and given a page count. A tapped tile fetches that album's tracks and, if there are any,
 * starts MusicActivity with the tracks and the whole column placed in the application cache.
 */
package tv.pelbevex.migu.newappui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.base.BaseListActivity;
import tv.pelbevex.migu.newappui.entity.MusicAlbumEntity;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.playback.MusicActivity;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;

/**
 * The albums of a column, eight to a page; an album plays in the music player, which can step to
 * the neighbouring albums of the column.
 */
public class AlbumFragment extends Fragment {
    /**
     * Tiles per page; the page count is the album count rounded up to whole pages of this size.
     */
    protected static final int PAGE_SIZE = 8;

    public MusicAlbumEntity.MM data;
    public TileGridView listView;
    public View rootView;
    protected String columnName;

    public static AlbumFragment newInstance(MusicAlbumEntity.MM theme, String name) {
        return withTheme(new AlbumFragment(), theme, name);
    }

    /**
     * Generic so that a subclass gets its own type back. The theme goes in through
     * putSerializable, so its class must be serializable.
     */
    protected static <T extends AlbumFragment> T withTheme(T fragment, MusicAlbumEntity.MM theme, String name) {
        Bundle args = new Bundle();
        args.putSerializable("theme", theme);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaced from the arguments each time the view is created, overwriting anything assigned
        // to data before.
        data = (MusicAlbumEntity.MM) getArguments().getSerializable("theme");
        columnName = getArguments().getString("name");
        listView = new TileGridView(getActivity(), 4, 360, 200, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return data.datas.size();
            }

            @Override
            public String getTitle(int position) {
                return data.datas.get(position).NAME;
            }

            @Override
            public String getImageUrl(int position) {
                return data.datas.get(position).PICTURE_URL;
            }

            @Override
            public void onClick(int position) {
                openAlbum(position);
            }
        });
        FrameLayout root = new FrameLayout(getActivity());
        root.addView(listView);
        rootView = root;
        // Paging is wired only when the host is a BaseListActivity; elsewhere the grid works
        // unpaged.
        if (getActivity() instanceof BaseListActivity) {
            ((BaseListActivity) getActivity()).followPage(listView, PAGE_SIZE);
        }
        refreshData();
        return root;
    }

    /** After the albums changed: back to the first one, and the page count of the list. */
    public void refreshData() {
        listView.scrollToPosition(0);
        int size = data.datas.size();
        // E.g. 17 albums give (17 + 7) / 8 = 3 pages, 8 albums give 1 page, and none give 0.
        if (getActivity() instanceof BaseListActivity) {
            ((BaseListActivity) getActivity()).setPageCount((size + PAGE_SIZE - 1) / PAGE_SIZE);
        }
    }

    protected void openAlbum(final int position) {
        final MusicAlbumEntity.AudioThemeItemInfo item = data.datas.get(position);
        ApiConnector.getAudioAlbum(item.DATA_URL, getActivity(), new ApiConnector.ResponseListener<AudioAlbumEntry>() {
            @Override
            public void onSuccess(AudioAlbumEntry album) {
                if (getActivity() == null) {
                    return;
                }
                // A fetched album without tracks shows a message instead of opening an empty
                // player.
                if (album.audios == null || album.audios.isEmpty()) {
                    Utils.showMessage(getActivity(), R.string.get_play_empty, true);
                    return;
                }
                // The player gets the tracks and the full column through the cache; curPosition is
                // the album's index in that column.
                MyApplication.putCache("audio_track_list", album);
                MyApplication.putCache("audio_track_list_album", data);
                startActivity(new Intent(getActivity(), MusicActivity.class)
                        .putExtra("audio_track_title", item.NAME)
                        .putExtra("name", columnName)
                        .putExtra("curPosition", position));
            }

            @Override
            public void onFailed(String reason) {
                if (getActivity() != null) {
                    Utils.showMessage(getActivity(), R.string.get_server_data_fail, true);
                }
            }
        });
    }
}
