/*
 * Calls the "systemTime" service with no call-specific fields and parses the reply as a
 * SystemTimeResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.android.volley.Response;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SystemTimeResult;

public class SystemTimeRequest extends JsonRequest<SystemTimeResult> {

	static final String SERVICE_NAME = "systemTime";

	/**
	 * This takes separate Volley listeners, and the success one receives the ResponseEntity
	 * wrapper around SystemTimeResult. The body is a bare ReqBaseParam.
	 */
	public SystemTimeRequest(Response.Listener<ResponseEntity<SystemTimeResult>> reponseListener,
	        Response.ErrorListener errorListener) {
		super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ReqBaseParam(), reponseListener, errorListener,
		        SystemTimeResult.getTypeToken());
	}

	@Override
	public String getTag() {
		return SERVICE_NAME;
	}
}
