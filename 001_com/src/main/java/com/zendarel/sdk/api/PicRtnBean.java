/*
 * Plain holder for a returned picture URL, its question text and a token. All fields stay null
 * until set, and nothing is validated.
 */
package com.zendarel.sdk.api;

public class PicRtnBean {
	
	/**返回图片*/
	private String picUrl;
	/**prompt题目*/
	private String picQuestion;
	/**token*/
	private String token;
	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicQuestion() {
		return picQuestion;
	}

	public void setPicQuestion(String picQuestion) {
		this.picQuestion = picQuestion;
	}


	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}


}
