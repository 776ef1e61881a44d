/*
 * Pairs a background URL and a splash URL with four long time values from JSON. The class is not
 * Serializable, and missing times read as 0.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BgImage {

	@Expose
	@SerializedName("backgroundUrl")
	public String backgroundUrl;

	@Expose
	@SerializedName("splashUrl")
	public String splashUrl;

	@Expose
	@SerializedName("bgTimeInForce")
	public long bgTimeInForce;

	@Expose
	@SerializedName("bgTimeoverForce")
	public long bgTimeoverForce;

	@Expose
	@SerializedName("sTimeInForce")
	public long sTimeInForce;

	@Expose
	@SerializedName("sTimeoverForce")
	public long sTimeoverForce;
}
