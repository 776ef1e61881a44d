/*
 * Requests the first page of an MV list from a URL given in the intent and shows the results in an
 * MVListFragment. Empty data and request failures both show an error message and close the
 * activity.
 */
package tv.pelbevex.migu.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.fragment.MVListFragment;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.MVAlbumEntry;

public class MVActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        super.setupContent(true,0);

        final String url = getIntent().getStringExtra("extra_mv_list_request_url");

        // The page query is appended only for a non-empty URL, so URL u becomes
        // "u?page=1&size=12"; a null or empty URL is sent to getMVAlbum as it is.
        String tmpTempUrl =url;

        if(!TextUtils.isEmpty(url)){
            tmpTempUrl = tmpTempUrl + "?page=1&size=12";
        }

        ApiConnector.getMVAlbum(tmpTempUrl,this,new ApiConnector.ResponseListener(){
            @Override
            public void onSuccess(Object response) {

                MVAlbumEntry mvAlbumEntry = (MVAlbumEntry) response;

                // A null or empty data list is routed through onFailed, giving the same
                // message-and-close path as a network failure.
                if(mvAlbumEntry.data == null || mvAlbumEntry.data.size() == 0){
                    onFailed(getResources().getString(R.string.get_server_data_fail));
                    return;
                }

                if(!isFinishing()){
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // The fragment gets the URL without the page query, together with total_page
                    // from the response.
                    fragmentTransaction.replace(R.id.FragmentContent, MVListFragment.newInstance(mvAlbumEntry.data, mvAlbumEntry.total_page, url));
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void onFailed(String message) {
                // The server's failure text is ignored; a fixed resource string is shown instead.
                Utils.showMessage(MVActivity.this,getResources().getString(R.string.get_server_data_fail),true);
                finish();
            }
        });
    }
}
