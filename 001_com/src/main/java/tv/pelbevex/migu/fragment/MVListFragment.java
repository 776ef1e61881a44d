package tv.pelbevex.migu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.loginmanager.PlayAuthManager;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.MVAlbumEntry;

/**
 * A list of MVs fetched twelve at a time from its address: the last tile, "更多", fetches the next
 * page; an MV plays through the play-permission gate.
 */
public class MVListFragment extends Fragment {
    private ArrayList<MVAlbumEntry.MV> mvs = new ArrayList<MVAlbumEntry.MV>();
    private int totalPages;
    private int page = 1;
    private String url;
    private TileGridView grid;

    public static MVListFragment newInstance(ArrayList<MVAlbumEntry.MV> mvs, int totalPages, String url) {
        MVListFragment fragment = new MVListFragment();
        fragment.mvs = mvs;
        fragment.totalPages = totalPages;
        fragment.url = url;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).showLoading(false);
        grid = new TileGridView(getActivity(), 4, 360, 200, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return mvs.size() + (page < totalPages ? 1 : 0);
            }

            @Override
            public String getTitle(int position) {
                return position == mvs.size() ? "更多" : mvs.get(position).CONTENT_NAME;
            }

            @Override
            public String getImageUrl(int position) {
                return position == mvs.size() ? null : mvs.get(position).COVER_URL;
            }

            @Override
            public void onClick(int position) {
                if (position == mvs.size()) {
                    loadPage(page + 1);
                } else {
                    PlayAuthManager.getInstance().activity = getActivity();
                    PlayAuthManager.getInstance().play(mvs.get(position), "");
                }
            }
        });
        return grid;
    }

    private void loadPage(final int next) {
        ApiConnector.getMVAlbum(url + "?page=" + next + "&size=12", getActivity(), new ApiConnector.ResponseListener<MVAlbumEntry>() {
            @Override
            public void onSuccess(MVAlbumEntry entry) {
                if (getActivity() == null || entry.data == null || next != page + 1) {
                    return;
                }
                page = next;
                mvs.addAll(entry.data);
                grid.adapter.refresh();
            }

            @Override
            public void onFailed(String reason) {
            }
        });
    }
}
