/*
 * Shows the recent-play list by placing a RecentPlayFragment in the main container; it makes no
 * request of its own. The fragment gets the cached panel's name, or an empty string when the cache
 * entry or its name is missing, so the screen still opens without a panel entry.
 */
package tv.pelbevex.migu.newappui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.base.BaseCollectionActivity;
import tv.pelbevex.migu.newappui.fragments.RecentPlayFragment;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;

public class RecentPlayActivity extends BaseCollectionActivity {

    private MainPanelLayoutEntry.listInfo panelInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.recent_play));
        panelInfo = (MainPanelLayoutEntry.listInfo) MyApplication.takeCache("audio_track_panle_bi");
        loadData();
    }

    private FragmentTransaction transaction;
    public RecentPlayFragment recentFragment;
    @Override
    public final void loadData() {
        transaction = getSupportFragmentManager().beginTransaction();
        if(panelInfo!=null&&panelInfo.NAME!=null) {
            recentFragment = RecentPlayFragment.newInstance(panelInfo.NAME);
        }else{
            recentFragment = RecentPlayFragment.newInstance("");
        }
        transaction.replace(R.id.frement_main, recentFragment);
        // commitAllowingStateLoss lets this run even after the state is saved, at the risk of the
        // swap being lost on restore.
        transaction.commitAllowingStateLoss();
        super.loadData();
    }

}
