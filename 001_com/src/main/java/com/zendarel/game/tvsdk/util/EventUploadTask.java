/*
 * A Runnable that builds one analytics event and posts it through NetManager. A constructor
 * records the event type, zone and content fields. Chainable setters add page, game, pay, login
 * and download details. run combines these with channel, version, device, address and token data
 * into a JSON body whose data object carries all fields, then sends it with
 * NetManager.requestData. The response is only closed and failures are ignored, so nothing is
 * reported back to whoever runs the task.
 */
package com.zendarel.game.tvsdk.util;

import android.text.TextUtils;

import com.zendarel.game.tvsdk.TvGameManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 曝光bi日志上报<br/>
 */
public class EventUploadTask implements Runnable {

	private String opType;
	private String zoneId;
	private String zoneType;
	private String contentType;
	private String contentId;
	private String contentName;
	private String stayTime;
	/**
	 * These start as empty strings and are sent that way unless set. passId is also mapped back to
	 * an empty string if a setter passes null.
	 */
	private String mPassId = "";
	private String mMsisdn = "";
	private String mStarttime = "";
	private String templet_style = "";
	private String zone_name = "";
	private String monitorLog = "";
	private String perName = "";

	public static String EVENT_TYPE_CLICK = "1";
	public static String EVENT_TYPE_SELECT = "2";
	public static String EVENT_TYPE_STAY = "3";
	public static String EVENT_TYPE_START = "4";
	public static String EVENT_TYPE_VISIT = "5";

	public static String MINE_PAGE_ID = "1";
	public static String RECOMMEND_PAGE_ID = "2";
	public static String GAME_PAGE_ID = "3";
	public static String VIDEO_PAGE_ID = "4";
	public static String MEMBER_PAGE_ID = "5";
	public static String VIDEOPLAY_PAGE_ID = "9";
	public static String GAME_DETAIL_PAGE_ID = "10";
	public static String APP_START_PAGE_ID = "11";
	public static String GAME_THEME_PAGE_ID = "12";
	public static String VIDEO_THEME_PAGE_ID = "13";
	public static String TAG_PAGE_ID = "20";
	public static String SEARCH_PAGE_ID = "6";
	public static String PERIPHERAL_PAGE_ID = "16";

	public static String APP_STAY_ID = "11";

	/**
	 * Every constructor copies zoneId into zoneType. Fields a constructor does not take keep their
	 * defaults: an empty string for the initialized ones and null otherwise.
	 */
	public EventUploadTask(String opType, String zoneId, String contentType,
			String contentId, String contentName, String stayTime) {
		this.opType = opType;
		this.zoneId = zoneId;
		this.zoneType = zoneId;
		this.contentType = contentType;
		this.contentId = contentId;
		this.contentName = contentName;
		this.stayTime = stayTime;
	}

	// 上报模板名称
	public EventUploadTask(String opType, String zoneId, String contentType,
			String contentId, String contentName, String templet_style,
			String stayTime) {
		this.opType = opType;
		this.zoneId = zoneId;
		this.zoneType = zoneId;
		this.contentType = contentType;
		this.contentId = contentId;
		this.contentName = contentName;
		this.templet_style = templet_style;
		this.stayTime = stayTime;
	}

	// 上报模板名称区域名称
	public EventUploadTask(String opType, String zoneId, String contentType,
			String contentId, String contentName, String templet_style,
			String zone_name, String stayTime) {
		this.opType = opType;
		this.zoneId = zoneId;
		this.zoneType = zoneId;
		this.contentType = contentType;
		this.contentId = contentId;
		this.contentName = contentName;
		this.templet_style = templet_style;
		this.zone_name = zone_name;
		this.stayTime = stayTime;
	}

	/**
	 * The trailing int keeps this signature distinct from the seven-String constructor. This
	 * overload sets perName and leaves stayTime null, which run sends as an empty string.
	 */
	public EventUploadTask(String opType, String zoneId, String contentType,
			String contentId, String contentName, String per_name, int length) {
		this.opType = opType;
		this.zoneId = zoneId;
		this.zoneType = zoneId;
		this.contentType = contentType;
		this.contentId = contentId;
		this.contentName = contentName;
		this.perName = per_name;
	}

	/**
	 * These stay null unless a setter assigns them. org.json drops a key whose value is null, so
	 * unset ones are missing from the payload rather than empty.
	 */
	private String epgPageType;
	private String gameIdAndName;
	private String specialIdAndName;
	private String turnPayType;

	/**
	 * Setters return this, so they can be chained after a constructor before the task is run.
	 */
	public EventUploadTask setmDownloadStatus(String mDownloadStatus) {
		this.mDownloadStatus = mDownloadStatus;
		return this;
	}

	private String mDownloadStatus = "";

	/**
	 * Only true assigns "1". false leaves the current value, which is null by default, so the key
	 * is then omitted.
	 */
	public EventUploadTask setEpgPageType(boolean isChomeOsDevice) {
		if (isChomeOsDevice) {
			epgPageType = "1";
		}
		return this;
	}

	public EventUploadTask setGameIdAndName(String gameIdAndName) {
		this.gameIdAndName = gameIdAndName;
		return this;
	}

	public EventUploadTask setSpecialIdAndName(String specialIdAndName) {
		this.specialIdAndName = specialIdAndName;
		return this;
	}

	public EventUploadTask setTurnPayType(String type) {
		this.turnPayType = type;
		return this;
	}

	public EventUploadTask setPassId(String passId) {
		this.mPassId = passId;
		return this;
	}

	public EventUploadTask setMsisdn(String msisdn) {
		this.mMsisdn = msisdn;
		return this;
	}

	public EventUploadTask setStarttime(String starttime) {
		this.mStarttime = starttime;
		return this;
	}

	@Override
	public void run() {
		String msisdn = "";
		// The manager token is sent as msisdn. userType becomes "3" when it is non-empty and "2"
		// when the token is null or empty.
		if (TvGameManager.getInstance().getToken() != null) {
			msisdn = TvGameManager.getInstance().getToken();
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("eventName", "buriedPointEventHandler");
			jsonObject.put("handleMethod", "logToBi");
			JSONObject dateObject = new JSONObject();
			// op_time is the device's local wall-clock time in the getYearMonthDay format, not an
			// epoch number.
			dateObject.put("op_time", getYearMonthDay(System.currentTimeMillis()));
			dateObject.put("opType", opType);
			dateObject.put("channel", NetManager.getChannel());
			dateObject.put("version", NetManager.getCLIENT_VERSION());
			dateObject.put("userType", TextUtils.isEmpty(msisdn) ? "2" : "3");
			dateObject.put("msisdn", msisdn);
			dateObject.put("deviceId", NetManager.getDEVICE_ID());
			// Each of these null checks sends an empty string in place of null, so these keys are
			// always present in the payload.
			dateObject.put("passId", mPassId == null ? "" : mPassId);
			dateObject.put("zoneId", zoneId == null ? "" : zoneId);
			dateObject.put("stayTime", stayTime == null ? "" : stayTime);
			dateObject.put("contentType", contentType == null ? "" : contentType);
			dateObject.put("contentId", contentId == null ? "" : contentId);
			dateObject.put("contentName", contentName == null ? "" : contentName);
			dateObject.put("userua", NetManager.getUA());
			dateObject.put("client_type", "0");
			dateObject.put("province_code", "0");
			dateObject.put("download_status", mDownloadStatus);
			dateObject.put("templetStyle", templet_style);
			dateObject.put("zoneName", zone_name);
			dateObject.put("perName", perName);
			dateObject.put("epgPageType", epgPageType);
			dateObject.put("gameIdAndName", gameIdAndName);
			dateObject.put("specialIdAndName", specialIdAndName);
			dateObject.put("clientIp",
					Utilities.getLocalIpAddress(NetManager.mContext));
			dateObject.put("mac", NetManager.getLocalMacAddress());
			dateObject.put("turnPayType", turnPayType);
			String logType = "";
			// logType records which parts are present, using Utilities.isEmpty. It is "2" when
			// monitorLog and zoneId are both non-empty, "1" for monitorLog alone and "0" for
			// zoneId alone. When both are empty it is an empty string; for example, zoneId "3"
			// with no monitorLog gives "0".
			if (!Utilities.isEmpty(monitorLog) && !Utilities.isEmpty(zoneId)) {
				logType = "2"; // 包含业务流水和曝光
			} else if (!Utilities.isEmpty(monitorLog)) {
				logType = "1"; // 业务流水
			} else if (!Utilities.isEmpty(zoneId)) {
				logType = "0"; // 曝光
			}
			dateObject.put("logType", logType);
			dateObject.put("monitorLog", Utilities.isEmpty(monitorLog) ? "" : monitorLog);
			jsonObject.put("data", dateObject);
			// The response is closed to release the connection, and failures are dropped. Errors
			// while building the JSON are only printed by the outer catch.
			NetManager.requestData((jsonObject.toString()), new Callback() {

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					response.close();
				}

				@Override
				public void onFailure(Call call, IOException e) {
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats in the device's default time zone. For example, 0 ms in a UTC zone gives 1970/01/01
	 * 00:00:00. Creating a new SimpleDateFormat per call avoids sharing an instance of that
	 * non-thread-safe class.
	 */
	public static String getYearMonthDay(long currentTimeMillis) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return sdf.format(new Date(currentTimeMillis));
	}
}
