/*
 * Holds three preference key names, plus listener and observer references that stay null; nothing
 * here reads or sets them.
 */
package com.talmetec.config.online;

public final class ConfigStore
{
	/**
	 * 上次获取在线参数时间的键
	 */
	private final String lastConfigTime = "last_config_time";
	/**
	 * 日志上报策略的键
	 */
	private final String reportPolicy = "report_policy";
	/**
	 * 在线参数的键
	 */
	private final String onlineConfig = "online_config";

	private OnlineConfigListener listener = null;
	private ConfigObserver observer = null;

}
