/*
 * Serializable holder for the values of one phone-payment request. The REQ_ and RES_ constants are
 * key strings, and nothing in this class reads them. Every field is a plain property with a getter
 * and setter pair, and none of them checks or defaults its value. The Boolean fields are boxed, so
 * each reads as null until set, and a caller that unboxes one must handle that.
 */
package com.cmcc.migupaysdk.phonepay.bean;

import com.zendarel.sdk.api.CommonInfo;
import com.zendarel.sdk.api.PayInfo;

import java.io.Serializable;

public class PhonePayBean implements Serializable{
	public static final String RES_PAY = "pay";
	public static final String RES_CANCEL = "cancel";
	public static final String RES_RESULT = "result";
	public static final String RES_RESULT_CODE = "resultCode";
	public static final String RES_STATUS_CODE = "statusCode";
	public static final String RES_MESSAGE = "message";
	
	public static final String REQ_PHONE_NUM = "phoneNo";
	public static final String REQ_TOTAL_PRICE = "totalPrice";
	public static final String REQ_POLICY = "policy";
	public static final String REQ_RED_FLAG = "isRedFlagOpen";
	public static final String REQ_PHONE_PAY_BEAN = "phonePayBean";

	/**
	 * Fixed serialization id: changing it makes instances serialized with the old id fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -7060210544600464481L;
	private String cpparam;
	private String reservedParam;
	/**
	 * The getter and setter for this field are named getRedFlagOpen and setRedFlagOpen, without
	 * the "is".
	 */
	private Boolean isRedFlagOpen;
	private String phonePayActivityName;
	private String tel;
	private String PicturePixel;
	private String servCode;
	private String operCode;
	/**
	 * setPayInfo stores the caller's array reference and getPayInfo returns that same reference,
	 * so element changes made outside are seen here.
	 */
	private PayInfo payInfo[] ;
	private CommonInfo commonInfo ;
	private Boolean isFriendPay;
	private Boolean isRedAdd;

	public String getPhonePayActivityName() {
		return phonePayActivityName;
	}

	public void setPhonePayActivityName(String phonePayActivityName) {
		this.phonePayActivityName = phonePayActivityName;
	}

	
	public CommonInfo getCommonInfo() {
		return commonInfo;
	}

	public void setCommonInfo(CommonInfo commonInfo) {
		this.commonInfo = commonInfo;
	}

	public PayInfo[] getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(PayInfo[] payInfo) {
		this.payInfo = payInfo;
	}

	public String getCpparam() {
		return cpparam;
	}

	public void setCpparam(String cpparam) {
		this.cpparam = cpparam;
	}

	public String getReservedParam() {
		return reservedParam;
	}

	public void setReservedParam(String reservedParam) {
		this.reservedParam = reservedParam;
	}

	public Boolean getRedFlagOpen() {
		return isRedFlagOpen;
	}

	public void setRedFlagOpen(Boolean isRedFlagOpen) {
		this.isRedFlagOpen = isRedFlagOpen;
	}

	public String getPicturePixel() {
		return PicturePixel;
	}

	public void setPicturePixel(String picturePixel) {
		// The field name is capitalized, so the parameter does not shadow it and no "this." is
		// needed.
		PicturePixel = picturePixel;
	}

	public Boolean getFriendPay() {
		return isFriendPay;
	}

	public void setFriendPay(Boolean isFriendPay) {
		this.isFriendPay = isFriendPay;
	}

	public Boolean getRedAdd() {
		return isRedAdd;
	}

	public void setRedAdd(Boolean isRedAdd) {
		this.isRedAdd = isRedAdd;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getServCode() {
		return servCode;
	}

	public void setServCode(String servCode) {
		this.servCode = servCode;
	}

	public String getOperCode() {
		return operCode;
	}

	public void setOperCode(String operCode) {
		this.operCode = operCode;
	}
}
