/*
 * Twelve constants, each bound to a fixed code string that getValue returns unchanged.
 */
package com.cmcc.migupaysdk.phonepay.common;

public enum SunEnum {
	ONE("100N"),
	TWO("100E"),
	THREE("200N"),
	FOUR("200E"),
	FIVE("201N"),
	SIX("201E"),
	SEVEN("202N"),
	EIGHT("202E"),
	NINE("203N"),
	TEN("203E"),
	ELEVEN("101"),
	TWELVE("105");


	private final String value;


	SunEnum(String value){
		this.value = value;
	}

	public final String getValue(){
		return value ;
	}
}
