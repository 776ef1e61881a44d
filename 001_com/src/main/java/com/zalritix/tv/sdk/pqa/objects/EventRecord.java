/*
 * Describes one analytics event: its name, type, content and category, device details read from
 * CommonUtils at construction, formatted start and end times, an urgency flag, and a parameter map
 * with '&' escaped. Every value is fixed in the constructor and exposed only through getters.
 * isValid checks the category. equals and hashCode compare the same nine fields, so records can be
 * matched in hash-based collections.
 */
package com.zalritix.tv.sdk.pqa.objects;

import android.content.Context;
import android.util.Log;

import com.zalritix.tv.sdk.pqa.common.CommonUtils;
import com.zalritix.tv.sdk.pqa.common.PqaConfig;
import com.zalritix.tv.sdk.pqa.common.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EventRecord {
    private String category;
    private String eventName;
    private String deviceModel;
    private String startTime;
    private String endTime;
    private String duration = null;
    private String type;
    private String content;
    private String sdkVersion;
    private int urgent;
    private Context context;
    private HashMap params;
    private String networkInfo;

    /**
     * A startTime of -1 marks an instant event: start and end both become the current time,
     * formatted, and the duration text is "0", with endTime and time ignored. Any other value
     * formats startTime and endTime and stores time as text, so 1500 becomes "1500".
     */
    public EventRecord(String eventName, String eventType, String eventContent, String cateName,
                       long startTime, long endTime, long time, Context context, HashMap params, boolean urgent) {
        super();
        this.context = context;
        this.eventName = eventName;
        deviceModel = CommonUtils.getDeviceModel(context);
        networkInfo = CommonUtils.getDeviceId(context);
        sdkVersion = PqaConfig.getChannelId();
        this.category = cateName;
        this.type = eventType;
        this.content = eventContent;
        // A null or empty map is kept as the same reference. Any other map is replaced by an
        // escaped copy, so later changes to the caller's map are not seen.
        this.params = (params == null || params.isEmpty()) ? params : encodeParams(params);
        if (urgent) {
            this.urgent = 1;
        } else {
            this.urgent = 0;
        }
        if (startTime == -1) {
            this.startTime = CommonUtils.formatTime(System.currentTimeMillis());
            this.endTime = this.startTime;
            this.duration = "0";
        } else {
            this.startTime = CommonUtils.formatTime(startTime);
            this.endTime = CommonUtils.formatTime(endTime);
            this.duration = time + "";
        }

    }

    /**
     * Builds an instant event by passing -1 for all three time arguments.
     */
    public EventRecord(String eventName, String eventType, String eventContent, String cateName,
                       Context context, HashMap params, boolean urgent) {
        this(eventName, eventType, eventContent, cateName, -1, -1, -1, context, params, urgent);

    }

    // Replaces '&' in keys and values with "chr(38)".
    public static HashMap encodeParams(Map params) {
        HashMap newParams = new HashMap();
        // Keys are iterated as Strings, so a map with non-String keys fails here with a
        // ClassCastException. Example: {"a&b": "x&y"} becomes {"achr(38)b": "xchr(38)y"}. Keys
        // that become equal after escaping collapse into one entry.
        for (String key : (Set<String>) params.keySet()) {
            newParams
                    .put(StringUtils.replaceNullToEmptyStr(key).replace("&", "chr(38)"), StringUtils
                            .replaceNullToEmptyStr(params.get(key)).replace("&", "chr(38)"));
        }
        return newParams;
    }

    public boolean isValid() {
        boolean valid = true;
        // A category is valid only if it is non-null, non-empty and free of '-': "video-play"
        // fails while "video_play" passes. The null check must come first, or contains would
        // throw.
        if (this.getCategory() == null || this.getCategory().contains("-")
                || this.getCategory().equals("")) {
            Log.d("test", String.valueOf(this.getCategory()));
            valid = false;
        }
        return valid;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDuration() {
        return sdkVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        EventRecord other = (EventRecord) obj;
        if (category == null) {
            if (other.category != null)
                return false;
        } else if (!category.equals(other.category))
            return false;
        if (sdkVersion == null) {
            if (other.sdkVersion != null)
                return false;
        } else if (!sdkVersion.equals(other.sdkVersion))
            return false;
        if (eventName == null) {
            if (other.eventName != null)
                return false;
        } else if (!eventName.equals(other.eventName))
            return false;
        if (type == null) {
            if (other.type != null)
                return false;
        } else if (!type.equals(other.type))
            return false;
        if (content == null) {
            if (other.content != null)
                return false;
        } else if (!content.equals(other.content))
            return false;
        if (startTime == null) {
            if (other.startTime != null)
                return false;
        } else if (!startTime.equals(other.startTime))
            return false;
        if (endTime == null) {
            if (other.endTime != null)
                return false;
        } else if (!endTime.equals(other.endTime))
            return false;
        if (deviceModel == null) {
            if (other.deviceModel != null)
                return false;
        } else if (!deviceModel.equals(other.deviceModel))
            return false;
        if (params == null) {
            if (other.params != null)
                return false;
        } else if (!params.equals(other.params))
            return false;
        return true;
    }

    public String getEventName() {
        return eventName;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int hashCode() {
        // Combines the same nine fields as equals, in the same order and with null counting as 0,
        // so equal records always get equal hashes.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((category == null) ? 0 : category.hashCode());
        result = prime * result + ((sdkVersion == null) ? 0 : sdkVersion.hashCode());
        result = prime * result + ((eventName == null) ? 0 : eventName.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((content == null) ? 0 : content.hashCode());
        result = prime * result + ((startTime == null) ? 0 : startTime.hashCode());
        result = prime * result + ((endTime == null) ? 0 : endTime.hashCode());
        result = prime * result + ((deviceModel == null) ? 0 : deviceModel.hashCode());
        result = prime * result + ((params == null) ? 0 : params.hashCode());
        return result;
    }

    public String getCategory() {
        return category;
    }

    public String getSequenceNo() {
        return duration;
    }

    public HashMap getParams() {
        return params;
    }

    public String getNetworkInfo() {
        return networkInfo;
    }

    /**
     * Returns 1 for urgent and 0 otherwise, not a boolean.
     */
    public int isUrgent() {
        return urgent;
    }
}
