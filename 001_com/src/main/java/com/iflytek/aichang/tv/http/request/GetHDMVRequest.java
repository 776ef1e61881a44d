/*
 * Requests one page of MV entries from the MV service by passing the page number and size in a
 * PageParam. The reply is parsed as a PageResult of MV through the type token built in this class.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.PageParam;
import com.iflytek.aichang.tv.http.entity.response.PageResult;
import com.iflytek.aichang.tv.model.MV;

public class GetHDMVRequest extends JsonRequest<PageResult<MV>> {

	//服务名
	static final String SERVICE_NAME = "musicMvService";

	public GetHDMVRequest(int page, int pagesize, DefaultResponseDelivery1<PageResult<MV>> delivery) {
		super(UrlConfig.getCommonUrl(), GetHDMVRequest.SERVICE_NAME, new PageParam(page, pagesize),
				delivery, delivery, GetHDMVRequest.getTypeToken());
	}

	/**
	 * Gson reads the generic type PageResult<MV> from this anonymous TypeToken subclass, which a
	 * plain class literal could not carry. Each call creates a new token.
	 */
	public static final TypeToken<PageResult<MV>> getTypeToken() {
		return new TypeToken<PageResult<MV>>() {};
	}

	@Override
	public String getTag() {
		return GetHDMVRequest.SERVICE_NAME;
	}

    @Override
    protected String getVersion() {
        return "1.0";
    }
}
