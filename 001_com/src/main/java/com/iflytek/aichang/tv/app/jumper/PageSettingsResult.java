/*
 * Page settings reply: overdue expiry in seconds, a uuid, and the configuration; PageSettingsTask
 * compares overdue and uuid with saved ones.
 */
package com.iflytek.aichang.tv.app.jumper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageSettingsResult {
    @Expose
    @SerializedName("overdue")
    public long overdue;
    @Expose
    @SerializedName("uuid")
    public String uuid;
    @Expose
    @SerializedName("pageConfig")
    public PageConfig pageConfig;
}
