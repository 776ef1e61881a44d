/*
 * Uses the same parameter and result types as GetRecommendSongsRequest but calls the service named
 * below at version 3.0. The song list, page number and page size pass straight into
 * SongRecommendParam.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.SongRecommendParam;
import com.iflytek.aichang.tv.http.entity.response.SongSearchResult;

import java.util.List;

public class GetRecommendSongsRequest3 extends JsonRequest<SongSearchResult> {

	//服务名
	static final String SERVICE_NAME = "tvGetRecommendSongs";

	public GetRecommendSongsRequest3(List<String> songList, int pageno, int pagesize, DefaultResponseDelivery1<SongSearchResult> delivery) {
		super(UrlConfig.getCommonUrl(), GetRecommendSongsRequest3.SERVICE_NAME, new SongRecommendParam(songList, pageno, pagesize), delivery, delivery,
			SongSearchResult.getTypeToken());
	}

	/**
	 * Tags by its own service name, which is distinct from GetRecommendSongsRequest's tag.
	 */
	@Override
	public String getTag() {
		return GetRecommendSongsRequest3.SERVICE_NAME;
	}

	@Override
	protected String getVersion() {
		return "3.0";
	}
}
