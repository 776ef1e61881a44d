/*
 * Turns user actions, playback and page changes into named analytics events and sends them through
 * ReportUtils, using the Application that init stores as context. Most events carry a string map
 * built by one of the toHashMap overloads, which start from a singer/song base map and add fields
 * for the entity type. Timed events come in begin/end pairs that share one event name, and the end
 * call carries the details. Fragment resume and pause fill and clear ReportRecorder state keyed by
 * fragment class, and the two server reports and reportDetailPlay read their values from that
 * recorder.
 */
package com.iflytek.aichang.reportlog;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.controller.UserCenter;
import com.iflytek.aichang.tv.http.entity.request.ReportSongDownloadParam;
import com.iflytek.aichang.tv.http.entity.response.NullResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.ReportPayServiceRequest;
import com.iflytek.aichang.tv.http.request.ReportSongDownloadRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.CoverItem;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ToastUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 统计第三方统计工具接口
 */
public class ThirdPartyLog {

    /**
     * Created eagerly when the class loads, so getInstance never returns null, but mApp stays null
     * until init is called.
     */
    private static ThirdPartyLog sThirdPartyLog = new ThirdPartyLog();
    /**
     * Context passed to every ReportUtils event call; it is assigned only in init, so init has to
     * run before any event method.
     */
    private Application mApp;

    public static ThirdPartyLog getInstance() {
        return sThirdPartyLog;
    }

    private ThirdPartyLog() {
    }

    /**
     * Prefers a non-empty PageName annotation value and otherwise falls back to the simple class
     * name; for example, a class annotated with an empty value is reported by its simple name.
     */
    public static String getPageName(Class<?> cls) {
        String name = null;
        PageName pageName = cls.getAnnotation(PageName.class);
        if(pageName != null && !TextUtils.isEmpty(pageName.value())) {
            name = pageName.value();
        } else {
            name = cls.getSimpleName();
        }
        return name;
    }

    /**
     * Sets up ReportRecorder state for this fragment's class; onFragmentPause clears the same key,
     * so the two calls must stay paired.
     */
    public void onFragmentResume(Fragment fragment) {
        ReportRecorder.getInstance().init(fragment.getClass());
    }

    public void onFragmentPause(Fragment fragment) {
        ReportRecorder.getInstance().clear(fragment.getClass());
    }

    /**
     * 演唱结束
     * @param coverItem
     * @param time
     */
    public void onChallengeEnd(CoverItem coverItem, int time) {
        // Uses the same event name as onChallengeBegin so the end can be matched to the start; the
        // sung time goes out as a separate value event.
        ReportUtils.onEventEnd(mApp, "event_challenge", toHashMap(coverItem));
        ReportUtils.onEventValue(mApp, "Challenge_Time", time);
    }

    /**
     * Builds on the singer/song base map, then adds the song id, play type and score from the
     * item. getCoverEntity must not return null, since its fields are read directly. The score
     * becomes a string by concatenation, so 85 becomes "85".
     */
    private HashMap<String,String> toHashMap(CoverItem coverItem) {
        HashMap<String,String> groupHashMap = toHashMap(coverItem.getSingerName(), coverItem.getSongName());
        CoverEntity entity = coverItem.getCoverEntity();
        groupHashMap.put("song_id", entity.resourceno);
        groupHashMap.put("play_type", entity.covertype);
        groupHashMap.put("total_score", "" + coverItem.getmTotalScore());
        return groupHashMap;
    }

    /**
     * 演唱开始
     */
    public void onChallengeBegin() {
        ReportUtils.onEventBegin(mApp, "event_challenge");
    }

    /**
     * Start and end both derive the name from the activity's class through getPageName, so the two
     * page calls always match.
     */
    public void onResume(Activity activity) {
        ReportUtils.onPageStart(activity, getPageName(activity.getClass()));
    }

    public void onPause(Activity activity) {
        ReportUtils.onPageEnd(activity, getPageName(activity.getClass()));
    }

    /**
     * Must be called once, early, so that mApp is set before any event is reported.
     */
    public void init(Application application) {
        mApp = application;
        ReportUtils.init(application);
    }

    /**
     * Base map that the other builders extend; HashMap accepts null values, so a missing singer or
     * song name is stored as null.
     */
    private HashMap<String,String> toHashMap(String singerName, String songName) {
        HashMap<String,String> groupHashMap = new HashMap<>();
        groupHashMap.put("singer_name", singerName);
        groupHashMap.put("song_name", songName);
        return groupHashMap;
    }

    /**
     * 选择歌曲
     * @param songEntity
     */
    public void onChallengeChoose(SongEntity songEntity) {
        // Reuses the SongEntity builder with event number "501"; removal and move-to-top use the
        // same builder with other numbers.
        ReportUtils.onEvent(mApp, "event_challenge_choose", toHashMap(songEntity, "501"));

    }

    /**
     * Public so callers can build the same song map; type is stored as event_num and the other
     * fields come straight from the entity.
     */
    public HashMap<String,String> toHashMap(SongEntity songEntity, String type) {
        HashMap<String,String> task = toHashMap(songEntity.singername, songEntity.resourcename);
        task.put("play_type", songEntity.resourcetype);
        task.put("song_id", songEntity.resourceno);
        task.put("event_num", type);
        return task;
    }

    /**
     * 移除歌曲
     * @param songEntity
     */
    public void onSongRemove(SongEntity songEntity) {
        ReportUtils.onEvent(mApp, "event_challenge_remove", toHashMap(songEntity, "502"));
    }

    /**
     * 听歌点击
     * @param coverEntity
     */
    public void onListenChoose(CoverEntity coverEntity) {
        String name = coverEntity.singername;
        String resourcename = coverEntity.resourcename;
        // Adds the cover owner's account id and event number "703" to the base map; unlike the
        // challenge maps, no song id or play type is sent.
        HashMap<String,String> groupHashMap = toHashMap(name, resourcename);
        groupHashMap.put("uid", coverEntity.accountid);
        groupHashMap.put("event_num", "703");
        ReportUtils.onEvent(mApp, "event_listen_choose", groupHashMap);

    }

    /**
     * 听歌结束
     * @param coverEntity
     * @param time
     */
    public void onListenEnd(final CoverEntity coverEntity, final int time) {
        String name = coverEntity.singername;
        String resourcename = coverEntity.resourcename;
        // Same fields as onListenChoose but without event_num; the end is matched to onListenBegin
        // by the shared name "event_listen".
        HashMap<String,String> groupHashMap = toHashMap(name, resourcename);
        groupHashMap.put("uid", coverEntity.accountid);
        ReportUtils.onEventEnd(mApp, "event_listen", groupHashMap);
        ReportUtils.onEventValue(mApp, "Playback_Time", time);
    }



    /**
     * 听歌开始
     */
    public void onListenBegin() {
        ReportUtils.onEventBegin(mApp, "event_listen");
    }

    /**
     * Stores the result count as text and sets re_code to "1" only when the count is positive; for
     * example, size 12 gives re_count "12" and re_code "1", and size 0 gives "0" and "0".
     */
    public HashMap<String, String> makeSearchMap(String name, int size, String type) {
        HashMap<String,String> groupHashMap = new HashMap<>();
        groupHashMap.put("keyword", name);
        groupHashMap.put("re_count", size+"");
        groupHashMap.put("search_type", type);
        groupHashMap.put("re_code", size > 0 ? "1" : "0");
        return groupHashMap;
    }

    /**
     * 单曲搜索点击
     * @param name
     * @param size
     */
    public void onSearchSong(String name, int size) {
        // Song, singer and mixed search pass search_type "1", "2" and "3" to the shared map
        // builder; the extra "a" goes to the ReportUtils overload unchanged.
        ReportUtils.onEvent(mApp, "event_search_song", "a", makeSearchMap(name, size, "1"));
    }

    /**
     * 混合搜索点击
     * @param name
     * @param size
     */
    public void onMixSearch(String name, int size) {
        ReportUtils.onEvent(mApp, "event_search", "a", makeSearchMap(name, size, "3"));
    }

    /**
     * 歌手搜索点击
     * @param name
     * @param size
     */
    public void onSearchSinger(String name, int size) {
        ReportUtils.onEvent(mApp, "event_search_singer", "a", makeSearchMap(name, size, "2"));
    }

    /**
     * 主界面按键
     * @param view
     */
    public void onMainClick(View view) {
        // The event name is the prefix plus the view's tag text, or its id text when the view has
        // no usable tag.
        ReportUtils.onEvent(mApp, "main_click_" + getTag(view));
    }

    public void onMainClick(String name) {
        ReportUtils.onEvent(mApp, "main_click_" + name);
    }

    /**
     * 演唱菜单
     * @param view
     */
    public void onChallengeMenuClick(View view) {
        ReportUtils.onEvent(mApp, "Challenge_Menu_" + getTag(view));
    }

    /**
     * 回放菜单
     * @param view
     */
    public void onPlayBackMenuClick(View view) {
        ReportUtils.onEvent(mApp, "Play_Back_Menu_" + getTag(view));
    }

    /**
     * Uses the tag's toString when it is non-empty; otherwise, for a non-null view, falls back to
     * "view_id:" plus the id, so an untagged view with id 42 yields "view_id:42". A null view
     * returns null, which string concatenation in the callers turns into "null".
     */
    private String getTag(View view) {
        String tag = null;
        if(view != null && view.getTag() != null) {
            tag = view.getTag().toString();
        }
        if (view != null && TextUtils.isEmpty(tag)) {
                tag = "view_id:" + view.getId();
        }
        return tag;
    }

    /**
     * 挑战暂停开始
     */
    public void onChanllengePauseBegin() {
        // Opens the timed pause event that onChanllengePauseEnd closes under the same name.
        ReportUtils.onEventBegin(mApp, "event_challenge_pause");

    }

    /**
     * 挑战暂停结束
     * @param coverItem
     */
    public void onChanllengePauseEnd(CoverItem coverItem) {
        HashMap<String,String> hashMap = toHashMap(coverItem);

        ReportUtils.onEventEnd(mApp, "event_challenge_pause", hashMap);
    }

    /**
     * 挑战事件
     * @param name
     */
    public void onChanllengeEvent(String name) {
        // The name is appended with no separator, so "Start" gives "on_challengeStart".
        ReportUtils.onEvent(mApp, "on_challenge" + name);
    }

    /**
     * 加关注
     * @param remoteUser
     */
    public void onAttention(AccessUserInfo remoteUser) {
        // The acting user comes from UserCenter and the followed user from the argument;
        // getUserInfo must not return null, since its fields are read in the map builder.
        AccessUserInfo userInfo = UserCenter.getInstance().getUserInfo();

        ReportUtils.onEvent(mApp, "event_on_att", toHashMap(userInfo, remoteUser, "101"));
    }

    /**
     * Starts from the public user map, reached through the singleton (the same instance), then
     * adds the target user's id and nickname.
     */
    private HashMap<String,String> toHashMap(AccessUserInfo userInfo, AccessUserInfo remoteUser, String opType) {
        HashMap<String,String> task = ThirdPartyLog.getInstance().toHashMap(userInfo, opType);
        task.put("target_uid", remoteUser.ucid);
        task.put("target_user_name", remoteUser.nickname);
        return task;
    }

    /**
     * 取消关注
     * @param remoteUser
     */
    public void onCancelAttention(AccessUserInfo remoteUser) {
        AccessUserInfo userInfo = UserCenter.getInstance().getUserInfo();
        ReportUtils.onEvent(mApp, "event_cal_att", toHashMap(userInfo, remoteUser, "102"));
    }

    /**
     * 上传我的歌曲
     * @param songName
     * @param localPath
     */
    public void onUploadMySong(String songName, String localPath) {

        // file_size is added only for a non-empty path; File.length returns 0 for a path that does
        // not exist.
        HashMap<String,String> task = new HashMap<>();
        task.put("song_name", songName);
        if (!TextUtils.isEmpty(localPath)) {
            File file = new File(localPath);
            task.put("file_size", "" + file.length());

        }
        task.put("event_num", "701");
        ReportUtils.onEvent(mApp, "event_upload_my_song", task);

    }

    /**
     * 删除我的歌曲
     * @param songName
     */
    public void onRemoveMySong(String songName) {

        HashMap<String,String> task = new HashMap<>();
        task.put("song_name", songName);
        task.put("event_num", "702");
        ReportUtils.onEvent(mApp, "event_remove_my_song", task);

    }

    /**
     * Holds the acting user's id, phone and nickname with the caller's op_type; social_type is
     * always "1".
     */
    public HashMap<String,String> toHashMap(AccessUserInfo userInfo, String op_type) {
        HashMap<String,String> task = new HashMap<>();
        task.put("uid", userInfo.ucid);
        task.put("user_phone", userInfo.phoneno);
        task.put("user_name", userInfo.nickname);
        task.put("op_type", op_type);
        task.put("social_type", "1");
        return task;
    }

    /**
     * 注销
     * @param userInfo
     */
    public void onLogout(AccessUserInfo userInfo) {

        // Only unbinds the current reporting identity.
        ReportUtils.onUnBindUser(mApp);
    }

    public void onFastLogin(AccessUserInfo userInfo) {

        // Phone, fast and the third login method bind the same user fields and differ only in the
        // trailing code: 201, 202 and 203.
        ReportUtils.onBindUser(mApp, userInfo.ucid, userInfo.phoneno, userInfo.nickname, 202);

    }

    public void onPhoneLogin(AccessUserInfo userInfo) {
        ReportUtils.onBindUser(mApp, userInfo.ucid, userInfo.phoneno, userInfo.nickname, 201);
    }

    public void onTMallLogin(AccessUserInfo userInfo) {
        ReportUtils.onBindUser(mApp, userInfo.ucid, userInfo.phoneno, userInfo.nickname, 203);
    }

    /**
     * 歌曲置顶
     * @param item
     */
    public void onMoveTop(SongEntity item) {

        ReportUtils.onEvent(mApp, "event_move_to_top", toHashMap(item, "503"));


    }

    public void onOutputChange(String output) {
        HashMap<String, String> map = new HashMap<>();
        map.put("output", output);
        ReportUtils.onEvent(mApp, "event_tmall_output_setting", map);
    }

    /**
     * 语音搜索点击
     */
    public void onSpeechSearchClick() {
        ReportUtils.onEvent(mApp, "Speech_Search_onClick");
    }

    /**
     * 历史点击
     */
    public void onHistoryClick() {
        ReportUtils.onEvent(mApp, "History_onClick");
    }

    /**
     * 发现点击
     */
    public void onDiscoveryClick() {
        ReportUtils.onEvent(mApp, "Discovery_onClick");
    }

    /**
     * 搜索列表选择歌曲
     */
    public void onSearchSongSelected() {
        ReportUtils.onEvent(mApp, "Search_Song_Selected");
    }

    /**
     * 搜索列表选择歌手
     */
    public void onSearchSingerSelected() {
        ReportUtils.onEvent(mApp, "Search_Singer_Selected");
    }

    /**
     * 弹幕开关
     */
    public void onSwitchDanmu(boolean isOpen) {
        HashMap<String,String> hashMap = new HashMap<>();
        // The flag is sent as the text "open" or "close" under the map's single key.
        hashMap.put("swtich_danmu", isOpen ? "open" : "close");
        ReportUtils.onEvent(mApp, "Switch_Danmu", hashMap);
    }

    /**
     * 启动来源
     */
    public void onLaunched(String origin) {
        // Each origin gets its own event name, for example "Launched_by_" followed by the origin
        // text.
        ReportUtils.onEvent(mApp, "Launched_by_" + origin);
    }

    /**
     * 遥控按键
     */
    public void onKeyPadPress(String key) {
        ReportUtils.onEvent(mApp, "Key_Press_" + key);
    }

    /**
     * 语音点歌按钮点击
     */
    public void onMenuSpeakClick() {
        ReportUtils.onEvent(mApp, "Menu_Speak");
    }

    /**
     * 送花按钮点击
     */
    public void onFlowerClick() {
        ReportUtils.onEvent(mApp, "Flower_Click");
    }

    /**
     * 待唱列表立即演唱选择的歌曲
     */
    public void onWaitingSing() {
        ReportUtils.onEvent(mApp, "Waiting_Sing");
    }

    /**
     * 历史列表立即演唱选择的歌曲
     */
    public void onHistorySing() {
        ReportUtils.onEvent(mApp, "History_Sing");
    }

    /**
     * 加载歌曲异常
     */
    public void onChallengeLoadFaile() {
        ReportUtils.onEvent(mApp, "Challenge_Load_Faile");
    }

    /**
     * 演唱超时
     */
    public void onChallengeTimeOut() {
        ReportUtils.onEvent(mApp, "Challenge_Time_Out");
    }

    /**
     * 演唱结果菜单
     */
    public void onChallengeResultMenuClick(View view) {
        // Reuses getTag, so result-menu events are named by the clicked view's tag or id.
        ReportUtils.onEvent(mApp, "Challenge_Result_Menu_" + getTag(view));
    }

    /**
     * 演唱结果的返回
     */
    public void onChallengeResultBack() {
        ReportUtils.onEvent(mApp, "Challenge_Result_Back");
    }

    /**
     * 麦克风提醒菜单
     */
    public void onMkfRemindMenuClick(View view) {
        ReportUtils.onEvent(mApp, "Mkf_Remind_Menu_" + getTag(view));
    }

    /**
     * 应用推荐列表选项
     */
    public void onApplicationRecommendListItemClick(String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        ReportUtils.onEvent(mApp, "Application_Recommend_List_Item_Click", map);
    }

    /**
     * 大家点什么在演唱中心区域的选项
     */
    public void onGuessSingerItemClick() {
        ReportUtils.onEvent(mApp, "guess_singer_clicked");
    }

    /**
     * 专用演唱麦使用
     */
    public void onMicrophonePlugin(boolean istmallMic) {
        HashMap<String, String> map = new HashMap<>();
        map.put("plugin", istmallMic ? "true" : "false");
        ReportUtils.onEvent(mApp, "Use_Microphone", map);
    }

    /**
     * 活动页面应用按钮
     */
    public void onActDetailApply() {
        ReportUtils.onEvent(mApp, "Act_Detail_Apply");
    }

    /**
     * Sends a one-off begin event and also opens a timed event under the End name, which
     * onRandomListenEnd then closes.
     */
    public void onRandomListenBegin() {
        ReportUtils.onEvent(mApp, "Event_Randomlisten_Begin");
        ReportUtils.onEventBegin(mApp, "Event_Randomlisten_End");
    }
    public void onRandomListenEnd() {
        ReportUtils.onEventEnd(mApp, "Event_Randomlisten_End");
    }

    public void onHotMaleClick() {
        ReportUtils.onEvent(mApp, "Hot_Male_Singer");
    }

    public void onHotFemaleClick() {
        ReportUtils.onEvent(mApp, "Hot_Female_Singer");
    }

    public void onHotBandClick() {
        ReportUtils.onEvent(mApp, "Hot_Band_Singer");
    }

    public void onMyCoverClick() {
        ReportUtils.onEvent(mApp, "My_Cover_Clicked");
    }

    public void onQRLoginSuccess() {
        ReportUtils.onEvent(mApp, "Act_QR_Login_Success");
    }

    public void onPhoneLoginSuccess() {
        ReportUtils.onEvent(mApp, "Act_Phone_Login_Success");
    }

    public void onLotteryMethodClicked() {
        ReportUtils.onEvent(mApp, "event_click_ raffle_2017");
    }

    public void onMVPlayStartClicked() {
        // Opens the timed play event that onMVPlayStopClicked closes with the product name and
        // play_type "2".
        ReportUtils.onEventBegin(mApp, "event_2017_play");
    }
    public void onMVPlayStopClicked(String productName) {
        HashMap<String, String> info = new HashMap<>();
        info.put("product_name", productName);
        info.put("play_type", "2");
        ReportUtils.onEventEnd(mApp, "event_2017_play", info);
    }

    public void onLotteryMineClicked() {
        ReportUtils.onEvent(mApp, "Lottery_Mine_Clicked");
    }

    public void onLotteryDoneClicked() {
        ReportUtils.onEvent(mApp, "Lottery_Done_Clicked");
    }

    /**
     * Sends a download report to the server using values that earlier code stored in
     * ReportRecorder under these keys. The status is always the success constant, and the response
     * is handled on the listener.
     */
    public void onReportSongDownload() {

        new ReportSongDownloadRequest(
                ReportRecorder.getInstance().get("id"),
                ReportRecorder.getInstance().get("song_name"),
                ReportRecorder.getInstance().get("singer_name"),
                ReportSongDownloadParam.DownStatus.success.name(),
                ReportRecorder.getInstance().get("download_type"),
                ReportRecorder.getInstance().get("songListId"),
                new Response.Listener<ResponseEntity<NullResult>>() {
                    @Override
                    public void onResponse(ResponseEntity<NullResult> response) {
                        Logger.log().d(""+response.isSuccess());
                        // Checks success first, then that Result is non-null, before reading its
                        // toast text, so an empty toast shows nothing.
                        if (response.isSuccess() && response.Result != null && !response.Result.toast.isEmpty()) {
                            ToastUtil.toastOnTVTop(response.Result.toast);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }).postRequest();
    }

    /**
     * Combines the song list id and resource type from ReportRecorder with the current user's hash
     * id; getUserInfo must return a user here.
     */
    public void onReportPayService() {

        new ReportPayServiceRequest(0,
                ReportRecorder.getInstance().get("songListId"),
                UserCenter.getInstance().getUserInfo().userhashid,
                ReportRecorder.getInstance().get("song_resource_type"),
                new Response.Listener<ResponseEntity<NullResult>>() {
                    @Override
                    public void onResponse(ResponseEntity<NullResult> response) {
                        Logger.log().d(""+response.isSuccess());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }).postRequest();
    }

    /**
     * The caller's tag becomes the event name, and the map is whatever ReportRecorder currently
     * holds for the report.
     */
    public void reportDetailPlay(String tag) {
        ReportUtils.onEvent(mApp, tag, ReportRecorder.getInstance().getReportInfo());
    }

    public void guess() {
        ReportUtils.onEvent(mApp, "Guess_click");
    }

    public void coverList(String tag, String tagType) {
        // Sends the tag and its type as two map entries under the fixed event name "cover_list".
        HashMap<String, String> info = new HashMap<>();
        info.put("tag", tag);
        info.put("tagType", tagType);
        ReportUtils.onEvent(mApp, "cover_list", info);
    }
}
