/*
 * Shows a ranked album list in a fragment. onCreate needs the cached panel info and finishes at
 * once without it. loadData requests the album from the panel's action URL, adding its ID as
 * columnId. A non-empty result sets the title and places an AlbumListFragment in the container.
 * The public text and image fields and setTotalCount let other code update the header views.
 */
package tv.pelbevex.migu.newappui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.base.BaseActivity;
import tv.pelbevex.migu.newappui.fragment.AlbumListFragment;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;

public class MiguRankActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rank_activity);
        ((RelativeLayout) findViewById(R.id.MiguMusicRoot)).addView(borderView, 0, 0);
        loadingLayout = (RelativeLayout) findViewById(R.id.search_loading);
        playLogoView = findViewById(R.id.play_logo_liner);

        numberText = (TextView) findViewById(R.id.number_text);
        timeText = (TextView) findViewById(R.id.time_text);
        playImage = (ImageView) findViewById(R.id.play_image);

        countText = (TextView)findViewById(R.id.num);
        totalCountText = (TextView)findViewById(R.id.num_all);
        MyApplication.getInstance();
        // In debug mode both counters are hidden.
        if (MyApplication.debugMode){
            countText.setVisibility(View.GONE);
            totalCountText.setVisibility(View.GONE);
        }

        // Begun here and committed only in loadData's success path, once the album arrives.
        transaction = getSupportFragmentManager().beginTransaction();
        panelInfo = (MainPanelLayoutEntry.listInfo) MyApplication.takeCache("audio_track_panle_bi");
        if (panelInfo != null) {
            showLoading(true);
            loadData();
        } else {
            finish();
        }
    }
    MainPanelLayoutEntry.listInfo panelInfo;
    public TextView numberText, timeText;
    public ImageView playImage;

    @Override
    public final void loadData() {
         // For ACTION_URL "u" and ID "7", the request goes to "u?columnId=7".
         ApiConnector.getAudioAlbum(panelInfo.ACTION_URL+"?columnId="+panelInfo.ID,MiguRankActivity.this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                AudioAlbumEntry data = (AudioAlbumEntry) response;
                showLoading(false);
                if (isFinishing()) return;
                // A null or empty audio list shows a message, and the activity stays open with no
                // fragment.
                if (data.audios != null && data.audios.size() != 0) {
                    ((TextView) findViewById(R.id.title_name)).setText(data.titleName);
                    albumFragment = AlbumListFragment.newInstance(data,panelInfo.NAME);
                    transaction.replace(R.id.frement_main, albumFragment);
                    // commitAllowingStateLoss lets the commit go through even if state was saved
                    // while the request was pending.
                    transaction.commitAllowingStateLoss();
                } else {
                    Utils.showMessage(MiguRankActivity.this,"播放列表为空！",true);
                }
            }

            @Override
            public void onFailed(String error) {
                showLoading(false);
                Utils.showMessage(MiguRankActivity.this, R.string.get_list_empty, true);
            }
        });
        // On focus, the play button hides the shared focus border and uses its own selected
        // background.
        playImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getFocusBorder().setVisibility(View.GONE);
                    v.setBackgroundResource(R.drawable.play_all_button_select);
                }
                else v.setBackgroundResource(R.drawable.play_all_button);
            }
        });
        super.loadData();
    }
    AlbumListFragment albumFragment;

    FragmentTransaction transaction;
    public TextView countText,totalCountText;
    /**
     * Prefixes the total, so "12" is shown as " /  12".
     */
    public void setTotalCount(String total){
        totalCountText.setText(" /  "+ total);
    }

}
