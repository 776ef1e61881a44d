/*
 * Shows a PhotoBrowseFragment for the array of photo paths passed in the launching intent,
 * replacing the content area as soon as the activity is created.
 */
package tv.pelbevex.migu.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.fragment.PhotoBrowseFragment;

public class DiyBrowseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.setupContent(true,0);

        // Null when the intent carries no such extra, and then passed to the fragment unchanged.
        photoPaths = getIntent().getStringArrayExtra("EXTRA_PHOTO_LIST");

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.FragmentContent, PhotoBrowseFragment.newInstance(photoPaths));
        fragmentTransaction.commitAllowingStateLoss();
    }

    private String[] photoPaths;
}
