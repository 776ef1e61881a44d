/*
 * Sends account, token, device id and a MiguParam to tvServicePassportUpgrade at the common URL.
 * All four are wrapped in UserAccountUpgradeParam, and the reply is typed as
 * UserAccountUpgradeResult. One listener serves both success and error, and the service name is
 * the tag.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.UserAccountUpgradeParam;
import com.iflytek.aichang.tv.http.entity.response.UserAccountUpgradeResult;
import com.iflytek.aichang.tv.model.MiguParam;

public class UserAccountUpgradeRequest extends JsonRequest<UserAccountUpgradeResult> {

    static final String SERVICE_NAME = "tvServicePassportUpgrade";

    public UserAccountUpgradeRequest(String account, String token, String deviceId,
                                     MiguParam miguPrama, DefaultResponseDelivery1<UserAccountUpgradeResult> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,
                new UserAccountUpgradeParam(account, token, deviceId,miguPrama),
                listener, listener,
                UserAccountUpgradeResult.getTypeToken());
    }

    @Override
    protected String getVersion() {
        // Returned to the base request as this call's version; the other calls here use 1.0 or
        // 3.0.
        return "4.0";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

}
