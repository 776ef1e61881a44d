/*
 * Loads the full tag list and hands it to TagSelectFragment. On back, it returns the tags picked
 * in that fragment to the caller as one '#'-joined string. A failed request, or a response without
 * tags, shows an error and closes the activity.
 */
package tv.pelbevex.migu.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.fragment.TagSelectFragment;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AllTagListEntry;

public class SelectTagsActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setLoading(true, 0);

        ApiConnector.getTagList(this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                AllTagListEntry entry = (AllTagListEntry) response;
                // A reply that arrives after the activity is closing is ignored, so no fragment is
                // committed then.
                if (isFinishing()) return;
                if (entry.tags != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // onBackPressed finds the fragment again by this tag, so the two strings must
                    // match.
                    transaction.replace(R.id.FragmentContent, TagSelectFragment.newInstance(entry.tags),"tag_select_tag_fragment");
                    transaction.commitAllowingStateLoss();
                } else {
                    Utils.showMessage(SelectTagsActivity.this, R.string.get_server_data_fail, true);
                    SelectTagsActivity.this.finish();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (isFinishing()) return;
                Utils.showMessage(SelectTagsActivity.this, R.string.get_server_data_fail, true);
                SelectTagsActivity.this.finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        TagSelectFragment tagFragment = ( TagSelectFragment) getSupportFragmentManager().findFragmentByTag("tag_select_tag_fragment");
        if(tagFragment !=null){
            StringBuilder sb = new StringBuilder();
            // For example, "rock" and "pop" build "rock#pop#", and the trailing '#' is removed
            // below to give "rock#pop". An empty selection yields "".
            for (String s : tagFragment.selectedTags) {
                sb.append(s + "#");
            }
            if (sb.length() != 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            Log.d(TagSelectFragment.TAG, "return tags string:" + sb.toString());
            Intent data = new Intent();
            data.putExtra("extra_tags_string", sb.toString());
            // The result is set before super.onBackPressed finishes the activity, so the caller
            // receives it. If the fragment never loaded, no result is set and the caller gets
            // RESULT_CANCELED.
            tagFragment.getActivity().setResult(RESULT_OK, data);
        }

        super.onBackPressed();
    }
}
