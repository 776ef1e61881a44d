/*
 * Reports the outcome of a QR-code login as a numeric code plus message.
 */
package com.yunos.account.login;

public interface QRCodeLoginCallback {
	//code说明参照QRCodeLoginStatus
	public void onQRCodeLoginResult(int code, String message);

}
