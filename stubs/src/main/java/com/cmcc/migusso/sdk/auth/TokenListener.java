/*
 * Stand-in for the operator sign-in (SSO) SDK's result callback
 * (com.cmcc.migusso.sdk.auth.TokenListener), which is not in the repository. Results are JSON with
 * "resultCode" (102000 = success) and "resultString".
 */
package com.cmcc.migusso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
