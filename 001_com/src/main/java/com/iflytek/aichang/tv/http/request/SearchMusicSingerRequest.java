/*
 * Searches singers by keyword, one page at a time, through "tvSearchSinger" and parses the reply
 * as Page<SearchSinger>.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.SearchListParam;
import com.iflytek.aichang.tv.http.entity.response.SearchSinger;
import com.iflytek.aichang.tv.model.Page;

public class SearchMusicSingerRequest extends JsonRequest<Page<SearchSinger>> {

	static final String SERVICE_NAME = "tvSearchSinger";

	/**
	 * pageIndex and pageSize go to SearchListParam ahead of key, which is the order that class
	 * takes; for example ("a", 2, 10) is sent as SearchListParam(2, 10, "a").
	 */
	public SearchMusicSingerRequest(String key, int pageIndex, int pageSize,
                                    DefaultResponseDelivery1<Page<SearchSinger>> responseDelivery1) {
		super(UrlConfig.getCommonUrl(), SERVICE_NAME, new SearchListParam(pageIndex, pageSize,key), responseDelivery1, responseDelivery1, getTypeToken());
	}

	/**
	 * This is static so it can be evaluated in the super call. The anonymous subclass records the
	 * Page<SearchSinger> type for Gson.
	 */
	private static TypeToken<Page<SearchSinger>> getTypeToken() {
		return new TypeToken<Page<SearchSinger>>() {
		};
	}

	@Override
	public String getTag() {
		return SERVICE_NAME;
	}
}
