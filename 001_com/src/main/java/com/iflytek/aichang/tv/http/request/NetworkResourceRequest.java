/*
 * Queries the network check configuration. It sends only a ReqBaseParam with no request-specific
 * fields and reads the reply as GetResourceResult, using that class's own type token.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.entity.response.GetResourceResult;

/**
 * 网络资源文件查询 通用配置接口
 *
 */
public class NetworkResourceRequest extends JsonRequest<GetResourceResult> {

    static final String SERVICE_NAME = "clientNetCheckConfig";

    /**
     * The single delivery is registered for both success and error, so its handler must cope with
     * either outcome.
     */
    public NetworkResourceRequest(final DefaultResponseDelivery1<GetResourceResult> responseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ReqBaseParam(),
                responseDelivery, responseDelivery, GetResourceResult.getTypeToken());
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
