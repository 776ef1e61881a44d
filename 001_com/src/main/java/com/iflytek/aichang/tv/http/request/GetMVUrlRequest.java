/*
 * Requests MV file data by packing dn, mvId, firstLabelId and mac into GetMVUrlParam, in
 * constructor order. The reply is parsed as GetMVUrlResult, the result type it shares with
 * GetMVUrlByContentId.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.GetMVUrlParam;
import com.iflytek.aichang.tv.http.entity.response.GetMVUrlResult;

public class GetMVUrlRequest extends JsonRequest<GetMVUrlResult> {

	//服务名
	static final String SERVICE_NAME = "musicMvFileService";

	public GetMVUrlRequest(String dn, String mvId, String firstLabelId, String mac,
							DefaultResponseDelivery1<GetMVUrlResult> delivery) {
		super(UrlConfig.getCommonUrl(), GetMVUrlRequest.SERVICE_NAME,
				new GetMVUrlParam(dn, mvId, firstLabelId, mac),
				delivery, delivery, GetMVUrlResult.getTypeToken());
	}

	/**
	 * Tagging by service name gives every instance of this class the same tag.
	 */
	@Override
	public String getTag() {
		return GetMVUrlRequest.SERVICE_NAME;
	}

	@Override
	protected String getVersion() {
		return "1.0";
	}
}
