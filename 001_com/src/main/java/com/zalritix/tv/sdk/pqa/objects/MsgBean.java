/*
 * Turns a server reply into a success flag and a message. A JSON reply succeeds only when its
 * "flag" is "1"; an empty, non-JSON or malformed reply counts as a failure with a fixed message.
 * The private constructor means every instance comes from a reply string.
 */
package com.zalritix.tv.sdk.pqa.objects;

import com.zalritix.tv.sdk.pqa.common.CommonUtils;
import com.zalritix.tv.sdk.pqa.common.JsonValidator;
import com.zalritix.tv.sdk.pqa.common.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgBean {
    private boolean success;
    private String message;

    private MsgBean() {

    }

    public MsgBean(String responseMsg) {
        // This value is always overwritten by one of the branches below.
        success = !StringUtils.isNullOrEmpty(responseMsg);
        if (!StringUtils.isNullOrEmpty(responseMsg) && JsonValidator.isJson(responseMsg)) {
            try {
                JSONObject json;
                json = new JSONObject(responseMsg);
                // get returns the parsed value, so only the string "1" passes; a numeric 1 in the
                // JSON is an Integer and compares unequal. A missing "flag" or "msg" throws and
                // goes to the catch.
                success = json.get("flag").equals("1");
                this.setMessage(json.getString("msg"));
            } catch (JSONException e) {
                CommonUtils.log("msgBean error", "reponse msg is error");
                // Even if the flag was already read as "1", a missing "msg" resets success to
                // false here.
                success = false;
                this.setMessage("msgBean error");
            }
        } else {
            this.setSuccess(false);
            this.setMessage("reponse msg is null");
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {

        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
