/*
 * Lets the user pick tags. loadData fetches the tag list and places a LabelFragment, and pressing
 * back returns the selected tags to the caller with result code 1. A failed request, or a reply
 * without a tag list, shows the fetch-failed message and closes the screen.
 */
package tv.pelbevex.migu.newappui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.base.BaseCollectionActivity;
import tv.pelbevex.migu.newappui.fragment.LabelFragment;
import tv.pelbevex.migu.utils.Constants;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AllTagListEntry;

public class LabelActivity extends BaseCollectionActivity {

    LabelFragment tagFragment;

    FragmentTransaction transaction;

    public View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoading(true);
        setTitle("选择标签");
        // Only the title is shown; the subtitle view is hidden on this screen.
        titleView.setVisibility(View.VISIBLE);
        subTitleView.setVisibility(View.GONE);
        loadData();

    }

    @Override
    public final void loadData() {
        // The transaction is begun before the request and committed only in the success callback;
        // on failure it is never committed.
        transaction = getSupportFragmentManager().beginTransaction();
        ApiConnector.getTagList(this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                final AllTagListEntry tags = (AllTagListEntry) response;
                if (!isFinishing()) {
                    // Only a missing list is rejected; an empty tag list still gets a fragment.
                    if (tags == null || tags.tags == null) {
                        Utils.showMessage(LabelActivity.this, R.string.get_server_data_fail, true);
                        finish();
                    } else {
                        tagFragment = LabelFragment.newInstance(tags);
                        transaction.replace(R.id.frement_main, tagFragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
            }



            @Override
            public void onFailed(String errorCode) {
                // A failure that arrives after the activity has started finishing is ignored, so
                // the message is not shown twice.
                if (!isFinishing()) {
                    Utils.showMessage(LabelActivity.this, R.string.get_server_data_fail, true);
                    finish();
                }
            }
        });
        super.loadData();
    }


    @Override
    public void onBackPressed() {
        // Back always finishes with result code 1. The tag extra is added only when the fragment
        // exists, so a back press before the list arrives returns an intent without it.
        Intent intent = new Intent();
        if (tagFragment != null) {
            intent.putExtra(Constants.TAG, tagFragment.getSelectedTags());
        }
        setResult(1, intent);
        finish();
    }

}
