/*
 * Fetches the home station types from the server and shows them in a HomeStationFragment. A null
 * or empty reply, or a failed request, shows the fetch-failed message and closes the screen.
 */
package tv.pelbevex.migu.newappui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.base.BaseActivity;
import tv.pelbevex.migu.newappui.fragment.HomeStationFragment;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.HomeStationTypeEntry;

public class HomeStationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homestation);
        searchLoadingView = (RelativeLayout) findViewById(R.id.search_loading);
        // Loading stays on until the fragment is placed or the request fails.
        showLoading(true);
        loadData();
        setupTitle();
    }

    @Override
    public final void loadData() {
        ApiConnector.getHomeStationType(this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                final HomeStationTypeEntry homeStations = (HomeStationTypeEntry) response;
                // A reply that arrives after the activity has started finishing is ignored.
                if (!isFinishing()) {
                    // Both a null reply and a reply with zero types count as failure.
                    if (homeStations == null || homeStations.data.size() == 0) {
                        Utils.showMessage(HomeStationActivity.this, R.string.get_server_data_fail, true);
                        finish();
                    } else {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        HomeStationFragment homeStationFragment = HomeStationFragment.newInstance(homeStations);
                        transaction.replace(R.id.homestation_frag_lin, homeStationFragment);
                        // commitAllowingStateLoss lets the fragment be placed even if the reply
                        // arrives after the activity state was saved.
                        transaction.commitAllowingStateLoss();
                        showLoading(false);
                    }
                }
            }

            @Override
            public void onFailed(String errorCode) {
                // A failed request hides loading before closing, so the screen does not close with
                // the spinner still shown.
                showLoading(false);
                Utils.showMessage(HomeStationActivity.this, R.string.get_server_data_fail, true);
                finish();
            }
        });
        super.loadData();
    }

}
