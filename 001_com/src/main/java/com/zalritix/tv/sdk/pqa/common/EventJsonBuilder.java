/*
 * Flattens one EventRecord plus global values from PqaConfig and UserBindManager into a single
 * JSONObject for reporting. The key names do not follow the getters they read (for example,
 * "duration" holds getSequenceNo()), so the field-to-key mapping is defined only by the puts
 * below.
 */
package com.zalritix.tv.sdk.pqa.common;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalritix.tv.sdk.pqa.controller.UserBindManager;
import com.zalritix.tv.sdk.pqa.objects.EventRecord;

public class EventJsonBuilder {

    /**
     * Builds a new object on each call. If any put throws JSONException, the error is logged and
     * the partly filled object is still returned, so the result is never null.
     */
    public static JSONObject buildEventJson(EventRecord eventRecord) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("chan_id", StringUtils.replaceNullToEmptyStr(PqaConfig.message));
            jsonObject.put("a_ip", PqaConfig.getVersion());
            jsonObject.put("n_ip", PqaConfig.getHardwareId());
            jsonObject.put("wifi_mac", PqaConfig.getSerialNumber());
            jsonObject.put("rj_mac", PqaConfig.getMacAddress());
            jsonObject.put("device_id", eventRecord.getNetworkInfo());
            jsonObject.put("appkey", eventRecord.getEventName());
            jsonObject.put("app_version", eventRecord.getDeviceModel());
            jsonObject.put("activity", eventRecord.getDuration());
            // The session id is looked up in PqaConfig.extras under the record's event name, which
            // is the same value put under "appkey".
            jsonObject.put("session_id", StringUtils.replaceNullToEmptyStr(PqaConfig.extras.get(eventRecord.getEventName())));
            jsonObject.put("start_millis", eventRecord.getStartTime());
            jsonObject.put("end_millis", eventRecord.getEndTime());
            jsonObject.put("duration", eventRecord.getSequenceNo());
            jsonObject.put("sys", eventRecord.isUrgent());
            jsonObject.put("acc", eventRecord.getCategory());
            jsonObject.put("event_id", eventRecord.getType());
            jsonObject.put("event_label", eventRecord.getContent() == null ? ""
                    : eventRecord.getContent());
            jsonObject.put("sys_uid", UserBindManager.userId);
            jsonObject.put("sys_login_type", UserBindManager.loginTypeText);
            jsonObject.put("page_id", StringUtils.replaceNullToEmptyStr(PqaConfig.getAppKey()));
            jsonObject.put("page_path", StringUtils.replaceNullToEmptyStr(PqaConfig.getSourceName()));
            jsonObject.put("f_page_id", StringUtils.replaceNullToEmptyStr(PqaConfig.getSessionKey()));
            // The version string is a literal here and is independent of PqaConfig.getVersion(),
            // which goes under "a_ip".
            jsonObject.put("sdk_version", "0.21");
            // Without params, event_map is an empty string rather than an object, so readers must
            // accept both types. Otherwise the map is wrapped in a nested JSONObject.
            if (eventRecord.getParams() == null) {
                jsonObject.put("event_map", "");
            } else {
                JSONObject json = new JSONObject(eventRecord.getParams());
                jsonObject.put("event_map", json);
            }
        } catch (JSONException e) {
            CommonUtils.log("pqa", "json error in eventobj");
            e.printStackTrace();
        }
        return jsonObject;
    }
}
