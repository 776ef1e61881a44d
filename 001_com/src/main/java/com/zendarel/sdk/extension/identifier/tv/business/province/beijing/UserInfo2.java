/*
 * Pair of user ids that writes itself into a JSON object under the keys UserId and DefaultUid,
 * each value passed through ParamEncoder.encode.
 */
package com.zendarel.sdk.extension.identifier.tv.business.province.beijing;

import com.zendarel.sdk.extension.identifier.tv.base.core.BaseJsonObject;
import com.zendarel.sdk.extension.identifier.tv.base.util.ParamEncoder;

import org.json.JSONObject;

public class UserInfo2 extends BaseJsonObject {

    public String userId = "";

    public String defaultUid = "";

    @Override
    public void fillJson(JSONObject json) {
        // The base class fills json first; any exception in the puts below is swallowed, so json
        // may end up with only UserId or with neither key.
        super.fillJson(json);
        if (json != null) {
            try {
                json.put("UserId", ParamEncoder.encode(userId));
                json.put("DefaultUid", ParamEncoder.encode(defaultUid));
            } catch (Exception e) {
            }
        }
    }
}
