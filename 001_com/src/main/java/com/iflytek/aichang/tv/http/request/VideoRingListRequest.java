/*
 * Builds the JSON request for the videoToneList service, which lists the ringtones that can be
 * edited for a video, and parses the reply into a list of DiyRingtoneItem.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.VideoRingListParam;
import com.iflytek.aichang.tv.http.entity.response.DiyRingtoneListResult;

import java.util.List;

public class VideoRingListRequest extends JsonRequest<List<DiyRingtoneListResult.DiyRingtoneItem>> {

	static final String SERVICE_NAME = "videoToneList";      // 获取该视频能够编辑的所有铃音列表

	@Override
	protected String getVersion() {
		return "1.0";
	}

	public VideoRingListRequest(String versionId, String albumId,
								DefaultResponseDelivery1<List<DiyRingtoneListResult.DiyRingtoneItem>> delivery) {
		// The same delivery object fills both listener arguments, and the album and version ids
		// are wrapped into the request parameter.
		super(UrlConfig.getCommonUrl(), SERVICE_NAME, new VideoRingListParam(albumId, versionId),
				delivery, delivery, getTypeToken());
	}

	/**
	 * An anonymous TypeToken subclass keeps the generic List element type at runtime, which Gson
	 * needs to parse the list.
	 */
	public static final TypeToken<List<DiyRingtoneListResult.DiyRingtoneItem>> getTypeToken() {
		return new TypeToken<List<DiyRingtoneListResult.DiyRingtoneItem>>() {
		};
	}

	@Override
	public String getTag() {
		return SERVICE_NAME;
	}
}
