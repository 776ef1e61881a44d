/*
 * Carries one user title string; the field userTitle goes out under the JSON key usertitle.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DelActivityCoverParam extends ReqBaseParam {

    @Expose
    @SerializedName("usertitle")
    public String userTitle;

    public DelActivityCoverParam(String userTitle) {
        this.userTitle = userTitle;
    }
}
