/*
 * Builds a horizontal row of two TileGridViews in code: one for the station kinds handed to
 * newInstance, and one backed by the shared stations list. A click on a kind calls loadStations,
 * and so does building the view, for the first kind. loadStations asks the server for that kind's
 * stations, swaps the list contents in place and refreshes the station grid. A click on a station
 * puts a copy of the current list in the MyApplication cache under "HomeStationList" before
 * HomeStationMusicActivity starts, with the tile's index as "Position".
 */
package tv.pelbevex.migu.newappui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.activities.HomeStationMusicActivity;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.HomeStationListEntry;
import tv.pelbevex.migu.webservice.entry.HomeStationTypeEntry;

/**
 * The radio: the kinds of stations on the left, the stations of the chosen kind on the right; a
 * station plays in the radio player.
 */
public class HomeStationFragment extends Fragment {
    /**
     * Set only through newInstance, not through arguments, so a fragment the system re-creates has
     * null here and removes itself in onCreateView.
     */
    private HomeStationTypeEntry types;
    /**
     * Final and shared: the station grid's Tiles read it and loadStations refills it, so its
     * contents are replaced and never the reference.
     */
    private final ArrayList<HomeStationListEntry.HomeStation> stations = new ArrayList<HomeStationListEntry.HomeStation>();
    /**
     * Kept so the reply in loadStations can refresh this grid.
     */
    private TileGridView stationGrid;

    public static HomeStationFragment newInstance(HomeStationTypeEntry types) {
        HomeStationFragment fragment = new HomeStationFragment();
        fragment.types = types;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without kinds there is nothing to show, so the fragment removes itself and returns no
        // view; commitAllowingStateLoss does not throw if the host's state is already saved.
        if (types == null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return null;
        }
        LinearLayout row = new LinearLayout(getActivity());
        row.addView(new TileGridView(getActivity(), 1, 300, 0, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return types.data.size();
            }

            @Override
            public String getTitle(int position) {
                return types.data.get(position).CATEGORY_NAME;
            }

            @Override
            public String getImageUrl(int position) {
                return null;
            }

            @Override
            public void onClick(int position) {
                // Each click fetches again; earlier replies are not kept per kind.
                loadStations(types.data.get(position));
            }
        }), new LinearLayout.LayoutParams(340, ViewGroup.LayoutParams.MATCH_PARENT));
        stationGrid = new TileGridView(getActivity(), 4, 300, 200, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return stations.size();
            }

            @Override
            public String getTitle(int position) {
                return stations.get(position).RADIO_NAME;
            }

            @Override
            public String getImageUrl(int position) {
                return stations.get(position).PICURL;
            }

            @Override
            public void onClick(int position) {
                // A copy is cached, so a later loadStations that clears the list does not change
                // what was handed over; "Position" is an index into that copy.
                MyApplication.putCache("HomeStationList", new ArrayList<HomeStationListEntry.HomeStation>(stations));
                startActivity(new Intent(getActivity(), HomeStationMusicActivity.class).putExtra("Position", position));
            }
        });
        row.addView(stationGrid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        // With an empty kind list nothing is fetched and the station grid stays empty.
        if (!types.data.isEmpty()) {
            loadStations(types.data.get(0));
        }
        return row;
    }

    private void loadStations(HomeStationTypeEntry.HomeStationType type) {
        ApiConnector.getHomeStationList(getActivity(), type, new ApiConnector.ResponseListener<HomeStationListEntry>() {
            @Override
            public void onSuccess(HomeStationListEntry list) {
                // The reply can come after the fragment is detached; then getActivity is null and
                // nothing is touched.
                if (getActivity() == null) {
                    return;
                }
                ((tv.pelbevex.migu.base.BaseActivity) getActivity()).showLoading(false);
                stations.clear();
                stations.addAll(list.data);
                stationGrid.adapter.refresh();
            }

            @Override
            public void onFailed(String reason) {
                // On failure the stations shown before stay in place.
                if (getActivity() != null) {
                    Utils.showMessage(getActivity(), R.string.get_server_data_fail, true);
                }
            }
        });
    }
}
