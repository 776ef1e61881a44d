/*
 * Asks the MV detail service for the entries under one album id. The id is wrapped in
 * GetMVByIDParam, and the reply is parsed with GetMVByIDResult's type token.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.GetMVByIDParam;
import com.iflytek.aichang.tv.http.entity.response.GetMVByIDResult;

public class GetMVListByIDRequest extends JsonRequest<GetMVByIDResult> {

	//服务名
	static final String SERVICE_NAME = "musicMvDetailService";

	public GetMVListByIDRequest(String album_id, DefaultResponseDelivery1<GetMVByIDResult> delivery) {
		super(UrlConfig.getCommonUrl(), GetMVListByIDRequest.SERVICE_NAME, new GetMVByIDParam(album_id),
				delivery, delivery, GetMVByIDResult.getTypeToken());
	}

	/**
	 * Returns a new Object on every call, so no two requests of this class ever hold the same tag
	 * reference. The other classes here tag by service name instead.
	 */
	@Override
	public Object getTag() {
		return new Object();
	}

    @Override
    protected String getVersion() {
        return "1.0";
    }
}
