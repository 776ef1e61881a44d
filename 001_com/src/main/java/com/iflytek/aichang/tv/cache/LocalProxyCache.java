/*
 * Acts as a ResourceCache that never holds anything. Lookups return null and report the URL back
 * to the listener, download and moveToCache do nothing, and cancel shuts down the attached
 * LocalProxy.
 */
package com.iflytek.aichang.tv.cache;

import com.iflytek.localproxy.LocalProxy;
import com.iflytek.utils.string.StringUtils;

import java.io.IOException;

public final class LocalProxyCache extends ResourceCache {
	protected LocalProxy localProxy;

	private final int maxSize = 700;
	private final int minSize = 50;

	@Override
	protected final String findInCache(String url) {
		// A non-empty url is passed back unchanged through onError, and an empty one is reported
		// as a state message instead.
		if (StringUtils.isNotEmpty(url)) {
			if (listener != null) {
				listener.onError(url);
			}
		} else {
			if (listener != null) {
				listener.onStateChanged("url is empty");
			}
		}
		return null;
	}

	@Override
	protected final void moveToCache() {
	}

	@Override
	public final void download(String url) {

	}

	@Override
	public final void cancel() {
		// localProxy is nulled afterwards, so a second cancel does nothing.
		if (localProxy != null) {
			LocalProxy proxy = localProxy;
			proxy.running = false;
			try {
				if (proxy.serverSocket != null) {
					proxy.serverSocket.close();
					proxy.serverSocket = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			localProxy = null;
		}
	}
}
