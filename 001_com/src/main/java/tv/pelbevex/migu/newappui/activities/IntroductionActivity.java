/*
 * Shows the function-introduction page: onCreate sets the title, then loadData puts an
 * IntroFragment into the main container, with no network request.
 */
package tv.pelbevex.migu.newappui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.base.BaseCollectionActivity;
import tv.pelbevex.migu.newappui.fragment.IntroFragment;

public class IntroductionActivity extends BaseCollectionActivity {

    FragmentTransaction transaction;

    IntroFragment introFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitle();
        loadData();
    }

    @Override
    public final void loadData() {
        // The fragment is placed right away in onCreate, so the page has content without waiting
        // on any reply.
        transaction = getSupportFragmentManager().beginTransaction();
        introFragment = IntroFragment.newInstance();
        transaction.replace(R.id.frement_main, introFragment);
        transaction.commitAllowingStateLoss();
        super.loadData();
    }

    @Override
    public final void setupTitle() {
        setTitle(getString(R.string.function_introduction));
    }
}
