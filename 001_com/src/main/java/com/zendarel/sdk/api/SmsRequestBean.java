/*
 * Serializable request bean for the SMS payment step. It carries the SDK and fee sequence numbers,
 * a picture code, the payer's phone number, a friend-pay flag that defaults to false, and a token.
 * Nothing is checked on set.
 */
package com.zendarel.sdk.api;

import java.io.Serializable;

/**
 * @Description: 短信请求Bean
 */
public class SmsRequestBean implements Serializable {
	
	/**
	 * Exposed through getSDKSeq and setSDKSeq, so bean introspection names this property SDKSeq.
	 */
	private String sdkSeq;
	private String feeRequestSeq;
	private String picCode;
	/** 友人付(friendPay) */
	private boolean friendPay;
	/** 支付手机号(tel) */
	private String tel;
	
	private String token;
	
	public boolean isFriendPay() {
		return friendPay;
	}
	public void setFriendPay(boolean friendPay) {
		this.friendPay = friendPay;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getSDKSeq() {
		return sdkSeq;
	}
	public void setSDKSeq(String sdkSeq) {
		this.sdkSeq = sdkSeq;
	}
	public String getFeeRequestSeq() {
		return feeRequestSeq;
	}
	public void setFeeRequestSeq(String feeRequestSeq) {
		this.feeRequestSeq = feeRequestSeq;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	
	public String getPicCode() {
		return picCode;
	}
	public void setPicCode(String picCode) {
		this.picCode = picCode;
	}
	

}
