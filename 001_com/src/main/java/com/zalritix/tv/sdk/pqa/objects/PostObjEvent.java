/*
 * Holds one event record built for upload. The constructor records the app key, version, device
 * id, current activity, account, event id and label, a filtered copy of the parameter map, a sys
 * flag of 1 or 0, and start, end and duration strings. The short constructor passes -1 for every
 * time, which stamps the event with the current time and a zero duration. verification() accepts
 * or rejects the record by its account value. equals and hashCode define identity over a subset of
 * the fields.
 */
package com.zalritix.tv.sdk.pqa.objects;

import android.content.Context;
import android.util.Log;

import com.zalritix.tv.sdk.pqa.common.CommonUtil;
import com.zalritix.tv.sdk.pqa.common.MobConstants;
import com.zalritix.tv.sdk.pqa.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PostObjEvent {

	private Context context = null;
	private String start_millis;
	private String end_millis;
	private String duration = null;
	private String acc;
	private String event_id;
	private String event_lable;
	private HashMap<String, String> event_map = null;
	/**
	 * Passed by the short constructor for all three times; the constructor tests only start_millis
	 * against it.
	 */
	private static final long no_mill = -1;
	private String device_id;
	private String version;
	private String appkey;
	private String activity;
	private String session_id1;
	private int sys;

	public PostObjEvent(String _appkey, String _event_id, String _event_label,
			String _acc, Context _context,
			HashMap<String, String> _event_map, boolean is_sys) {
		this(_appkey, _event_id, _event_label, _acc, no_mill, no_mill, no_mill,
				_context, _event_map, is_sys);
	}

	public PostObjEvent(String appkey, String event_id, String event_lable,
			String acc, long start_millis, long end_millis, long duration,
			Context context, HashMap<String, String> event_map, boolean sys) {
		this.context = context;
		this.appkey = appkey;
		this.version = CommonUtil.getVersion(context);
		this.device_id = CommonUtil.getDeviceID(context);
		this.activity = MobConstants.getCurrent_activitys();
		this.acc = acc;
		this.event_id = event_id;
		this.event_lable = event_lable;
      
		// A non-empty map is replaced by a filtered copy. A null or empty map is stored as the
		// same reference.
		if (event_map != null && !event_map.isEmpty()) {
			this.event_map = filterMap(event_map);
		}else{
			this.event_map=event_map;
		}
		if (sys == true) {
			this.sys = 1;
		} else {
			this.sys = 0;
		}

		// Example: the short constructor stores the current time as start, the same string as end,
		// and duration "0". Otherwise each time is formatted on its own and duration becomes its
		// decimal string, so 1500 gives "1500". Nothing checks that end is not before start.
		if (start_millis == -1) {
			this.start_millis = CommonUtil.longConvertToDate(System
					.currentTimeMillis());
			this.end_millis = this.start_millis;
			this.duration = "0";
		} else {
			this.start_millis = CommonUtil.longConvertToDate(start_millis);
			this.end_millis = CommonUtil.longConvertToDate(end_millis);
			this.duration = String.valueOf(duration);
		}
	}

	/**
	 * Each key and value passes through StringUtils.replaceNullToEmptyStr, then every "&" becomes
	 * the text "chr(38)", so "a&b" becomes "achr(38)b". Two keys that are equal after escaping
	 * collapse into one entry. The value kept is the one seen last, in HashMap iteration order,
	 * which is unspecified.
	 */
	public static HashMap<String, String> filterMap(Map<String, String> map) {
		HashMap<String, String> dis_map = new HashMap<String, String>();
		for (String key : map.keySet()) {
			// look up the value with the original key before it is escaped
			String value = map.get(key);
			key = StringUtils.replaceNullToEmptyStr(key);
			key = key.replace("&", "chr(38)");
			value = StringUtils.replaceNullToEmptyStr(value);
			value = value.replace("&", "chr(38)");
			dis_map.put(key, value);
		}
		return dis_map;
	}

	/**
	 * Returns false when acc is null, empty or contains "-", so "-1" is rejected. The rejected
	 * value is logged under the tag "test".
	 */
	public boolean verification() {
		if (getAcc() == null || getAcc().contains("-") || getAcc().equals("")) {
			Log.d("test", String.valueOf(getAcc()));
			return false;
		} else {
			return true;
		}
	}

	public String getStart_millis() {
		return start_millis;
	}

	public void setStart_millis(String start_millis) {
		this.start_millis = start_millis;
	}

	public String getEnd_millis() {
		return end_millis;
	}

	public void setEnd_millis(String end_millis) {
		this.end_millis = end_millis;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public String getEvent_id() {
		return event_id;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public String getEvent_lable() {
		return event_lable;
	}

	public void setEvent_lable(String event_lable) {
		this.event_lable = event_lable;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getAcc() {
		return acc;
	}

	public void setAcc(String acc) {
		this.acc = acc;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public HashMap<String, String> getEvent_map() {
		return event_map;
	}

	public void setEvent_map(HashMap<String, String> event_map) {
		this.event_map = event_map;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	/**
	 * Uses the same nine fields as equals; duration, device_id, sys and context are left out of
	 * both. A null field adds 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((acc == null) ? 0 : acc.hashCode());
		result = prime * result
				+ ((activity == null) ? 0 : activity.hashCode());
		result = prime * result + ((appkey == null) ? 0 : appkey.hashCode());
		result = prime * result
				+ ((event_id == null) ? 0 : event_id.hashCode());
		result = prime * result
				+ ((event_lable == null) ? 0 : event_lable.hashCode());
		result = prime * result
				+ ((start_millis == null) ? 0 : start_millis.hashCode());
		result = prime * result
				+ ((end_millis == null) ? 0 : end_millis.hashCode());
		result = prime * result + ((version == null) ? 0 : version.hashCode());
		result = prime * result
				+ ((event_map == null) ? 0 : event_map.hashCode());
		return result;
	}

	/**
	 * Requires the exact same class, and two null fields count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PostObjEvent other = (PostObjEvent) obj;
		if (acc == null) {
			if (other.acc != null)
				return false;
		} else if (!acc.equals(other.acc))
			return false;
		if (activity == null) {
			if (other.activity != null)
				return false;
		} else if (!activity.equals(other.activity))
			return false;
		if (appkey == null) {
			if (other.appkey != null)
				return false;
		} else if (!appkey.equals(other.appkey))
			return false;
		if (event_id == null) {
			if (other.event_id != null)
				return false;
		} else if (!event_id.equals(other.event_id))
			return false;
		if (event_lable == null) {
			if (other.event_lable != null)
				return false;
		} else if (!event_lable.equals(other.event_lable))
			return false;
		if (start_millis == null) {
			if (other.start_millis != null)
				return false;
		} else if (!start_millis.equals(other.start_millis))
			return false;
		if (end_millis == null) {
			if (other.end_millis != null)
				return false;
		} else if (!end_millis.equals(other.end_millis))
			return false;
		if (version == null) {
			if (other.version != null)
				return false;
		} else if (!version.equals(other.version))
			return false;
	     if (event_map == null) {
		     if (other.event_map != null) 
		           return false;     
	         }else if (!event_map.equals(other.event_map)) return false;
		return true;
	}

	public int getSys() {
		return sys;
	}

	public void setSys(int sys) {
		this.sys = sys;
	}
}
