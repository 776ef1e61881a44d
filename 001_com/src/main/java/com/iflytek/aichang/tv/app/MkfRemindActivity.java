/*
 * Screen offering three menu choices: open the shop, sing the current song now, or store a remind
 * count and then sing. Clicks on the three buttons reach onMenuClick, which logs the choice and
 * acts on it. While the screen is resumed it is also subscribed to EventBus, and an enabled
 * SingEvent acts like pressing the sing button.
 */
package com.iflytek.aichang.tv.app;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportParams;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.challenge.singevent.SingEvent;
import com.iflytek.utils.common.ToastUtil;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@PageName("page_mkf_remind")
@EActivity(R.layout.activity_mkf_remind)
public class MkfRemindActivity extends BaseActivity {

    @ViewById(R.id.qr_code)
    SimpleDraweeView qrCode;

    @ViewById(R.id.mkf_remind_buy)
    RadioButton buyButton;

    @ViewById(R.id.mkf_remind_sing)
    RadioButton singButton;

    @ViewById(R.id.mkf_remind_nomore)
    RadioButton nomoreButton;

    /**
     * Set by the subclass from the play list's current resource; song is built from it.
     */
    SongResourceEntity songResource;

    SongEntity song;

    @Click({R.id.mkf_remind_buy, R.id.mkf_remind_sing, R.id.mkf_remind_nomore})
    final void onMenuClick(View v) {
        ReportAgent.onEvent((Context) EventReporter.getInstance().application, "Mkf_Remind_Menu_" + EventReporter.getViewTag(v));
        switch (v.getId()) {
            case R.id.mkf_remind_buy:
                // The shop opens without finishing this screen, so the screen stays behind it.
                SingShopActivity_.createIntentBuilder(this).startForResult(-1);
                break;
            case R.id.mkf_remind_sing:
                reportSelection(songResource, "challenge");
                PlayListManager.getInstance().playNow(song, false);
                // The screen finishes after playback starts, so going back does not return to it.
                finish();
                break;
            case R.id.mkf_remind_nomore:
                // Stores 10 as the remind count, then starts the song the same way as the sing
                // choice.
                SettingsManager.getInstance().setMkfRemindTimes(10);
                reportSelection(songResource, "challenge");
                PlayListManager.getInstance().playNow(song, false);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the resource's fields into the shared report parameters, then reports the stored
     * event named by selection. pay becomes "1" only when chargeType is "2", and "0" otherwise.
     */
    private static void reportSelection(SongResourceEntity songResource, String selection) {
        ReportParams.getInstance().putParam("singer_name", songResource.singername);
        ReportParams.getInstance().putParam("song_name", songResource.resourcename);
        ReportParams.getInstance().putParam("song_resource_type", songResource.resourcetype);
        ReportParams.getInstance().putParam("id", songResource.resourceno);
        ReportParams.getInstance().putParam("pay", songResource.chargeType.equals("2") ? "1" : "0");
        EventReporter.getInstance().reportStoredEvent(selection);
    }

    /**
     * EventBus calls this on the main thread, and only while the activity is registered, between
     * onResume and onPause.
     */
    public void onEventMainThread(SingEvent singEvent) {
        if (singEvent.enabled) {
            ToastUtil.logAndShowResource(R.string.mkf_remind_toast);
            // Passing the sing button reuses that branch, so the same logging, report, playback
            // and finish happen.
            onMenuClick(singButton);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limit SingEvent handling to the time the
        // screen is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

}
