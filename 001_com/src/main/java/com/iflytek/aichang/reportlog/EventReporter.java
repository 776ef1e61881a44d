/*
 * Turns app actions into analytics events. Static helpers build HashMap parameter sets (singer and
 * song, cover, search, user pairs) and choose page names. Instance methods on the one shared
 * EventReporter name an event and pass it, with those maps, to ReportAgent. Instance methods pass
 * the public application field as the context, so it must be assigned before any of them runs.
 * Fragment page begin and end only adjust the shared ReportParams map, which reportStoredEvent
 * later sends whole. The nested Volley listeners log the success flag of report responses, and the
 * download one can show the server's toast.
 */
package com.iflytek.aichang.reportlog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.CoverItem;
import com.iflytek.aichang.tv.model.MVSubject;
import com.iflytek.aichang.tv.model.MusicSinger;

import java.util.HashMap;
import com.android.volley.Response;
import com.iflytek.aichang.tv.http.entity.response.NullResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ToastUtils;
import com.android.volley.VolleyError;

public final class EventReporter {

    /**
     * Created eagerly when the class loads. getInstance and get both return this same object, so a
     * field set through one is seen through the other.
     */
    private static EventReporter instance = new EventReporter();
    /**
     * Passed as the context to every ReportAgent call from the instance methods. It is never
     * assigned in this class, so it stays null until it is set from outside.
     */
    public Application application;
    /** The same application, for callers that take a Context. */
    public Context context;

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        return instance;
    }

    public static EventReporter get() {
        return instance;
    }

    /**
     * Static pass-through for callers without the singleton. It uses the given context rather than
     * the application field.
     */
    public static void onEvent(Context context, String eventId, HashMap<String, String> params) {
        ReportAgent.onEventWithParams(context, eventId, params);
    }

    public static String getPageName(Class<?> clazz) {
        PageName pageName = clazz.getAnnotation(PageName.class);
        // Uses the @PageName value when it is present and non-empty, and otherwise the simple
        // class name. For example, an unannotated HomeActivity gives "HomeActivity", and
        // @PageName("") also falls back. The same name is the page name sent to ReportAgent and
        // the "type" value that ReportParams stores and compares.
        return pageName != null && !TextUtils.isEmpty(pageName.value()) ? pageName.value() : clazz.getSimpleName();
    }

    public static void beginFragmentPage(Fragment fragment) {
        // Sets the shared "type" only if the fragment class carries @ReportParam and no type is
        // set yet, so an enclosing page keeps its type while nested fragments begin.
        ReportParams.getInstance().putPageType(fragment.getClass());
    }

    public static void endFragmentPage(Fragment fragment) {
        // Removes the keys listed in the fragment's @ReportParam, and clears "type" only when it
        // equals this fragment's page name, so it should pair with beginFragmentPage for the same
        // fragment.
        ReportParams.getInstance().removeParams(fragment.getClass());
    }

    public static HashMap<String, String> buildCoverParams(CoverItem cover) {
        // Starts from the singer/song map and adds three cover fields, so cover and its
        // CoverEntity must be non-null. The score becomes text through string concatenation, so a
        // score of 85 is stored as "85".
        HashMap<String, String> data = buildSingerSongParams(cover.getSingerName(), cover.getSongName());
        data.put("song_id", cover.getCoverEntity().resourceno);
        data.put("play_type", cover.getCoverEntity().covertype);
        data.put("total_score", cover.getmTotalScore() + "");
        return data;
    }

    public static void reportPageStart(Activity activity) {
        // Pair this with reportPageEnd for the same activity. Both derive the name from the class
        // the same way, and the page end sent to MiStatInterface carries no name, so only this
        // pairing ties it to a page.
        ReportAgent.onPageStart(activity, getPageName(activity.getClass()));
    }

    public static void reportPageEnd(Activity activity) {
        ReportAgent.onPageEnd(activity, getPageName(activity.getClass()));
    }

    public static HashMap<String, String> buildSongParams(String singer, String song) {
        return buildSingerSongParams(singer, song);
    }

    public static HashMap<String, String> buildSingerSongParams(String singer, String song) {
        // Returns a new mutable map on each call, so callers such as buildCoverParams and
        // reportListen can add more keys. A null singer or song is stored as a null value.
        HashMap<String, String> map = new HashMap<>();
        map.put("singer_name", singer);
        map.put("song_name", song);
        return map;
    }

    /**
     * 报听歌事件
     *
     * @param entity:点播实体
     * @param timeSec：听了多久
     */
    public final void reportListen(CoverEntity entity, int timeSec) {
        HashMap<String, String> map = buildSingerSongParams(entity.singername, entity.resourcename);
        map.put("uid", entity.accountid);
        ReportAgent.onEventEndWithParams(application, "event_listen", map);
        // The listening time goes as a separate integer event, which ReportAgent.onEventValue
        // sends only to StatsAgent, while the singer, song and uid map goes with the event end.
        ReportAgent.onEventValue(application, "Playback_Time", timeSec);
    }

    public final void reportListenEnd() {
        ReportAgent.onEventBegin(this.application, "event_listen");
    }

    public static HashMap<String, String> buildSearchParams(String keyword, int resultCount, String searchType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("re_count", String.valueOf(resultCount));
        params.put("search_type", searchType);
        // re_code flags whether anything was found. resultCount 0 gives re_count "0" and re_code
        // "0", resultCount 3 gives "3" and "1", and a negative count also gives re_code "0".
        params.put("re_code", resultCount > 0 ? "1" : "0");
        return params;
    }

    /**
     * 主页同步打点:view的TAG和ID
     *
     * @param v:view
     */
    public final void reportViewClick(View v) {
        // The event id comes from the view's tag or id. A view tagged "search" yields
        // "main_click_search", and an untagged view with id 42 yields "main_click_view_id:42".
        ReportAgent.onEvent(application, "main_click_" + getViewTag(v));
    }

    /**
     * 主页同步打点
     *
     * @param n：名称
     */
    public final void reportMainClick(String n) {
        ReportAgent.onEvent(application, "main_click_" + n);
    }

    /**
     * 根据view的TAG和ID 获取TAG名
     */
    public static String getViewTag(View v) {
        String tag = null;
        // Both the view and its tag are checked before toString, so a null view or a null tag
        // leaves tag null.
        if (v != null && v.getTag() != null) {
            tag = v.getTag().toString();
        }
        // An empty or missing tag on a non-null view falls back to "view_id:" plus the numeric id.
        // A null view returns null.
        return v != null && TextUtils.isEmpty(tag) ? "view_id:" + v.getId() : tag;
    }

    /**
     * 触发挑战
     */
    public final void reportChallenge(String n) {
        // No separator is added, so n = "1" gives the event id "on_challenge1".
        ReportAgent.onEvent(application, "on_challenge" + n);
    }

    /**
     * 关注
     */
    public final void reportAttention(AccessUserInfo user) {
        // The current user is the acting side and the argument is the target. "101" marks a
        // follow, and reportCancelAttention sends "102" through the same builder.
        ReportAgent.onEventWithParams(application, "event_on_att",
                buildUserParams(LoginManager.getInstance().getCurrentUser(), user, "101"));
    }

    /**
     * Reads fields from both users directly, so neither may be null. social_type is fixed to "1"
     * for both follow and unfollow.
     */
    private static HashMap<String, String> buildUserParams(AccessUserInfo user, AccessUserInfo targetUser, String opType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", user.ucid);
        map.put("user_phone", user.phoneno);
        map.put("user_name", user.nickname);
        map.put("op_type", opType);
        map.put("social_type", "1");
        map.put("target_uid", targetUser.ucid);
        map.put("target_user_name", targetUser.nickname);
        return map;
    }

    /**
     * 取消关注
     */
    public final void reportCancelAttention(AccessUserInfo user) {
        ReportAgent.onEventWithParams(application, "event_cal_att",
                buildUserParams(LoginManager.getInstance().getCurrentUser(), user, "102"));
    }

    /**
     * 天猫输出设置
     */
    public final void reportTmallOutput(String output) {
        HashMap<String, String> map = new HashMap<>();
        map.put("output", output);
        ReportAgent.onEventWithParams(application, "event_tmall_output_setting", map);
    }

    /**
     * 语音搜索
     */
    public final void reportSpeechSearch() {
        ReportAgent.onEvent(application, "Speech_Search_onClick");
    }

    /**
     * 被唤醒上报
     *
     * @param launchBy:来自类型
     */
    public final void reportLaunchedBy(String launchBy) {
        // launchBy is appended as is, so each source becomes its own event name; for example
        // "voice" gives "Launched_by_voice".
        ReportAgent.onEvent(application, "Launched_by_" + launchBy);
    }

    /**
     * 上报按压事件 "Key_Press_" + xxx
     */
    public final void reportKeyPress(String key) {
        ReportAgent.onEvent(application, "Key_Press_" + key);
    }

    /**
     * 手机登录成功
     */
    public final void reportPhoneLogin() {
        ReportAgent.onEvent(application, "Act_Phone_Login_Success");
    }

    /**
     * 抽奖点击 2017
     */
    public final void reportRaffleClick() {
        ReportAgent.onEvent(application, "event_click_ raffle_2017");
    }

    public final void reportPlay2017() {
        ReportAgent.onEventBegin(application, "event_2017_play");
    }

    /**
     * mv统计
     */
    public final void reportMvClick(MVSubject subject) {
        HashMap<String, String> map = new HashMap<>();
        map.put("product_name", subject.getSubjectName());
        map.put("product_id", subject.getId());
        ReportAgent.onEventWithParams(application, "MV_List_Clicked", map);
    }

    /**
     * 歌星点击
     */
    public final void reportSingerClick(MusicSinger singer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("product_name", singer.name);
        // The numeric singer id is converted with String.valueOf to fit the String-only map.
        map.put("product_id", String.valueOf(singer.id));
        ReportAgent.onEventWithParams(application, "Music_Singer_Clicked", map);
    }

    /**
     * 确认支付点击
     */
    public final void reportPhonePaySure() {
        ReportAgent.onEvent(application, "Phone_Pay_Sure_Clicked");
    }

    /**
     * 支付确认点击（与话费支付确认同一事件）
     */
    public final void reportPayClick() {
        reportPhonePaySure();
    }

    /**
     * 我的有奖点击
     */
    public final void reportLotteryMine() {
        ReportAgent.onEvent(application, "Lottery_Mine_Clicked");
    }

    public final void reportStoredEvent(String event) {
        // Sends the shared map object itself, holding whatever page types and putParam values are
        // present at call time. It is not copied here.
        ReportAgent.onEventWithParams(application, event, ReportParams.getInstance().params);
    }


    /**
     * 上报音乐会点击事件
     *
     * @param id   音乐会id
     * @param name 名称
     */
    /**
     * 音乐会切换机位/播放源
     *
     * @param id     音乐会id
     * @param playId 切换到的播放id
     */
    public final void reportSwitchPlay(String id, String playId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", id);
        params.put("play_id", playId);
        ReportAgent.onEventWithParams(application, "concert_switch_play", params);
    }

    public final void reportConcertScreen(String id, String name) {
        // Uses the same product_name and product_id keys as the MV and singer click events, under
        // its own event id.
        HashMap<String, String> params = new HashMap<>();
        params.put("product_name", name);
        params.put("product_id", id);
        ReportAgent.onEventWithParams(application, "concert_screen_clicked", params);
    }

    public static final class DownloadReportListener implements Response.Listener {
        final EventReporter reporter;

        public DownloadReportListener(EventReporter reporter) {
            this.reporter = reporter;
        }

        @Override
        public final void onResponse(Object response) {
            // Volley success callback for report requests. It expects a ResponseEntity whose
            // Result is a NullResult, and these casts throw ClassCastException for any other type.
            ResponseEntity entity = (ResponseEntity) response;
            Logger.getDefault().logText(entity.isSuccess() + "");
            // The toast appears only when the request succeeded, a result exists and its toast
            // text is non-empty.
            if (entity.isSuccess() && entity.Result != null && !((NullResult) entity.Result).toast.isEmpty()) {
                ToastUtils.showTopToast(((NullResult) entity.Result).toast);
            }
        }
    }

    public static final class DownloadReportErrorListener implements Response.ErrorListener {
        final EventReporter reporter;

        public DownloadReportErrorListener(EventReporter reporter) {
            this.reporter = reporter;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
        }
    }

    public static final class PayServiceReportListener implements Response.Listener {
        final EventReporter reporter;

        public PayServiceReportListener(EventReporter reporter) {
            this.reporter = reporter;
        }

        @Override
        public final void onResponse(Object response) {
            // Only the success flag is logged; unlike the download listener, this one never shows
            // a toast.
            ResponseEntity entity = (ResponseEntity) response;
            Logger.getDefault().logText(entity.isSuccess() + "");
        }
    }

    public static final class PayServiceReportErrorListener implements Response.ErrorListener {
        final EventReporter reporter;

        public PayServiceReportErrorListener(EventReporter reporter) {
            this.reporter = reporter;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
        }
    }
}
