package tv.pelbevex.migu.newappui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.base.BaseCollectionActivity;
import tv.pelbevex.migu.newappui.fragment.MemberFragment;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;

public class MemberServiceActivity extends BaseCollectionActivity {

    MemberFragment memberFragment;

    FragmentTransaction transaction;

    MainPanelLayoutEntry.listInfo panelInfo;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Same cache key as HdMVActivity. The entry is taken once, so a recreated screen finds none
        // and loadData builds the fragment without its name.
        panelInfo = (MainPanelLayoutEntry.listInfo) MyApplication.takeCache("audio_track_panle_bi");
        setupTitle();
        loadData();
    }

    @Override
    public final void loadData() {
        // The fragment is built from the cached name alone, with no request.
        transaction = getSupportFragmentManager().beginTransaction();
        memberFragment = MemberFragment.newInstance(panelInfo == null ? null : panelInfo.NAME);
        transaction.replace(R.id.frement_main, memberFragment);
        transaction.commitAllowingStateLoss();
        super.loadData();
    }

    @Override
    public final void setupTitle() {
        setTitle(getString(R.string.member_service));
    }
}
