/*
 * Requests MV file data for a content id and a quality string from the service named below. The
 * reply is parsed as GetMVUrlResult, the same result type GetMVUrlRequest uses.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.GetMVByContentIDParam;
import com.iflytek.aichang.tv.http.entity.response.GetMVUrlResult;

public class GetMVUrlByContentId extends JsonRequest<GetMVUrlResult> {

	//服务名
	static final String SERVICE_NAME = "musicMVFileQkService";

	public GetMVUrlByContentId(String contentId, String quality,
								DefaultResponseDelivery1<GetMVUrlResult> delivery) {
		// contentId and quality go into the parameter object in that order, and the delivery fills
		// both callback arguments.
		super(UrlConfig.getCommonUrl(), GetMVUrlByContentId.SERVICE_NAME,
				new GetMVByContentIDParam(contentId, quality),
				delivery, delivery, GetMVUrlResult.getTypeToken());
	}

	@Override
	public String getTag() {
		return GetMVUrlByContentId.SERVICE_NAME;
	}

	@Override
	protected String getVersion() {
		return "1.0";
	}
}
