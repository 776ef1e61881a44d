/*
 * Turns a panel click, given as a map with ACTION, ACTION_URL and NAME, into navigation. Most
 * actions start a fixed activity, while audio, video and live actions first fetch data through
 * ApiConnector and then open MusicActivity or hand an MV to PlayAuthManager. The singleton keeps
 * the last calling activity in mActivity, which the asynchronous callbacks of getDirectSpeeding,
 * getLiveUrl and doGetMVAlbum use for messages and playback, so IntentToMusic must run before
 * them. Live playback chains getDirectSpeeding into getLiveUrl, which picks a rate level, stores
 * it in ratePosition and rateName, and then requests the play URL.
 */
package tv.pelbevex.migu.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.util.Map;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.common.UserController;
import tv.pelbevex.migu.loginmanager.PlayAuthManager;
import tv.pelbevex.migu.newappui.activities.HdMVActivity;
import tv.pelbevex.migu.newappui.activities.HomeStationActivity;
import tv.pelbevex.migu.newappui.activities.MainActivity;
import tv.pelbevex.migu.newappui.activities.MiguLiveActivity;
import tv.pelbevex.migu.newappui.activities.MusicAlbumActivity;
import tv.pelbevex.migu.newappui.activities.MusicListActivity;
import tv.pelbevex.migu.newappui.activities.MusicSpecialActivity;
import tv.pelbevex.migu.newappui.activities.MvListActivity;
import tv.pelbevex.migu.newappui.activities.MyCollectionActivity;
import tv.pelbevex.migu.newappui.activities.PopSingerActivity;
import tv.pelbevex.migu.newappui.activities.SingerInformationActivity;
import tv.pelbevex.migu.newappui.activities.searchActivity;
import tv.pelbevex.migu.newappui.base.BaseActivity;
import tv.pelbevex.migu.newappui.entity.LiveDataEntry;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.playback.MusicActivity;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.WebWrapper;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.DirectSpeedingUrlEntry;
import tv.pelbevex.migu.webservice.entry.MVAlbumEntry;

public class MiguActionHelper {
    /**
     * Created lazily in getInstance; because that method is synchronized, two threads cannot
     * create separate instances.
     */
    private static MiguActionHelper mHelper;
    private Activity mActivity;

    public synchronized static MiguActionHelper getInstance() {
        if (mHelper == null) {
            mHelper = new MiguActionHelper();
        }
        return mHelper;
    }

    /**
     * False during the 1500 ms after an accepted call; calls that arrive in that window are
     * dropped.
     */
    private boolean isIntentFinish = true;

    public void IntentToMusic(final Activity mContext, Map<String, String> map) {
        if (!isIntentFinish)
            return;
        isIntentFinish = false;
        // A delayed task clears the flag instead of navigation finishing, so the window is
        // time-based even while a network request is still pending.
        BaseActivity.postDelayed(new Runnable() {
            @Override
            public void run() {
                isIntentFinish = true;
            }
        }, 1500);
        Log.e("hyc-main", "IntentToMusic-----" + map.get("ACTION"));
        // Later callbacks read this field, so a newer call replaces the activity used by callbacks
        // still pending from an older one.
        this.mActivity = mContext;
        final MainPanelLayoutEntry.listInfo info = new MainPanelLayoutEntry.listInfo();
        info.ACTION = map.get("ACTION");
        info.ACTION_URL = map.get("ACTION_URL");
        info.NAME = map.get("NAME");
        // Caches the clicked item under "audio_track_panle_bi" before dispatch, for every accepted
        // call, including one that matches no branch.
        MyApplication.putCache("audio_track_panle_bi", info);

        if ("PlayAudio".equalsIgnoreCase(info.ACTION)) {
            // 发起统计上传
            WebWrapper.uploadLogInfo(new WebWrapper.LogUploadReq("4", " ", info.ACTION, info.ACTION_URL));
            ApiConnector.getAudioAlbum(info.ACTION_URL, mContext, new ApiConnector.ResponseListener<AudioAlbumEntry>() {
                @Override
                public void onSuccess(AudioAlbumEntry audioAlbumEntry) {
                    // Only a non-empty track list is cached under "audio_track_list" for
                    // MusicActivity; an empty or missing list shows the empty-list message
                    // instead.
                    if (audioAlbumEntry.audios != null && audioAlbumEntry.audios.size() != 0) {
                        MyApplication.putCache("audio_track_list", audioAlbumEntry);
                        Intent intent = new Intent(mContext, MusicActivity.class);

                        intent.getAction();
                        intent.putExtra("audio_track_title", info.NAME);
                        mContext.startActivity(intent);
                    } else {
                        Utils.showMessage(mContext, R.string.get_list_empty, true);
                    }
                }

                @Override
                public void onFailed(String errMsg) {
                    Utils.showMessage(mContext, R.string.get_server_data_fail, true);
                }
            });


        } else if ("OpenVideoTheme".equalsIgnoreCase(info.ACTION)) {

            // NAME must be non-null here. Only the exact name 高清MV opens HdMVActivity; any other
            // name opens the general MV list.
            if (info.NAME.equals("高清MV")) {
                mContext.startActivity(new Intent(mContext, HdMVActivity.class));
            } else {
                mContext.startActivity(new Intent(mContext, MvListActivity.class));
            }
        } else if (Constants.OPEN_SIGER.equalsIgnoreCase(info.ACTION)) {
            mContext.startActivity(new Intent(mContext, PopSingerActivity.class));

        } else if (Constants.OPEN_DIRECT.equalsIgnoreCase(info.ACTION)) {
            // The channel code is appended as a query parameter: ACTION_URL "live/1" with channel
            // "c9" becomes "live/1?channelCode=c9".
            getDirectSpeeding(info.ACTION_URL + "?channelCode=" + MyApplication.getInstance().getChannel());
        } else if (Constants.OPEN_HOME_STATION.equalsIgnoreCase(info.ACTION)) {
            mContext.startActivity(new Intent(mContext, HomeStationActivity.class));
        } else if (Constants.OPEN_MUSIC_THEME.equalsIgnoreCase(info.ACTION)) {
            mContext.startActivity(new Intent(mContext, MusicSpecialActivity.class));
        } else if (Constants.OPEN_MIGU_ALBUM.equalsIgnoreCase(info.ACTION)) {
            mContext.startActivity(new Intent(mContext, MusicAlbumActivity.class));
        } else if (info.ACTION.equalsIgnoreCase(Constants.OPEN_SINGERINFORMATION)) {
            mContext.startActivity(new Intent(mContext, SingerInformationActivity.class));
        } else if (info.ACTION.equalsIgnoreCase("PlayVideo")) {
            String channel = "";
            // A channel label is sent only when the call comes from MainActivity: NAME "Top" gives
            // "首页推荐_Top", and any other caller sends an empty label.
            if (mContext instanceof MainActivity) {
                channel = "首页推荐_" + info.NAME;
            }
            doGetMVAlbum(info.ACTION_URL, channel);
        } else if (info.ACTION.equalsIgnoreCase(Constants.MY_FAVORITE)) {
            // When isLogin returns false, nothing is started here.
            if (UserController.getInstance().isLogin(mContext)) {
                mContext.startActivity(new Intent(mContext, MyCollectionActivity.class));
            }
        } else if (info.ACTION.equalsIgnoreCase(Constants.ACITON_OPEN_MUSICLIST)) {
            mContext.startActivity(new Intent(mContext, MusicListActivity.class));
        } else if (info.ACTION.equalsIgnoreCase(Constants.ACITON_OPEN_SEARCH)) {
            mContext.startActivity(new Intent(mContext, searchActivity.class));
        } else if ("directSeeding".equalsIgnoreCase(info.ACTION)) {
            Intent intent = new Intent(mContext, MiguLiveActivity.class);
            // The URL extra is added only when non-empty; otherwise MiguLiveActivity receives no
            // DirectSpeedingUrl extra.
            if (info.ACTION_URL != null && info.ACTION_URL.length() > 0) {
                intent.putExtra("DirectSpeedingUrl", info.ACTION_URL);
            }
            //单点直播需要传递源地址
            mContext.startActivity(intent);
            // Passing 0, 0 turns off the enter and exit transition animations for this launch.
            mContext.overridePendingTransition(0, 0);
        }

    }

    private void getDirectSpeeding(String url) {
        ApiConnector.getDirectSeeding(url, mActivity, new ApiConnector.ResponseListener<LiveDataEntry.DirectLive>() {
            @Override
            public void onSuccess(LiveDataEntry.DirectLive responses) {
                // A response without data is treated like an empty list, because getLiveUrl relies
                // on data being present.
                if (responses != null && responses.data != null)
                    getLiveUrl(responses);
                else
                    Utils.showMessage(mActivity, R.string.get_list_empty, true);

            }

            @Override
            public void onFailed(String errMsg) {
                Utils.showMessage(mActivity, R.string.get_server_data_fail, true);
            }
        });
    }

    /**
     * Rate-level value preferred for live playback. ratePosition and rateName hold the pick made
     * by getLiveUrl, which its callback copies into the MV.
     */
    private String CHAOQING = "4";
    private int ratePosition = 0;
    private String rateName = "";

    private void getLiveUrl(final LiveDataEntry.DirectLive responses) {
        // A non-empty look-back id replaces contentId, so the data passed to the URL request
        // carries that id.
        if (responses.data.LOOK_BACK_CONTENT_ID != null && responses.data.LOOK_BACK_CONTENT_ID.length() > 0) {

            responses.data.contentId = responses.data.LOOK_BACK_CONTENT_ID;
        }
        responses.data.currentRateLevel = responses.data.rateLevel.get(0).value;
        boolean isChaoQing = false;
        // Picks the first level whose value equals CHAOQING and otherwise falls back to index 0:
        // values ["2", "3", "4"] give ratePosition 2. rateLevel must hold at least one entry.
        for (int i = 0; i < responses.data.rateLevel.size(); i++) {
            if (responses.data.rateLevel.get(i).value.equals(CHAOQING)) {
                //选择播放清晰度
                responses.data.currentRateLevel = responses.data.rateLevel.get(i).value;
                //动态显示清晰度
                ratePosition = i;
                rateName = responses.data.rateLevel.get(i).name;
                isChaoQing = true;
                break;
            }
        }
        if (!isChaoQing) {
            ratePosition = 0;
            responses.data.currentRateLevel = responses.data.rateLevel.get(0).value;
            rateName = responses.data.rateLevel.get(0).name;
        }
        //进行json请求
        ApiConnector.getDirectSeedingUrl(responses.data, mActivity, new ApiConnector.ResponseListener<DirectSpeedingUrlEntry>() {
            @Override
            public void onSuccess(DirectSpeedingUrlEntry urlEntry) {
                if (urlEntry.playurl != null && urlEntry.playurl.length() > 0) {
                    MVAlbumEntry.MV mv = new MVAlbumEntry.MV(urlEntry.playurl);
                    mv.CONTENT_ID = responses.data.id;
                    mv.CONTENT_NAME = responses.data.title;
                    mv.ratePosition = ratePosition;
                    mv.rateName = rateName;
                    mv.miguLive = true;
                    if (responses.data.LOOK_BACK_CONTENT_ID!=null&&responses.data.LOOK_BACK_CONTENT_ID.length()>0){
                        // This class only ever sets the flag to true, and only when a look-back id
                        // is present.
                        PlayAuthManager.getInstance().isLookBack = true;
                    }
                    // A free value of "1" maps to PRICE "300" and any other value to "0"; free
                    // must be non-null.
                    if (responses.data.free.equals("1")) {
                        mv.PRICE = "300";
                    } else {
                        mv.PRICE = "0";
                    }
                    mv.directseeding = responses.data;
                    // PlayAuthManager reads its activity field, so that field is set before play
                    // is called; live playback passes an empty channel.
                    PlayAuthManager.getInstance().activity = mActivity;
                    PlayAuthManager.getInstance().play(mv, "");
                } else
                    Toast.makeText(mActivity, "暂时无法获取数据", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String errMsg) {
                Toast.makeText(mActivity, "暂时无法获取数据", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void doGetMVAlbum(String ACTION_URL, final String channel) {
        ApiConnector.getMVAlbum(ACTION_URL, mActivity, new ApiConnector.ResponseListener<MVAlbumEntry>() {
            @Override
            public void onSuccess(MVAlbumEntry responses) {
                // Only the first MV of the album is played.
                if (responses.data != null && responses.data.size() != 0) {
                    PlayAuthManager.getInstance().activity = mActivity;
                    PlayAuthManager.getInstance().play(responses.data.get(0), channel);
                } else {
                    // An empty album is routed through onFailed, which ignores its argument and
                    // shows the same server-failure message.
                    onFailed(mActivity.getResources().getString(R.string.get_server_data_fail));
                }
            }

            @Override
            public void onFailed(String errMsg) {
                Utils.showMessage(mActivity, mActivity.getResources().getString(R.string.get_server_data_fail), true);
            }
        });

    }


}
