/*
 * Stand-in for the operator sign-in (SSO) SDK's hook through which the host app turns a sign-in token
 * into its own login (com.cmcc.migusso.sdk.common.TokenProcess), which is not in the repository.
 * parseToken answers {"result": true|false, "errorString": ...}, or null when the app answers later.
 */
package com.cmcc.migusso.sdk.common;

import org.json.JSONObject;

public interface TokenProcess {
    JSONObject parseToken(String token);

    void afterLogin(JSONObject result);
}
