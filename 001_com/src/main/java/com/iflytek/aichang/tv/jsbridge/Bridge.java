/*
 * Static handlers that web pages reach through JSBridge. Each is public static with one String
 * argument, which is the signature JSBridge.register collects. Each handler parses its JSON
 * argument and then does one of three things: starts a screen from BaseActivity.currentActivity,
 * posts a play event, or runs a VIP check. A JSONException, such as a missing key, is printed and
 * swallowed, so a bad payload just does nothing. Implementing IBridge is what lets the class be
 * passed to JSBridge.register.
 */
package com.iflytek.aichang.tv.jsbridge;

import android.text.TextUtils;

import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.LotteryActivity_;
import com.iflytek.aichang.tv.app.MusicSingerDetailActivity_;
import com.iflytek.aichang.tv.app.PacketLotteryActivity_;
import com.iflytek.aichang.tv.app.RankingActivity_;
import com.iflytek.aichang.tv.app.SingleImageActivity_;
import com.iflytek.aichang.tv.app.SongListDetailActivity_;
import com.iflytek.aichang.tv.app.VRConcertPlayActivity;
import com.iflytek.aichang.tv.app.VipTreasureActivity_;
import com.iflytek.aichang.tv.app.events.PlayKtvResourceEvent;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.OutJumper;
import com.iflytek.aichang.tv.model.IVipResource;
import com.iflytek.utils.common.HandlerUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Bridge implements IBridge {
    public static void startToKTVColumn(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // getString throws when a key is absent, so both columnno and payType must be present
            // or nothing opens.
            String columnId = jo.getString("columnno");
            String payType = jo.getString("payType");
            if (!TextUtils.isEmpty(columnId)) {
                // A negative request code means no result is delivered back, so this behaves like
                // a plain start.
                SongListDetailActivity_.intent(BaseActivity.currentActivity)
                        .columnId(columnId).payType(payType).startForResult(-1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void startToKTVRank(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            String rankId = jo.getString("columnno");
            if (!TextUtils.isEmpty(rankId)) {
                RankingActivity_.intentBuilder(BaseActivity.currentActivity).columnNo(rankId).startForResult(-1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void startToKTVResource(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            String id = jo.getString("id");
            if (!TextUtils.isEmpty(id)) {
                // chargeType is required once id is non-empty; if it is missing, the exception
                // skips playback entirely.
                String chargeType = jo.getString("chargeType");    //2 需开通VIP才可播放
                // A VIP-only item for a user who is not VIP gets the VIP prompt and returns
                // without posting the play event.
                if (TextUtils.equals(chargeType, "2") && !LoginManager.getInstance().refreshVipService()) {
                    LoginManager.getInstance().checkVipResource(BaseActivity.currentActivity, new IVipResource.Default());
                    return;
                }
                // Playback itself is left to whichever EventBus subscriber handles
                // PlayKtvResourceEvent.
                EventBus.getDefault().post(new PlayKtvResourceEvent(id));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * android 端提供Music类型调用接口，json 中的键值对作为跳转参数
     *
     * @param json
     */
    public static void startToMusic(String json) {
        // Every JSON key becomes a jump parameter; malformed JSON gives an empty map, and the jump
        // is still attempted with it.
        OutJumper.jumpWithParams(jsonStringToMap(json), BaseActivity.currentActivity);
    }

    public static void startToVip(String json) {
        // The json argument is ignored, and the VIP check runs in a Runnable posted through
        // HandlerUtils rather than inline.
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance()
                        .checkVipPermissionWithMessage(null, "",
                                new IVipResource.H5ActivityToVip());
            }
        });
    }

    /**
     * json { "pic":"图片地址", "name":"歌手名", "id":"歌手id" }
     *
     * @param json
     */
    public static void startToMusicSinger(String json) {
        // Catches Exception, not just JSONException, so any failure while building or starting the
        // screen is also swallowed.
        try {
            JSONObject jo = new JSONObject(json);
            MusicSingerDetailActivity_.newIntentBuilder(BaseActivity.currentActivity)
                    .pic(jo.getString("pic"))
                    .name(jo.getString("name"))
                    .id(jo.getString("id"))
                    .startForResult(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startToLottery(String json) {
        // The argument is ignored; the lottery screen needs no parameters.
        LotteryActivity_.intentBuilder(BaseActivity.currentActivity).startForResult(-1);
    }

    public static void startToPackageLottery(String json) {
        // The argument is ignored here as well.
        PacketLotteryActivity_.intentFor(BaseActivity.currentActivity).startForResult(-1);
    }

    public static void startToVipTreasure(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // Requires an id key; without it nothing opens.
            VipTreasureActivity_.intentBuilder(BaseActivity.currentActivity).id(jo.getString("id")).startForResult(-1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void startToImage(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // Requires a url key; without it nothing opens.
            SingleImageActivity_.intentBuilder(BaseActivity.currentActivity).url(jo.getString("url")).startForResult(-1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * json : uuid
     *
     * @param json uuid
     */
    public static void startToVRConcert(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            String uuid = jo.getString("uuid");
            // Uses the activity's own start helper rather than a builder; the uuid must be
            // present.
            VRConcertPlayActivity.start(BaseActivity.currentActivity, uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Converts a flat JSON object into string pairs, turning each value into a string with
     * getString. Unparsable input returns an empty map rather than null.
     */
    private static HashMap<String, String> jsonStringToMap(String jsonObjectStr) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                hashMap.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }
}
