/*
 * Builds a play-record request. The nested Bulider collects raw values, with times as
 * epoch-millisecond longs, and build() turns them into the String fields that get serialized. The
 * resource type is mapped to an upper-case category, and the start and end times are formatted as
 * "yyyyMMdd HH:mm:ss". The outer class declares no constructor of its own, so build() is where its
 * fields are filled.
 */
package com.iflytek.aichang.tv.http.entity.request;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.iflytek.utils.common.DateFormatUtils;

import java.util.Date;

public class PlayRecordParam extends ReqBaseParam{
    @Expose
    public String resourceId;
    @Expose
    public String userId;
    @Expose
    public String resourceType;
    @Expose
    public String startTime;
    @Expose
    public String endTime;
    @Expose
    public String finalPosition;
    @Expose
    public String totalTime;
    @Expose
    public String permission;
    @Expose
    public String sn;
    @Expose
    public String quality;

    public static class Bulider {
        private String resourceId;
        private String userId;
        private String resourceType;
        /**
         * Times never set stay at 0, so build() formats them as the epoch instant in the device
         * time zone.
         */
        private long startTime;
        private long endTime;
        private long finalPosition;
        private long totalTime;
        private String permission;
        private String sn;
        public String quality;

        public Bulider userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Bulider resourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Bulider resourceType(String resourceType) {
            this.resourceType = resourceType;
            return this;
        }

        public Bulider startTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Bulider endTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Bulider finalPosition(long finalPosition) {
            this.finalPosition = finalPosition;
            return this;
        }

        public Bulider permission(String permission) {
            this.permission = permission;
            return this;
        }

        public Bulider sn(String sn) {
            this.sn = sn;
            return this;
        }

        public Bulider totalTime(long totalTime) {
            this.totalTime = totalTime;
            return this;
        }
        public Bulider quality(String quality){
            this.quality = quality;
            return this;
        }

        /**
         * Mapping examples: null or empty gives "", "live_concert" contains "concert" and gives
         * "CONCERT", exactly "ktv" gives "ACCOMPANIMENT", while "KTV" fails the exact match and
         * "mv" goes to upper case, giving "KTV" and "MV".
         */
        private String getResourceType(){
            String rType = "";
            if(TextUtils.isEmpty(resourceType)){
                rType ="";
            }else if(resourceType.contains("concert")){
                rType = "CONCERT";
            } else if(resourceType.equals("ktv")){
                rType = "ACCOMPANIMENT";
            }else{
                rType = resourceType.toUpperCase();
            }
            return rType;
        }

        public PlayRecordParam build() {
            PlayRecordParam playRecordParam = new PlayRecordParam();
            // Any exception is swallowed: fields set before the failing step keep their values,
            // later ones stay null, and the partly filled object is still returned.
            try {
                playRecordParam.userId = userId;
                playRecordParam.resourceId = resourceId;
                playRecordParam.sn = sn;
                playRecordParam.permission = permission;
                playRecordParam.quality = quality;
                playRecordParam.resourceType = getResourceType();
                playRecordParam.startTime = DateFormatUtils.formatDate(new Date(startTime), "yyyyMMdd HH:mm:ss");
                playRecordParam.endTime = DateFormatUtils.formatDate(new Date(endTime), "yyyyMMdd HH:mm:ss");
                // The positions are written as decimal strings; a value never set is sent as "0".
                playRecordParam.finalPosition = String.valueOf(finalPosition);
                playRecordParam.totalTime = String.valueOf(totalTime);
            } catch (Exception e) {

            }
            return playRecordParam;
        }
    }
}
