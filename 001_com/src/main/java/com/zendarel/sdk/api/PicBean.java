/*
 * Serializable request bean for a verification picture: pixel spec, SDK and fee sequence numbers,
 * and a picture type code that defaults to "1". The public type codes are plain strings that
 * callers pass to setPicType.
 */
package com.zendarel.sdk.api;

import java.io.Serializable;

public class PicBean implements Serializable {

	private String picturePixel;
	private String sdkSeq;
	private String feeRequestSeq;
	// PicType 图片类型：
	// 1:普通类型
	// 4：四键随机类型
	// 9：逻辑点选
	// 10：极限计算
	// 11：拾取验证
	public static String PIC_TYPE_NORMAL = "1";
	/**
	 * These type constants are static but not final, so they can be reassigned at runtime.
	 */
	public static String PIC_TYPE_FOUR_ONE = "4";
	public static String PIC_TYPE_LOGIC = "9";
	public static String PIC_TYPE_CALCULATION = "10";
	public static String PIC_TYPE_PICK_CALCULATIONS = "11";
	/**
	 * The default is copied when the object is created, so a later change to PIC_TYPE_NORMAL does
	 * not affect existing beans.
	 */
	private String picType = PIC_TYPE_NORMAL;
	public String getPicturePixel() {
		return picturePixel;
	}

	public void setPicturePixel(String picturePixel) {
		this.picturePixel = picturePixel;
	}

	public String getSDKSeq() {
		return sdkSeq;
	}

	public void setSDKSeq(String sDKSeq) {
		this.sdkSeq = sDKSeq;
	}

	public String getFeeRequestSeq() {
		return feeRequestSeq;
	}

	public void setFeeRequestSeq(String feeRequestSeq) {
		this.feeRequestSeq = feeRequestSeq;
	}

	public String getPicType() {
		return picType;
	}

	public void setPicType(String picType) {
		this.picType = picType;
	}

}
