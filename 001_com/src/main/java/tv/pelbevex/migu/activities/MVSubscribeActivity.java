/*
 * Builds an MVSubscribeFragment, hands it the current MV and an order entry taken from the
 * application cache, and shows it. Pressing back marks the result as cancelled for the caller.
 */
package tv.pelbevex.migu.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.fragment.MVSubscribeFragment;
import tv.pelbevex.migu.utils.Log;
import tv.pelbevex.migu.webservice.entry.MVAlbumEntry;
import tv.pelbevex.migu.webservice.entry.NewOrderEntry;

public class MVSubscribeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        MVSubscribeFragment mvSubscribeFragment = MVSubscribeFragment.newInstance();

        // Either cached value may be absent; the fields are assigned whatever takeCache returns
        // for the key.
        mvSubscribeFragment.currentMv = (MVAlbumEntry.MV) MyApplication.takeCache("current_mv");

        MyApplication.getInstance();
        mvSubscribeFragment.newOrderEntry = (NewOrderEntry) MyApplication.takeCache("NewOrderEntry");

        fragmentTransaction.replace(R.id.FragmentContent, mvSubscribeFragment);

        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Log.D(logger, "MVSubscribeActivity back pressed!");
        // The result is set before the default back handling finishes the activity, so the caller
        // receives RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private final static Log.ILogger logger = new Log.ILogger() {
        @Override
        public String tag() {
            return "MVSubscribeActivity";
        }

        @Override
        public int logLevel() {
            return -1;
        }
    };
}
