/*
 * Result codes 1000 to 1004 for app operations: success, not installed, no match, download error
 * and system error.
 */
package com.zendarel.game.tvsdk.util;

/**
 * 常量都写这里<br/>
 */
public class Constant {

	public static final int APP_SUCCESS = 1000;
	public static final int APP_UNINSTALL = 1001;
	public static final int APP_NO_MATCH = 1002;
	public static final int APP_DOWNLOAD_ERROR = 1003;
	public static final int SYSTEM_ERROR = 1004;
}
