package tv.pelbevex.migu.newappui.activities;

import android.os.Bundle;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.base.BaseActivity;
import tv.pelbevex.migu.newappui.d.HomeSearchFragment;

/**
 * The search page on its own screen (the "OpenSearch" action), with the home screen's search
 * fragment.
 */
public class searchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout.addView(borderView, 0, 0);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.FragmentContent, HomeSearchFragment.newInstance(
                        appResources.getDimensionPixelSize(R.dimen.search_history_text_size)))
                .commitAllowingStateLoss();
    }
}
