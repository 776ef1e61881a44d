/*
 * Runs the system ping binary against the host of a resource URL and parses its text output.
 * pingResource works on a lazily created single-thread executor, so pings run one after another
 * off the caller's thread. It writes the raw output, a state string and the replying IP into the
 * given ResourceNetState, then posts it in a ResourceErrorRequest whose callbacks do nothing.
 * getReceivedCount does the same ping and parse synchronously and returns only the parsed text.
 */
package com.iflytek.aichang.util;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.request.ResourceNetState;
import com.iflytek.aichang.tv.http.request.ResourceErrorRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PingUtil {
	/**
	 * 执行ping命令并设置相关字段
	 * 
	 * @param netState
	 */
	public static void ping(ResourceNetState netState) {
		pingResource(netState);
	}

	public static void pingResource(final ResourceNetState netState) {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// When no host can be parsed from the URL, this is null and the whole probe,
				// report included, is skipped.
				final String domain = getHost2(netState.resourceUrl);
				if (!TextUtils.isEmpty(domain)) {
					String cmd = buildPingCommand(2, 3, domain);
					String pingResult = execCommand(cmd);
					netState.pingResult = pingResult;
					if (!TextUtils.isEmpty(pingResult)) {
						if (pingResult.contains("timeout")) {
							netState.state = "timeout";
						} else if (pingResult.contains("unknown host")) {
							netState.state = "unknown host";
						} else {
							try {
								// Keeps the text between "received," and "packet", so "2 received,
								// 0% packet loss" gives " 0% " with its spaces. When "received,"
								// is absent, indexOf returns -1, substring throws, and state keeps
								// its earlier value.
								String nodeTemp = pingResult.substring(pingResult.indexOf("received,"));

								String receivedTemp = nodeTemp.substring(9, nodeTemp.indexOf("packet"));

								netState.state = receivedTemp;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						try {
							// Skipping "from " and stopping two characters before "icmp_seq" drops
							// the ": " that follows the replying address.
							String ipNodeTmp = pingResult.substring(pingResult.indexOf("from") + 5);

							String ip = ipNodeTmp.substring(0, ipNodeTmp.indexOf("icmp_seq") - 2);
							netState.resourceIP = ip;
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The report is sent whenever ping produced any output, whichever state
						// was parsed.
						new ResourceErrorRequest(netState, new DefaultResponseDelivery1<Void>(new DefaultResponseDelivery1.ResponseListener() {
							@Override
							public void onResponseSuccess(Object response) {

							}

							@Override
							public void onResponseFailed(Object response, boolean isServerSide) {

							}

							@Override
							public void onResponseError(VolleyError error) {

							}
						})).postRequest();

					}
				}
			}
		});
	}

	/**
	 * 执行ping命令
	 */
	public static String getReceivedCount(String url) {
		String returnval = null;
		String domain = getHost2(url);
		if (domain != null) {
			// This path pings three times with a 2-second deadline, unlike the two packets and 3
			// seconds used by pingResource.
			String cmd = buildPingCommand(3, 2, domain);
			String pingres = execCommand(cmd);
			if (pingres != null) {
				try {
					String nodeTemp = pingres.substring(pingres.indexOf("received,"));

					String receivedTemp = nodeTemp.substring(9, nodeTemp.indexOf("packet"));

					returnval = receivedTemp;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return returnval;
	}

	/**
	 * 获取url的host部分
	 */
	static String getHost2(String url) {
		String host = null;
		try {
			URI uri = URI.create(url);
			host = uri.getHost();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return host;
	}

	/**
	 * 执行指令
	 * 
	 * @return 返回执行指令的结果
	 */
	static String execCommand(String command) {
		// Null on IOException; standard error is merged into the collected standard output.
		String result = null;
		Process process = null;
		try {
			// The command is split on whitespace and run directly without a shell, so no argument
			// may contain a space. The -w deadline ends ping, which lets the read loop reach end
			// of stream.
			process = new ProcessBuilder(command.trim().split("\\s+")).redirectErrorStream(true).start();
			InputStream pis = process.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(pis));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			bufferedReader.close();
			pis.close();
			result = sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				// Destroying the process in finally ends it even when reading fails.
				process.destroy();
			}
		}
		return result;
	}

	/**
	 * 构建ping指令
	 * 
	 * @param count
	 *            ping的包次
	 * @param timeout
	 *            超时时间
	 * @param host
	 *            域名或ip地址
	 */
	static String buildPingCommand(int count, int timeout, String host) {
		return "/system/bin/ping -c " + count + " -w " + timeout + " " + host;
	}

	private static ExecutorService executor;
}
