/*
 * Builds the signed-in user's collection page from two chained requests. The first fetches the
 * collection for the user's ucid. Only when it succeeds does the second fetch the collected
 * "radio" stations. Those are attached to the same entry before a CollectionFragment is built and
 * committed into frement_main. The FragmentTransaction is begun in loadData before either request
 * and committed in the innermost callback, so nothing is shown unless both requests succeed.
 */
package tv.pelbevex.migu.newappui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.common.UserController;
import tv.pelbevex.migu.newappui.base.BaseCollectionActivity;
import tv.pelbevex.migu.newappui.fragments.CollectionFragment;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.newappui.entity.MyCollectionEntry;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.CollectedHomeStationListEntry;

public class MyCollectionActivity extends BaseCollectionActivity {
    /**
     * Read from the shared cache, which takeCache implies consumes it, though nothing in this file
     * reads it afterwards.
     */
    MainPanelLayoutEntry.listInfo listInfo;
    FragmentTransaction transaction;
    /**
     * Public so other code can reach the fragment; it ends up holding the instance built after the
     * stations arrive.
     */
    public CollectionFragment collectionFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listInfo = (MainPanelLayoutEntry.listInfo) MyApplication.takeCache("audio_track_panle_bi");
        setTitleText("我的收藏");
        showLoading(true);
        loadData();
    }

    @Override
    public void initViews() {
        /** no need modify.*/
    }

    @Override
    public void loadData() {
        // Begun before the requests and kept in a field so the nested callback can commit it
        // later.
        transaction = getSupportFragmentManager().beginTransaction();
        // Assumes a signed-in user; getUserInfo() is dereferenced at once to get the ucid.
        ApiConnector.getMyCollection(MyCollectionActivity.this, UserController.getInstance().getUserInfo().getUcid(), new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                final MyCollectionEntry entry = (MyCollectionEntry) response;
                // The loader is hidden before the finishing check, unlike the other screens.
                showLoading(false);
                if (isFinishing()) return;
                if (entry != null) {
                    // This first fragment is never committed; it is replaced below once the
                    // stations arrive.
                    collectionFragment = CollectionFragment.newInstance(entry);

                    ApiConnector.getCollectedHomeStations(MyCollectionActivity.this, UserController.getInstance().getUserInfo().getUcid(), "radio", new ApiConnector.ResponseListener() {
                        @Override
                        public void onSuccess(Object response) {
                            CollectedHomeStationListEntry collectedStations = (CollectedHomeStationListEntry) response;
                            showLoading(false);
                            if (isFinishing()) return;

                            if (collectedStations != null) {
                                // The stations are attached to the entry from the first request,
                                // so the fragment gets both datasets in one object.
                                entry.stations = collectedStations;
                                collectionFragment = CollectionFragment.newInstance(entry);
                                transaction.replace(R.id.frement_main, collectionFragment);
                                // commitAllowingStateLoss allows the commit even after the
                                // activity's state was saved.
                                transaction.commitAllowingStateLoss();
                            } else {
                                // A null station list closes the screen and shows a message.
                                finish();//不存在收藏 节目。
                                Utils.showMessage(MyCollectionActivity.this, R.string.get_server_data_fail, true);

                            }
                        }

                        @Override
                        public void onFailed(String error) {
                            // Station request failure leaves the activity open with no fragment
                            // shown.
                            showLoading(false);
                            Utils.showMessage(MyCollectionActivity.this, R.string.get_server_data_fail, true);
                        }
                    });


                } else {
                    finish();//不存在收藏项目。
                    Utils.showMessage(MyCollectionActivity.this, R.string.get_server_data_fail, true);

                }
            }

            @Override
            public void onFailed(String error) {
                // Collection request failure also leaves the screen open and empty.
                showLoading(false);
                Utils.showMessage(MyCollectionActivity.this, R.string.get_server_data_fail, true);
            }
        });
        super.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
