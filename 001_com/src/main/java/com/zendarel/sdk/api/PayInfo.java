/*
 * Serializable bean that carries an order's parameters through the payment flow, with an optional
 * IPayBean holding business-specific data. validation() checks the fields in a fixed order and
 * returns the message for the first failing rule, or the literal "SUCCESS" when all pass, so
 * callers must compare against that exact string.
 */
package com.zendarel.sdk.api;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 
 *          <p>
 *          【模块名】 支付介质bean
 *          </p>
 *          <p>
 *          【功能说明】 订单相关参数信息
 *          </p>
 *          <p>
 *          【方法说明 】 set/get
 *          </p>
 * 
 */
public class PayInfo implements Serializable {

	/**
	 * Fixed so that serialized instances still deserialize after compatible field changes.
	 */
	private static final long serialVersionUID = -5177012839975079926L;

	// 【支付参数】
	/** CP订单号 */
	private String orderId;
	/** 商品价格 */
	private String price;
	/** 渠道编号 */
	private String channelId;
	/** CPID */
	private String cpId;
	
	/** 产品代码 */
	private String productId;
	/** 业务类型 */
	private String vasType;
	/** 业务名称 */
	private String servType;
	/** 内容id */
	private String contentId;
	/** 服务代码 */
	private String servCode;
	
	/** 环节代码 */
	private String itemId;
	/** 活动代码(campaignId) */
	private String campaignId;
	/** 信息费编码 */
	private String spCode;
	/** 订单类型 */
	private String orderType;
	/** 渠道标示 */
	private String channelClass;

	// 业务包
	private IPayBean payBean;

	// getter / setter

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getVasType() {
		return vasType;
	}

	public void setVasType(String vasType) {
		this.vasType = vasType;
	}

	public String getServType() {
		return servType;
	}

	public void setServType(String servType) {
		this.servType = servType;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getChannelClass() {
		return channelClass;
	}

	public void setChannelClass(String channelClass) {
		this.channelClass = channelClass;
	}

	public String getSpCode() {
		return spCode;
	}

	public void setSpCode(String spCode) {
		this.spCode = spCode;
	}

	public IPayBean getPayBean() {
		return payBean;
	}

	public void setPayBean(IPayBean payBean) {
		this.payBean = payBean;
	}

	public String getServCode() {
		return servCode;
	}

	public void setServCode(String servCode) {
		this.servCode = servCode;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	
	/**
	 * This accessor pair uses a lower-case "id", so bean introspection names the property
	 * campaignid, not campaignId.
	 */
	public String getCampaignid() {
		return campaignId;
	}

	public void setCampaignid(String campaignid) {
		this.campaignId = campaignid;
	}

	/**
	 * 外部参数校验
	 * @return 校验通过返回"SUCCESS"，否则返回错误说明
	 */
	public String validation() {
		// Only the first failing check is reported; later fields are not examined once one fails.
		String returnValue = "";
		// 订单ID
		if (TextUtils.isEmpty(orderId) || orderId.length() != 22) {
			returnValue = "[orderId]不能为空且长度必须为22位";
			return returnValue;
		}

		// 价格
		if (TextUtils.isEmpty(price) || price.length() > 128) {
			returnValue = "[price]参数校验不合法";
			return returnValue;
		}

		// The price is already non-empty and at most 128 chars. Float.parseFloat trims whitespace
		// and accepts forms such as "12.50", "1e2" or "NaN", while "12元" fails.
		try {
			Float.parseFloat(price);
		} catch (Exception e) {
			returnValue = "[price]只能为数字类型";
			return returnValue;
		}

		// 渠道ID
		if (TextUtils.isEmpty(channelId)) {
			returnValue = "[channelId]参数校验不合法";
			return returnValue;
		}

		// CPID
		if (TextUtils.isEmpty(cpId)) {
			returnValue = "[cpId]参数校验不合法";
			return returnValue;
		}

		// vasType长度校验
		if ((TextUtils.isEmpty(vasType)) || (vasType.length() > 3)) {
			// vasType must be 1 to 3 characters; the servType rule below depends on it.
			returnValue = "[vasType]参数校验不合法";
			return returnValue;
		}

		// servType校验
		if (!vasType.equals("0") && !(TextUtils.isEmpty(servType))) {
			// When vasType is not "0", servType must be empty; for example vasType "1" with
			// servType "" passes. When vasType is "0", servType must be exactly one of "0" to "5",
			// so "6", "" and null all fail.
			returnValue = "[servType]只适用于咪咕+填写";
			return returnValue;
		} else if (vasType.equals("0")
				&& (servType == null || !servType.equals("0") && !servType.equals("3")
						&& !servType.equals("4") && !servType.equals("1")
						&& !servType.equals("2") && !servType.equals("5"))) {
			returnValue = "[servType]只能填写 0 1 2 3 4 5 中的值";
			return returnValue;
		}

		if (payBean != null && TextUtils.isEmpty(orderType)) {
			// orderType is required only when a payBean is attached; without one it may stay
			// empty.
			returnValue = "已知【payBean】未传入【orderType】";
			return returnValue;
		}

		// Literal success marker that callers test for. Every other return value is an error
		// message.
		returnValue = "SUCCESS";

		return returnValue;
	}
}
