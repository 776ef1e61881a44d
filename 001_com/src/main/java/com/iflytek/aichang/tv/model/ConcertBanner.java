/*
 * Represents a concert entry from JSON and exposes it as a VIP resource whose type depends on its
 * current state. getConcertStatus reads concertType, start_time, RequestController.getTime() and
 * whether replay ids exist, and returns one of four status codes. getResourceType maps that code
 * to a live or replay label. rateUrls is the only data field without @Expose.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.RequestController;

import java.io.Serializable;
import java.util.List;

public class ConcertBanner implements IVipResource, Serializable {

    /**
     * getConcertStatus matches concertType exactly against these strings, and any other value ends
     * as STATUS_END.
     */
    public static final String LIVE = "concert";
    public static final String TRAILER = "trailer";
    public static final String BACK = "back";
    public static final int STATUS_LIVE = 0;
    public static final int STATUS_TRAILER = 1;
    public static final int STATUS_BACK = 2;
    public static final int STATUS_END = 3;

    @Expose
    public String uuid;

    @Expose
    public String activityName;

    @Expose
    public long createAt; //活动创建时间

    @Expose
    public long updateAt; //活动更新时间，service使用

    @Expose
    public boolean notFree;

    @Expose
    public boolean notFree_new;

    @Expose
    public String concertType; //演唱会类型 trailer预告 back回看 concert直播

    @Expose
    public String poster;//海报

    @Expose
    public String number;//编号

    @Expose
    public String desc;//描述

    @Expose
    public String wb_url;//二维码

    @Expose
    public String province_id;

    @Expose
    public String province;//省

    @Expose
    public String city;//市

    @Expose
    public int play_count;//播放次数

    @Expose
    public int play_back_count;//回看次数

    @Expose
    public int top_num;//顶

    @Expose
    public List<ConcertID> contentid;//直播id集合

    @Expose
    public List<ConcertID> content_bak_id;//回看id集合

    @Expose
    public String address;//详细地址

    @Expose
    public long start_time;//活动开始时间 s

    @Expose
    public long end_time;//活动结束时间 s

    @Expose
    public String title;//显示名

    @Expose
    public List<Integer> ratelevel;//码率等级 1高清 2超清 4蓝光 8杜比 结果需要从低到高排序

    public List<RateUrl> rateUrls;

    @Expose
    public String scope;//地理范围 S:省级 C:城市级

    @Expose
    public String status;//演唱会状态 0：待审核，1：审核通过，2: 拒绝，3 发布，4：下架, 5:失效'

    @Expose
    public String city_id;

    @Expose
    public String wx_url;//微信二维码

    @Expose
    public String activityType;//1 演唱会

    @Expose
    public List<String> artists;//多个歌手姓名 List 数据库ConcertBanner中存string

    @Expose
    public String dateUpdate;//数据更新时间，客户端更新排序用


    /**
     * Sets only the four given fields. content_bak_id stays null, which getConcertStatus treats as
     * having no replay.
     */
    public ConcertBanner(String uuid, String activityName, long createAt, String concertType) {
        this.uuid = uuid;
        this.activityName = activityName;
        this.createAt = createAt;
        this.concertType = concertType;
    }

    public ConcertBanner() {
    }


    @Override
    public String getResourceType() {
        // Trailer, replay and ended states all map to "concert_back", and only the live state
        // yields "concert_live". The state is recomputed from the current time on every call.
        return getConcertStatus(this) == STATUS_LIVE ? "concert_live" : "concert_back";
    }

    @Override
    public String getResourceID() {
        return uuid;
    }

    @Override
    public String getResourceName() {
        return activityName;
    }

    /**
     * getTime() is divided by 1000 before each comparison with start_time, which is kept in
     * seconds, and the live window lasts 5*60*60 = 18000 s after start_time. Example: a trailer
     * with start_time 1000 at getTime 10,000,000 gives 10000 s. 1000 is not above 10000 but 19000
     * is, so the result is STATUS_LIVE.
     */
    public static int getConcertStatus(ConcertBanner concert) {
        long curTime = RequestController.getTime();
        int status=STATUS_END;
        // Switching on a null concertType throws NullPointerException, and an unrecognised string
        // leaves status at STATUS_END.
        switch (concert.concertType) {
            case TRAILER:
                if (concert.start_time > curTime / 1000) {
                    status = STATUS_TRAILER; //预告未开始
                } else if (concert.start_time + 5 * 60 * 60 > curTime / 1000) {
                    status = STATUS_LIVE; // 预告开始，直播未开始
                } else {
                    // Once past the window, a null or empty content_bak_id means the concert has
                    // ended, and otherwise it is in replay.
                    if (concert.content_bak_id == null || concert.content_bak_id.size() <= 0) {
                        status = STATUS_END; //没有回看，结束
                    } else {
                        status = STATUS_BACK; //回看状态
                    }
                }
                break;
            case LIVE:
                // This branch uses <, so at exactly start_time+18000 a live entry still counts as
                // live.
                if (concert.start_time + 5 * 60 * 60 < curTime / 1000) {
                    if (concert.content_bak_id == null || concert.content_bak_id.size() <= 0) {
                        status = STATUS_END; //没有回看，结束
                    } else {
                        status = STATUS_BACK; //回看状态
                    }
                } else {
                    status = STATUS_LIVE; //直播状态
                }
                break;
            case BACK:
                status = STATUS_BACK;
                break;
        }
        return status;
    }

    /**
     * Each call returns a new anonymous subclass, so Gson sees ConcertBanner as the target type.
     */
    public static final TypeToken<ConcertBanner> getTypeToken(){
        return new TypeToken<ConcertBanner>(){};
    }

}
