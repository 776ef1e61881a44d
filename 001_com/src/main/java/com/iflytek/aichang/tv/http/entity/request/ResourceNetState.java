/*
 * Reports whether one resource, identified by URL, name and type, can be reached, along with the
 * device brand and model.
 */
package com.iflytek.aichang.tv.http.entity.request;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResourceNetState extends ReqBaseParam {

    @Expose
    @SerializedName("cdnIp")
    public String resourceIP;

    @Expose
    public String resourceUrl; //资源域名

    @Expose
    public String resourceName; //资源名称

    @Expose
    public String resourceType;//资源类型

    @Expose
    public String pingResult;

    @Expose
    @SerializedName("pingState")
    public String state;//资源状态

    /**
     * Built from Build.BRAND and Build.MODEL when the object is created; resourceIP, pingResult
     * and state are not set by the constructor and stay null until assigned.
     */
    @Expose
    public String equipment = Build.BRAND + "-" + Build.MODEL;

    public ResourceNetState(String resourceUrl, String resourceName, String resourceType){
        this.resourceUrl = resourceUrl;
        this.resourceName = resourceName;
        this.resourceType = resourceType;
    }
}
