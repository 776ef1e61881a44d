/*
 * Plain holder for a bound user's id, name, phone, state and login type, plus a static factory
 * that builds an upload object.
 */
package com.zalritix.tv.sdk.pqa.objects;

import android.content.Context;

import com.zalritix.tv.sdk.pqa.common.CommonUtil;

public class BindUserBean {

	private String u_id;
	private String u_name;
	private String u_phone;
	private String u_state;
	private int login_type;

	public String getU_state() {
		return u_state;
	}
	public void setU_state(String u_state) {
		this.u_state = u_state;
	}
	public String getU_phone() {
		return u_phone;
	}
	public void setU_phone(String u_phone) {
		this.u_phone = u_phone;
	}
	public String getU_name() {
		return u_name;
	}
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}
	public String getU_id() {
		return u_id;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public int getLogin_type() {
		return login_type;
	}
	public void setLogin_type(int login_type) {
		this.login_type = login_type;
	}

	/**
	 * Copies the arguments, plus the app version and device id read from the context through
	 * CommonUtil, into a new PostObjUser. The bean's own fields are neither read nor changed.
	 */
	public static PostObjUser GenerateBandObj(Context context,String u_id,String u_name,String u_phone,int login_type,int success,String appkey,String reserved) {
		PostObjUser pu = new PostObjUser();
		pu.setAppkey(appkey);
		pu.setVersion(CommonUtil.getVersion(context));
		pu.setDevice_id(CommonUtil.getDeviceID(context));
		pu.setU_id(u_id);
		pu.setU_name(u_name);
		pu.setU_phone(u_phone);
		pu.setLogin_type(login_type);
		pu.setSuccess(success);
		return pu;
	}
}
