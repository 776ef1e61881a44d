/*
 * Shows a column's MVs in a four-column tile grid. The grid's callbacks read data.datas on every
 * call, so a subclass can swap the list and call refreshData, as ThemeFragment does. Unlike
 * AlbumFragment, data and columnName are plain fields set by newInstance or a subclass, not
 * arguments. A tapped tile fetches that MV's album and hands its first entry to PlayAuthManager,
 * with the column name as source.
 */
package tv.pelbevex.migu.newappui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.loginmanager.PlayAuthManager;
import tv.pelbevex.migu.newappui.base.BaseListActivity;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AllMVThemeEntry;
import tv.pelbevex.migu.webservice.entry.MVAlbumEntry;

/**
 * The MVs of a column; an MV plays through the play-permission gate.
 */
public class MvFragment extends Fragment {
    /**
     * Tiles per page, used both for the paging hook and for the page count.
     */
    protected static final int PAGE_SIZE = 8;

    public AllMVThemeEntry.MVTheme data;
    public TileGridView listView;
    public View rootView;
    protected String columnName;

    public static MvFragment newInstance(AllMVThemeEntry.MVTheme theme, String name) {
        MvFragment fragment = new MvFragment();
        fragment.data = theme;
        fragment.columnName = name;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new TileGridView(getActivity(), 4, 360, 200, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return data.datas.size();
            }

            @Override
            public String getTitle(int position) {
                AllMVThemeEntry.MVThemeItemInfo item = data.datas.get(position);
                // E.g. NAME "X" with SINGER "Y" shows "X - Y"; a null singer shows just "X".
                return item.SINGER == null ? item.NAME : item.NAME + " - " + item.SINGER;
            }

            @Override
            public String getImageUrl(int position) {
                return data.datas.get(position).PICTURE_URL;
            }

            @Override
            public void onClick(int position) {
                playMv(data.datas.get(position));
            }
        });
        FrameLayout root = new FrameLayout(getActivity());
        root.addView(listView);
        rootView = root;
        // The paging hooks exist only on BaseListActivity hosts; other hosts get a plain grid.
        if (getActivity() instanceof BaseListActivity) {
            ((BaseListActivity) getActivity()).followPage(listView, PAGE_SIZE);
        }
        refreshData();
        return root;
    }

    /** After the MVs changed: back to the first one, and the page count of the list. */
    public void refreshData() {
        listView.scrollToPosition(0);
        // E.g. 9 MVs give (9 + 7) / 8 = 2 pages, 8 MVs give 1 page, and none give 0.
        if (getActivity() instanceof BaseListActivity) {
            ((BaseListActivity) getActivity()).setPageCount((data.datas.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        }
    }

    protected void playMv(AllMVThemeEntry.MVThemeItemInfo item) {
        ApiConnector.getMVAlbum(item.DATA_URL, getActivity(), new ApiConnector.ResponseListener<MVAlbumEntry>() {
            @Override
            public void onSuccess(MVAlbumEntry album) {
                if (getActivity() == null) {
                    return;
                }
                // An album with no entries shows a message, and nothing is played.
                if (album.data == null || album.data.isEmpty()) {
                    Utils.showMessage(getActivity(), R.string.get_play_empty, true);
                    return;
                }
                // The shared PlayAuthManager is pointed at this activity before each play; only
                // the album's first entry is played.
                PlayAuthManager.getInstance().activity = getActivity();
                PlayAuthManager.getInstance().play(album.data.get(0), columnName);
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
