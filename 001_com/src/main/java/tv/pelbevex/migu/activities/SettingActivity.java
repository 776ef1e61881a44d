/*
 * Hosts SettingFragment. On creation it records a secondary-click event if a panel entry is cached
 * under "audio_track_panle_bi". When the back key is pressed while the fragment's pending flag is
 * set, it marks that work as cancel-requested and then lets normal back handling run.
 */
package tv.pelbevex.migu.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.zalritix.tv.sdk.pqa.KaraokeAgent;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.newappui.fragment.SettingFragment;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {


    /**
     * The fragment is kept here so that onKeyDown can reach its pending and cancelRequested flags.
     */
    private SettingFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainPanelLayoutEntry.listInfo panelInfo= (MainPanelLayoutEntry.listInfo) MyApplication.takeCache("audio_track_panle_bi");
        if (panelInfo!= null) {
            // The event carries the cached entry's NAME and ID. When nothing is cached, no event
            // is recorded.
            KaraokeAgent.onEvent(this,"event_secondary_click",buildEventParams(panelInfo.NAME,panelInfo.ID) );
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        fragment = SettingFragment.newInstance();
        transaction.replace(R.id.FragmentContent, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment != null) {
            SettingFragment settingFragment = fragment;
            if(keyCode == KeyEvent.KEYCODE_BACK && settingFragment.pending){
                // Only the flag is set here. The key still goes to super.onKeyDown, so back keeps
                // its default behaviour.
                settingFragment.cancelRequested = true;
            }
        }
        return super.onKeyDown(keyCode,event);
    }
}
