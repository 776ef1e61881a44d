/*
 * Plain holder for one stored user binding: an id, name, phone and integer login type, filled
 * through setters by UserBindManager.getBindUser. A newly constructed instance has null strings
 * and login type 0.
 */
package com.zalritix.tv.sdk.pqa.objects;

public class BindUserInfo {

    public String getPhone() {
        return phone;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String id;

    private String name;

    private String phone;

    private int loginType;

    public BindUserInfo() {
    }

    public int getLoginType() {
        return loginType;
    }
}
