/*
 * Requests one page of recommended songs for a list of strings. The list, page number and page
 * size are wrapped in SongRecommendParam, and the reply is parsed as SongSearchResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.SongRecommendParam;
import com.iflytek.aichang.tv.http.entity.response.SongSearchResult;

import java.util.List;

/**
 * There is no getVersion override, so the base version is used. GetRecommendSongsRequest3 instead
 * sends 3.0 to a different service.
 */
public class GetRecommendSongsRequest extends JsonRequest<SongSearchResult> {

	//服务名
	static final String SERVICE_NAME = "tvGetRecommendKSongs";

	public GetRecommendSongsRequest(List<String> songList, int pageno, int pagesize, DefaultResponseDelivery1<SongSearchResult> delivery) {
		super(UrlConfig.getCommonUrl(), GetRecommendSongsRequest.SERVICE_NAME, new SongRecommendParam(songList, pageno, pagesize), delivery, delivery,
			SongSearchResult.getTypeToken());
	}

	@Override
	public String getTag() {
		return GetRecommendSongsRequest.SERVICE_NAME;
	}
}
