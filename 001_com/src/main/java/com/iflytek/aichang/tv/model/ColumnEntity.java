/*
 * Describes one content column as read from JSON: codes, names, TV and mobile images, type, parent
 * code, sort order, leaf flag, song and singer counts, pay type and background. isVip is its only
 * logic and decides the VIP area from payType.
 */
package com.iflytek.aichang.tv.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ColumnEntity implements Serializable {

	/**
	 * 栏目编码
	 */
	@Expose
	@SerializedName("columnno")
	public String columnno = "";

	/**
	 * 栏目名称
	 */
	@Expose
	@SerializedName("columnname")
	public String columnname = "";

	/**
	 * TV大图
	 */
	@Expose
	@SerializedName("tvbigpic")
	public String tvbigpic = "";

	/**
	 * TV小图
	 */
	@Expose
	@SerializedName("tvsmallpic")
	public String tvsmallpic = "";

	/**
	 * MOBILE大图
	 */
	@Expose
	@SerializedName("mobilebigpic")
	public String mobilebigpic = "";

	/**
	 * MOBILE小图
	 */
	@Expose
	@SerializedName("mobilesmallpic")
	public String mobilesmallpic = "";

	/**
	 * 栏目类型
	 */
	@Expose
	@SerializedName("columntype")
	public String columntype = "";

	@Expose
	@SerializedName("columndesc")
	public String columndesc = "";

	/**
	 * 父栏目编码
	 */
	@Expose
	@SerializedName("parentcolumnno")
	public String parentcolumnno = "";

	/**
	 * 排序号
	 */
	@Expose
	@SerializedName("sortno")
	public String sortno = "";

	/**
	 * 是否叶子节点
	 */
	@Expose
	@SerializedName("isleafcolumn")
	public String isleafcolumn = "";

	/**
	 * 扩展信息
	 */
	@Expose
	@SerializedName("extendinfo")
	public String extendinfo = "";
	/**
	 * 有多少首歌
	 */
	@Expose
	@SerializedName("songcount")
	public int songcount = 0;
	/**
	 * 有多少个人唱过
	 */
	@Expose
	@SerializedName("singcount")
	public int singcount = 0;

	@Expose
	public String payType;

	@Expose
	@SerializedName("bgPic")
	public String bgPic;

	/**
	 *  是否为vip专区
	 */
	public boolean isVip() {

		// TextUtils.equals accepts nulls, so a missing payType gives false. Only the exact string
		// "1" gives true, so " 1" or "01" do not.
		return TextUtils.equals(payType, "1");
	}
}
