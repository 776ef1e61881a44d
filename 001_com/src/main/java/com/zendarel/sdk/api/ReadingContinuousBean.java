/*
 * IPayBean for continuous reading subscriptions: a session ID, a chapter and an expiration time.
 */
package com.zendarel.sdk.api;

/**
 * 
 *          <p>
 *          【模块名】阅读-连订Bean
 *          </p>
 * 
 */
public class ReadingContinuousBean implements IPayBean{

	/**
	 * Fixed serial version for the IPayBean's serialized form.
	 */
	private static final long serialVersionUID = 7632357044663286663L;
	/**会话ID*/
	private String sessionId;
	/**章节*/
	private String chapter;
	/**过期时间*/
	private long expirationTime;
	
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	public String getChapter() {
		return chapter;
	}
	public void setChapter(String chapter) {
		this.chapter = chapter;
	}
	/**
	 * Returns 0 until setExpirationTime is called, since a long field defaults to zero.
	 */
	public long getExpirationTime() {
		return expirationTime;
	}
	public void setExpirationTime(long expirationTime) {
		this.expirationTime = expirationTime;
	}
	
	
}
