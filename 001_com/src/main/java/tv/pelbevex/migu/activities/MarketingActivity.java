/*
 * Shows marketing themes: if a panel item sits in the application cache under
 * "audio_track_panle_bi", it is reported as a click event, and a theme id is taken from the
 * action_url extra. The activity then fetches the themes with a loading view showing and replaces
 * the content frame with a MarketingFragment built from the themes and that id. On failure it
 * shows a message and finishes.
 */
package tv.pelbevex.migu.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zalritix.tv.sdk.pqa.KaraokeAgent;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.fragments.MarketingFragment;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.MarketingThemesEntry;

/**
 * Views for marketing.
 */
public class MarketingActivity extends BaseActivity {

    /**
     * Text after the last '=' in action_url, e.g. "x?theme=42" gives "42" and "a=" gives ""; null
     * when the URL is missing or has no '='.
     */
    private String themeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String actionUrl = intent.getStringExtra("action_url");

        // A cached panel item, if present, is reported with its NAME and ID as event parameters.
        MainPanelLayoutEntry.listInfo listInfo = (MainPanelLayoutEntry.listInfo)MyApplication.takeCache("audio_track_panle_bi");
        if (listInfo != null) {
            KaraokeAgent.onEvent(this, "event_secondary_click", buildEventParams(listInfo.NAME, listInfo.ID));
        }
        if (actionUrl != null) {
            int lastIndexOf = actionUrl.lastIndexOf("=");
            if (lastIndexOf != -1) {
                themeId = actionUrl.substring(lastIndexOf + 1);
            }
        }

        super.showLoading(true, 0);
        ApiConnector.getMarketingThemes(this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object result) {

                MarketingThemesEntry entry = (MarketingThemesEntry)result;
                // A result arriving after the activity started finishing is dropped.
                if (isFinishing()) {
                    return;
                }
                showLoading(false, 0);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                MarketingFragment fragment = MarketingFragment.newInstance(entry, themeId);
                fragmentTransaction.replace(R.id.FragmentContent, fragment);
                // commitAllowingStateLoss because the response can arrive after state has been
                // saved, where a plain commit would throw IllegalStateException.
                fragmentTransaction.commitAllowingStateLoss();
            }

            @Override
            public void onFailed(String message) {
                if (isFinishing()) {
                    return;
                }
                showLoading(false, 0);
                Utils.showMessage(MarketingActivity.this, R.string.get_server_data_fail, true);
                // Closes the activity after any failure, since there is nothing to show.
                finish();
            }
        });
    }
}
