/*
 * Holds the SDK's shared, mutable settings as static fields: server endpoint paths, the base
 * address, timeouts, send policy, and the current page, network and device values. setPreUrl picks
 * the base address from send_ssl, so send_ssl has to be set before setPreUrl is called. The time
 * setters take seconds and the getters return milliseconds. Every field here is process-wide, so
 * any change made through a setter or a public field is seen by all callers at once.
 */
package com.zalritix.tv.sdk.pqa.common;

import java.util.HashMap;
import java.util.Map;

public class MobConstants {


	
	public static final long null_log = -999;
	public static final String PQA_AGENT_ONLINE_SETTING_PRE = "PQA_agent_online_setting_";
	public static final String uploadUrl = "/col/postAllLog";
	public static final String eventUrl = "/col/eventdata";
	public static final String activityUrl = "/col/pagedata";
	public static final String clientDataUrl = "/col/postClientData";
	public static final String errorUrl = "/col/errordata";
	public static final String onlineConfigUrl = "/col/getOlConfig";
	/**
	 * setPreUrl selects this base when send_ssl is true and http_url otherwise.
	 */
	private static final String https_url = "https://203.0.113.10:9003/pqa";//https
	private static final String http_url = "http://203.0.113.10:9002/test/pqa";//http
	public static final String sdk_version = "0.21";
	public static final String platform = "android";//平台
	// 默认登录接口
	public static final String bindUser = "/col/postBindUser";

	public final static String log_flag = "pqa";// log标识
	public static final int b_to_kb_unit = 1024;// B转KB的转换系数
	public static final int mill_to_second_unit = 1000;// 毫秒转换成秒

	/**
	 * 以下为debug数据
	 */
	/**是否打印log数据*/
	public static final boolean f_print_log = true;

	/**is open okhttp init*/
	public static final boolean openOKinit = true;
	/**additional data*/
	public static int karaoke = -999;

	/**is print log*/
	public static boolean print_log= false;
	/**开发平台上你的键值**/
	public static String appkey = "-1";
	/**发送的方式：立刻发送**/
	public static int send_mode_actual = 1;
	/**发送的方式：在关闭时、休眠时与下次启动时发送**/
	public static int send_mode_nextstart = 0;
	/**启动时间间隔发送*/
	public static int send_cycle = 180*1000;


	/**send to server */
	public static boolean send_virtual = false;

	/**
	 * Defaults to immediate sending (send_mode_actual, 1); setSend_mode stores any int without
	 * checking it against the two mode constants.
	 */
	private static int send_mode = MobConstants.send_mode_actual;// 发送方式，默认为立即发送

	// 以下time参数都为秒单位，内部转换为毫秒 send_cycle为毫秒单位，外层转换成秒
	private static long session_second = 30 * mill_to_second_unit;// session存储在SP的有效时间

	/**
	 * All three timeout fields hold milliseconds, and their setters take seconds and multiply by
	 * 1000, so setConn_out_time(3) gives back the default 3000.
	 */
	private static int conn_pool_out_time = 5 * 1000;// 连接池超过时间单位为毫秒

	private static int conn_out_time = 3 * 1000;// 连接超过时间单位为毫秒

	private static int response_out_time = 5 * 1000;// 请求响应超过时间单位为毫秒


	/**是否使用ssl发送信息 */
	public static boolean send_ssl = false;

	/**是否信任非证书机构 */
	public static boolean ssl_without_certificate = true;

	/**是否压缩消息*/
	public static boolean compress_msg = false;

	/**是否停用PQA sdk*/
	public static boolean shutdown  = false;

	/** 最大存储文件容量 */
	private static long sl_size = 500000; // 500k

	/** 是否发生异常 */
	public static boolean onError = false;

	/** 未需要定义的常量**/

	public static final int SDK_DEVICE_MOB = 1;//手机端
	public static final int SDK_DEVICE_TV = 2;//tv端
	/** 需要填写的参数**/

	/**是否版本 1是手机 2是tv**/
	public static int SDK_DEVICE = SDK_DEVICE_TV;

	/** 渠道号**/
	public static String chan_id = null;

	public static final String SEETING_CHAN_ID = "chan_id";// 渠道id
	public static final String SEETING_USER_ID = "u_id";// 手机端登陆用户的用户id,做为udid使用
	public static final String SEETING_LOGIN_TYPE = "login_type";// 登陆类型

	/**作为包裹*/
	public final static Object saveOnlineConfigMutex = new Object();
	/**
	 * 维护一个HashMap
	 * **/
	public static Map<String, String> session_id_map = new HashMap<String, String>();

	public static int getConn_pool_out_time() {
		return conn_pool_out_time;
	}

	public static String getPreUrl(){
		return preUrl;
	}

	/**
	 * Reads send_ssl only when called, so a later change to send_ssl does not change getPreUrl
	 * until this method runs again.
	 */
	public static void setPreUrl(){
		if(send_ssl){
			preUrl = https_url;
		}else{
			preUrl = http_url;
		}
	}

	/**
	 * Starts as the HTTP base, so getPreUrl returns an address even if setPreUrl never ran.
	 */
	private static String preUrl = http_url;

	public static void setConn_pool_out_time(int conn_pool_out_time_f) {
		conn_pool_out_time = conn_pool_out_time_f * 1000;
	}

	public static int getConn_out_time() {
		return conn_out_time;
	}

	public static void setConn_out_time(int conn_out_time_f) {
		conn_out_time = conn_out_time_f * 1000;
	}

	public static int getResponse_out_time() {
		return response_out_time;
	}

	public static void setResponse_out_time(int response_out_time_f) {
		response_out_time = response_out_time_f * 1000;
	}

	public static long getSession_second() {
		return session_second;
	}

	/**
	 * Takes seconds and stores milliseconds, e.g. 30 becomes the default 30000.
	 */
	public static void setSession_second(long session_second_f) {
		session_second = session_second_f * 1000;
	}

	public static int getSend_mode() {
		return send_mode;
	}

	public static void setSend_mode(int send_mode_f) {
		send_mode = send_mode_f;
	}

	public static long getSl_size() {
		return sl_size;
	}

	/**
	 * Unlike the time setters, stores the value exactly as passed, with no unit conversion; the
	 * default is 500000.
	 */
	public static void setSl_size(long sl_size_f) {
		sl_size = sl_size_f;
	}

	public static boolean isOnError() {
		return onError;
	}

	public static void setOnError(boolean onError_f) {
		onError = onError_f;
	}

	// ip
	private static String a_ip = "";
	private static String n_ip = "";
	public static String getA_ip() {
		return a_ip;
	}

	public static void setA_ip(String a_ip_f) {
		a_ip = a_ip_f;
	}

	public static String getN_ip() {
		return n_ip;
	}

	public static void setN_ip(String n_ip_f) {
		n_ip = n_ip_f;
	}

	private static String wifi_mac = null;
	private static String rj_mac = null;

	public static String getWifi_mac() {
		return wifi_mac;
	}

	public static void setWifi_mac(String wifi_mac_f) {
		wifi_mac = wifi_mac_f;
	}

	public static String getRj_mac() {
		return rj_mac;
	}

	public static void setRj_mac(String rj_mac_f) {
		rj_mac = rj_mac_f;
	}

	private static String page_id = "";
	private static String f_page_id = "";
	private static String page_path = "";

	public static String getPage_id() {
		return page_id;
	}

	public static void setPage_id(String page_id_f) {
		page_id = page_id_f;
	}

	public static String getPage_path() {
		return page_path;
	}

	public static void setPage_path(String page_path_f) {
		page_path = page_path_f;
	}

	public static int getSend_cycle() {
		return send_cycle;
	}

	public static void setSend_cycle(int send_cycle_f) {
		// Only values strictly between 30 and 1800 seconds are accepted, e.g. 60 becomes 60000 ms,
		// while 30 or 1800 return silently and keep the previous value (default 180000 ms); direct
		// writes to the public send_cycle field skip this range check.
		if (send_cycle_f <= 30 || send_cycle_f >= 1800){
			return;}
		send_cycle = send_cycle_f*1000;
	}

	public static String getF_page_id() {
		return f_page_id;
	}

	public static void setF_page_id(String f_page_id_f) {
		f_page_id = f_page_id_f;
	}

	private static String current_activitys = "";

	public static String getCurrent_activitys() {
		return current_activitys;
	}

	public static void setCurrent_activitys(String current_activitys_f) {
		current_activitys = current_activitys_f;
	}
	
	
}
