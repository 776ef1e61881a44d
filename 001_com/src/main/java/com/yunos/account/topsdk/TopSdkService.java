/*
 * Fetches a Taobao user's nickname for a session key. The constructor resolves an environment
 * config from the server type. getUserNick builds a sorted, MD5-signed parameter set and sends it
 * through TopUtil to that config's API URL. It then reads the nick out of the JSON reply.
 */
package com.yunos.account.topsdk;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过淘宝api获取用户昵称.
 */
public final class TopSdkService {
    private String appKey;
    private String appSecret;
    private TopEvnConfig topEvnConfig;

    public TopSdkService(String appkey, String secret, String serverType) {
        this.appKey = appkey;
        this.appSecret = secret;
        // An empty serverType, or one with no entry in sTopEvnConfig, falls back to the "online"
        // entry; for example, "foo" yields null and then online.
        if(!TextUtils.isEmpty(serverType)) {
            this.topEvnConfig = TopEvnConfig.sTopEvnConfig.get(serverType);
        }
        if(this.topEvnConfig == null) {
            this.topEvnConfig = TopEvnConfig.sTopEvnConfig.get("online");
        }
    }

    /**
     * 获取用户昵称.
     */
    public String getUserNick(String sessionKey) {

        // TreeMap keeps the keys sorted, so both the signature input and the query string list the
        // parameters in alphabetical order.
        TreeMap<String, String> apiparamsMap = new TreeMap<String, String>();

        apiparamsMap.put("format", "json");
        apiparamsMap.put("method", "taobao.baodian.deposit.get");
        apiparamsMap.put("sign_method", "md5");
        apiparamsMap.put("app_key", this.appKey);

        apiparamsMap.put("v", "2.0");
        apiparamsMap.put("session", sessionKey);

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sdf.format(new Date());

        apiparamsMap.put("timestamp", timestamp);

        // Computed before "sign" is put, so the signature covers every other parameter but not
        // itself.
        String sign = TopUtil.md5Signature(apiparamsMap, this.appSecret);

        apiparamsMap.put("sign", sign);

        StringBuilder param = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = apiparamsMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, String> e = it.next();
            param.append("&").append(e.getKey()).append("=").append(e.getValue());
        }

        String userNick = null;
        // substring(1) drops the leading '&' that the loop writes before each pair, so
        // "&format=json&..." becomes "format=json&...".
        String response = TopUtil.getResult(topEvnConfig.getTopApiUrl(), param.toString().substring(1));
        if (!TextUtils.isEmpty(response)) {
            try {
                // A missing key makes getJSONObject or getString throw JSONException, which is
                // caught below, so the method returns null, as it also does for an empty response.
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonResponse = jsonObject.getJSONObject("baodian_deposit_get_response");
                if (jsonResponse != null) {
                    JSONObject jsonDeposit = jsonResponse.getJSONObject("user_coin_deposit");
                    if (jsonDeposit != null) {
                        userNick = jsonDeposit.getString("user_nick");
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return userNick;
    }
}
