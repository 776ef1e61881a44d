/*
 * Stand-in for the "pqa" analytics SDK's user-binding message (com.zalritix.tv.sdk.pqa.objects.PostObjUser),
 * which is not in the repository.
 */
package com.zalritix.tv.sdk.pqa.objects;

public class PostObjUser {
    private String appkey;
    private String version;
    private String device_id;
    private String u_id;
    private String u_name;
    private String u_phone;
    private int login_type;
    private int success;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public void setU_phone(String u_phone) {
        this.u_phone = u_phone;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
