/*
 * Asks the tvGetActivityAwardList service at the common URL for one page of an activity's winners,
 * decoded as GetWinningLogResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.GetActivityAwardParam;
import com.iflytek.aichang.tv.http.entity.response.GetWinningLogResult;

/**
 * 获取街头成员中奖列表
 */

public class GetActivityAwardRequest extends JsonRequest<GetWinningLogResult> {

	static final String SERVICE_NAME = "tvGetActivityAwardList";
	/**
	 * The single delivery object is passed twice, as both the success and the error listener.
	 */
	public GetActivityAwardRequest(int pageNum, int pagesize, String actUuid, DefaultResponseDelivery1<GetWinningLogResult> responseDelivery) {
		super(
				UrlConfig.getCommonUrl(),
                SERVICE_NAME,
				new GetActivityAwardParam(pageNum, pagesize, actUuid),
				responseDelivery,
				responseDelivery,
				GetWinningLogResult.getTypeToken()
		);
	}

	/**
	 * All instances share the service name as their tag.
	 */
	@Override
	public String getTag() {
		return SERVICE_NAME;
	}
}
