/*
 * Shows one group's singers as a grid of picture tiles and loads them twelve per page from the
 * server through Pager.showPage, filtered by the group id and the first letter. newInstance stores
 * the id and letter both in fields and in the arguments bundle, so they are still there when the
 * fragment is recreated. onCreateView builds the grid and keeps its adapter. showPage later stores
 * each new page in singerListEntry and refreshes that adapter. Choosing a tile puts the singer's
 * detail request into the application cache and then opens SingerInformationActivity.
 */
package tv.pelbevex.migu.newappui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.activities.SingerInformationActivity;
import tv.pelbevex.migu.newappui.base.BaseListActivity;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.SingerListEntry;

/**
 * The singers of a group, twelve to a page, fetched a page at a time (with the first-letter
 * filter); a singer opens the singer's page.
 */
public class SingerListFragment extends Fragment {
    /**
     * Kept as text because getSingerList takes its paging values as strings; showPage converts the
     * page number the same way.
     */
    private static final String PAGE_SIZE = "12";

    /**
     * Null until the first page arrives. The tiles read this field on every call, so getCount
     * gives 0 before then.
     */
    public SingerListEntry singerListEntry;
    public String firstLetter;
    public TileGridView.TileAdapter adapter;
    public final Pager pageView = new Pager();
    private String singerListId;

    /**
     * The entry goes only into a field, not into the bundle. A fragment rebuilt from its arguments
     * therefore starts with an empty grid until showPage loads a page.
     */
    public static SingerListFragment newInstance(SingerListEntry entry, String singerListId, String firstLetter, String title) {
        SingerListFragment fragment = new SingerListFragment();
        fragment.singerListEntry = entry;
        fragment.singerListId = singerListId;
        fragment.firstLetter = firstLetter;
        Bundle args = new Bundle();
        args.putString("singerListId", singerListId);
        args.putString("firstLetter", firstLetter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The null check keeps the values newInstance already set. Only a fragment recreated
        // without them reads them back from the bundle.
        if (args != null && singerListId == null) {
            singerListId = args.getString("singerListId");
            firstLetter = args.getString("firstLetter");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Six columns of 240 px tiles, each with a 200 px picture over its title.
        TileGridView grid = new TileGridView(getActivity(), 6, 240, 200, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return singerListEntry == null ? 0 : singerListEntry.data.size();
            }

            @Override
            public String getTitle(int position) {
                return singerListEntry.data.get(position).NAME;
            }

            @Override
            public String getImageUrl(int position) {
                return singerListEntry.data.get(position).PICTURE_URL;
            }

            @Override
            public void onClick(int position) {
                SingerListEntry.Singer singer = singerListEntry.data.get(position);
                MainPanelLayoutEntry.listInfo info = new MainPanelLayoutEntry.listInfo();
                info.NAME = singer.NAME;
                // The detail address is built from the singer's ID. It is cached before the
                // activity is started.
                info.ACTION_URL = ApiConnector.MIGU_API_V3 + "singers/" + singer.ID + "/detail.json";
                MyApplication.putCache("audio_track_panle_bi", info);
                startActivity(new Intent(getActivity(), SingerInformationActivity.class));
            }
        });
        // showPage refreshes through this adapter, so the view must have been created before a
        // page reply arrives.
        adapter = grid.adapter;
        return grid;
    }

    /** Fetches the pages of the list. */
    public final class Pager {
        public void showPage(final int page) {
            ApiConnector.getSingerList(singerListId, firstLetter, String.valueOf(page), PAGE_SIZE, getActivity(),
                    new ApiConnector.ResponseListener<SingerListEntry>() {
                @Override
                public void onSuccess(SingerListEntry entry) {
                    // A reply that arrives after the fragment has left its activity is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    // The first page becomes the entry itself. Later pages replace its data and
                    // count in place, and the tiles show them after refresh().
                    if (singerListEntry == null) {
                        singerListEntry = entry;
                    } else {
                        singerListEntry.data = entry.data;
                        singerListEntry.count = entry.count;
                    }
                    adapter.refresh();
                    ((BaseListActivity) getActivity()).setPage(page);
                }

                @Override
                public void onFailed(String reason) {
                    // The failure message is shown only while the fragment is still attached.
                    if (getActivity() != null) {
                        Utils.showMessage(getActivity(), R.string.get_server_data_fail, true);
                    }
                }
            });
        }
    }
}
