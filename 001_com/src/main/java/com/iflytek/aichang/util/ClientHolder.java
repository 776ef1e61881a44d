/*
 * Lazily creates one shared xUtils HttpUtils and returns that same instance on every later call.
 */
package com.iflytek.aichang.util;

import com.lidroid.xutils.HttpUtils;

public final class ClientHolder {
	private static HttpUtils client;

	public static HttpUtils getClient() {
		if (client == null) {
			client = new HttpUtils();
		}
		return client;
	}
}
