/*
 * A Gson model for the H5 link settings: a url, separate uuids for the TV and H5 sides, and a
 * Netty host and port, with the port kept as a String.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

/**
 * Description： H5链接配置对象信息
 */
public final class H5ConnectionInfo {

    @Expose
    public String url;

    @Expose
    public String uuidtv;

    @Expose
    public String uuidh5;

    @Expose
    public String nettyHost;

    @Expose
    public String nettyPort;

}
