/*
 * Carries a list of DIY ringtone items parsed by Gson and turns them into the RingDetail objects
 * that a RingManageResult holds. convertToRingManageResult passes ringtoneItems to
 * convertToRingDetialList, which calls convert on each item. convert uses getConvertedStatus to
 * map the server's status string to a numeric code. getStatus maps the same status strings to
 * Chinese display text instead.
 */
package com.iflytek.aichang.tv.http.entity.response;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DiyRingtoneListResult {

    /**
     * May be null after parsing, and the conversion below then yields an empty list rather than
     * null.
     */
    @Expose
    public List<DiyRingtoneItem> ringtoneItems;

    public static final TypeToken<DiyRingtoneListResult> getTypeToken(){
        return new TypeToken<DiyRingtoneListResult>(){};
    }

    public RingManageResult convertToRingManageResult(){
        RingManageResult ringManageResult = new RingManageResult();
        ringManageResult.rings = convertToRingDetialList(ringtoneItems);
        return ringManageResult;
    }

    /**
     * Builds a new list in input order with one RingDetail per item, and a null list gives an
     * empty list. The argument need not be ringtoneItems.
     */
    public List<RingDetail> convertToRingDetialList(List<DiyRingtoneItem> diyVideoItems) {
        List<RingDetail> results = new ArrayList<>();
        if(diyVideoItems != null){
            for(DiyRingtoneItem item : diyVideoItems){
                results.add(item.convert());
            }
        }
        return results;
    }

    /**
     * One ringtone as sent by the server. The STATUS_* constants are the status values it
     * recognises, and both getStatus and getConvertedStatus switch on them.
     */
    public static class DiyRingtoneItem {

        public static final String STATUS_EFFECT = "EFFECT";
        public static final String STATUS_SET ="SET";
        public static final String STATUS_NO_SET = "NO_SET";
        public static final String STATUS_SYNTHESIS_ERROR = "SYNTHESIS_ERROR";
        public static final String STATUS_TRANS_CODING_ERROR = "TRANS_CODING_ERROR";
        public static final String STATUS_TRANS_DISTRIBUTE_ERROR = "DISTRIBUTE_ERROR";
        public static final String STATUS_TRANS_EXAMINE_ERROR = "EXAMINE_ERROR";

        /**
         * 主键
         */
        @Expose
        public String id;

        /**
         * 视频文件地址
         */
        @Expose
        public String fileUrl;

        /**
         * 彩铃名称
        */
        @Expose
        public String name;

        /**
         * 状态
        */
        @Expose
        public String status;

        /**
         * 彩铃音乐id
         */
        @Expose
        public String toneId;

        /**
         * 是否为合成彩铃
         */
        @Expose
        public boolean diyVideoFlag;

        public String getFileUrl() {
            return fileUrl;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getToneId() {
            return toneId;
        }

        public boolean isDiyVideoFlag() {
            return diyVideoFlag;
        }

        /**
         * An empty, null or unrecognised status gives the empty string. The TextUtils.isEmpty
         * check must stay ahead of the switch, because switching on a null String throws
         * NullPointerException.
         */
        public String getStatus() {
            String text = "";
            if(!TextUtils.isEmpty(status)){
                switch (status){
                    case STATUS_SET:
                        text = "已设置";
                        break;

                    case STATUS_NO_SET:
                        text = "未设置";
                        break;

                    case STATUS_EFFECT:
                        text = "生效中";
                        break;

                    case STATUS_SYNTHESIS_ERROR:
                        text = "合成失败";
                        break;

                    case STATUS_TRANS_CODING_ERROR:
                        text = "转码失败";
                        break;

                    case STATUS_TRANS_DISTRIBUTE_ERROR:
                        text = "分发失败";
                        break;

                    case STATUS_TRANS_EXAMINE_ERROR:
                        text = "审核未通过";
                        break;
                }
            }
            return text;
        }

        /**
         * 转换为RingDetail使用的状态码，未知状态返回-1
         */
        public int getConvertedStatus(){
            // Like getStatus(), a null status is checked first, so it gives -1.
            int res = -1;
            if(status == null){
                return res;
            }
            // The codes run 4, 5 and 13, then 15 to 18. Any status not listed here keeps -1.
            switch (status){
                case STATUS_SET:
                    res = 4;
                    break;

                case STATUS_NO_SET:
                    res = 5;
                    break;

                case STATUS_EFFECT:
                    res = 13;
                    break;

                case STATUS_SYNTHESIS_ERROR:
                    res = 15;
                    break;

                case STATUS_TRANS_CODING_ERROR:
                    res = 16;
                    break;

                case STATUS_TRANS_DISTRIBUTE_ERROR:
                    res = 17;
                    break;

                case STATUS_TRANS_EXAMINE_ERROR:
                    res = 18;
                    break;
            }
            return res;
        }

        /**
         * fileUrl fills both the playback path and the play URL, and hasMore is always false.
         */
        public RingDetail convert(){
            RingDetail ringDetail = new RingDetail();
            // Only SET counts as used. EFFECT, although getStatus shows it as 生效中, leaves isUsed
            // false.
            ringDetail.isUsed = STATUS_SET.equals(status);
            // The code is stored as text, e.g. SET becomes "4" and an unknown or null status "-1".
            ringDetail.userVoiceStatus = Integer.toString(getConvertedStatus());
            ringDetail.playFilePath = getFileUrl();
            ringDetail.playUrl = getFileUrl();
            ringDetail.name = getName();
            ringDetail.toneID = getToneId();
            ringDetail.hasMore = false;
            ringDetail.id = getId();
            ringDetail.isDiy = isDiyVideoFlag();
            return ringDetail;
        }
    }
}
