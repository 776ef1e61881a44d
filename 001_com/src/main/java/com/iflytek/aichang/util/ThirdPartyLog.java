/*
 * A singleton that builds string-keyed parameter maps for songs, covers, searches and follow
 * actions, then sends them as events to KaraokeAgent and StatsAgent. The static builders layer on
 * one another: songParams gives the singer and song base, and coverParams and songEntityParams add
 * fields to it. The instance log methods pass the public application field to the agents, so it
 * has to be assigned before they run.
 */
package com.iflytek.aichang.util;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.aichang.tv.controller.AccountController;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.CoverItem;
import com.iflytek.aichang.tv.model.SongEntity;
import com.stats.agent.StatsAgent;
import com.zalritix.tv.sdk.pqa.KaraokeAgent;

import java.util.HashMap;

public final class ThirdPartyLog {
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static ThirdPartyLog instance = new ThirdPartyLog();
    /**
     * Read at each log call; nothing in this class assigns it.
     */
    public Application application;

	public static ThirdPartyLog getInstance(){
		return instance;
	}
	private ThirdPartyLog(){
	}

    public static HashMap<String, String> coverParams(CoverItem cover) {
        // Starts from the singer/song map and then adds the cover's id, type and score. The score
        // is turned into a string by concatenation, so a score of 85 becomes "85".
        HashMap<String, String> map = songParams(cover.getSingerName(), cover.getSongName());

        map.put("song_id", cover.getCoverEntity().resourceno);
        map.put("play_type", cover.getCoverEntity().covertype);
        map.put("total_score", "" + cover.getmTotalScore());

        return map;
    }

    public static HashMap<String, String> songParams(String singername, String resourcename) {
        HashMap<String, String> map = new HashMap<>();

        // HashMap accepts null values, so a missing name is stored as null and not dropped.
        map.put("singer_name", singername);
        map.put("song_name", resourcename);

        return map;
    }

    public static  HashMap<String, String> songEntityParams(SongEntity song, String eventno) {
        HashMap<String, String> map = songParams(song.singername, song.resourcename);

        map.put("play_type", song.resourcetype);
        map.put("song_id", song.resourceno);
        map.put("event_num", eventno);

        return map;
    }

    /**
	 * 上传听歌playtime和歌曲信息
	 * @param duration -- 播放时长
	 */
	public final void logListen(CoverEntity song, int duration) {
        // The listen event carries the song names plus the uploader's account id. The duration is
        // sent separately to StatsAgent as the numeric value of "Playback_Time".
        HashMap<String, String> map = songParams(song.singername, song.resourcename);
        map.put("uid", song.accountid);
        KaraokeAgent.onEventEnd(application, "event_listen", map);
    	StatsAgent.onEventValue(application, "Playback_Time", duration);
	}
    public static HashMap<String, String> searchParams(String keyword, int count, String type) {
        HashMap<String, String> map = new HashMap<>();

        map.put("keyword", keyword);
        map.put("re_count", String.valueOf(count));
        map.put("search_type", type);
        // For example, a count of 12 gives re_count "12" and re_code "1", while a count of 0 or
        // below gives re_code "0".
        map.put("re_code", count>0?"1":"0");//搜索结果：1有 0没有

        return map;
    }

	public final void logSearch(String keyword, int count) {

        // Search type is fixed to "2" and the event label to "a".
        KaraokeAgent.onEvent(application, "event_search", "a", searchParams(keyword, count, "2"));
	}
	public static String getViewTagOrId(View view) {
		String res = null ;
		if(view != null && view.getTag() != null) {
			res = view.getTag().toString();
		}
		// Falls back to the id when there is no tag or the tag's string is empty, giving for
		// example "view_id:42". A null view returns null.
		if (view != null && TextUtils.isEmpty(res)) {
			res = "view_id:"+view.getId();
		}
		return res;
	}

    /** a module only used for event -- on_challenge */
    public final void logChallenge (String whichMode) {

        // The mode is appended to the event name, so "1" gives the event "on_challenge1".
        KaraokeAgent.onEvent(application, "on_challenge"+whichMode);
    }

    /** a module only used for event -- event_on_att */
	public final void logAttention(AccessUserInfo myInfo) {

        // The current user is the actor and myInfo the target. Op type 101 marks a follow, and the
        // unfollow method below sends 102.
        KaraokeAgent.onEvent(application, "event_on_att", attentionParams(
                AccountController.getInstance().getCurrentUser(), myInfo, "101"));
	}
    /** a module only used for event -- event_cal_att */
	public final void logCalAttention(AccessUserInfo myInfo) {

        KaraokeAgent.onEvent(application, "event_cal_att", attentionParams(
                AccountController.getInstance().getCurrentUser(), myInfo, "102"));
	}

    private static HashMap<String, String> attentionParams(AccessUserInfo info, AccessUserInfo myInfo,
                                                           String op_type) {
        // Fields are read directly from both users, so neither may be null.
        HashMap<String, String> map = new HashMap<>();

        map.put("op_type", op_type);//101-“关注” 102-“取关”
        map.put("social_type", "1");//社交类型
        map.put("uid", info.ucid);
        map.put("user_name", info.nickname);
        map.put("target_uid", myInfo.ucid);
        map.put("target_user_name", myInfo.nickname);
        map.put("user_phone", info.phoneno);

        return map;
    }
    /** a module only used for event -- event_tmall_output_setting */
    public final void logTmallOutput(String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("output", content);
        KaraokeAgent.onEvent(application, "event_tmall_output_setting", map);
    }

    /** a module only used for event -- Launched_by_xxx */
    public final void logLaunchedBy(String name) {

        // The event name is built from the argument, so "voice" gives "Launched_by_voice".
        StatsAgent.onEvent(application, "Launched_by_"+name);
    }

    /** a module only used for event -- Key_Press_xxx */
	public final void logKeyPress(String keycode) {
        StatsAgent.onEvent(application,"Key_Press_"+keycode);
	}

}
