/*
 * Constant holder for payment outcomes. The nested StatusCode class groups the string codes that
 * are reported back: a general set (success, validation, network, cancel, server and SMS failures
 * plus two prefixes) and an internal validation set numbered CT1001 to CT1043, plus CT2001. The
 * outer class adds int result states from NONE (0) to CANCELLED (3). The two groups use different
 * types, so a string code is never compared against an int state.
 */
package com.zendarel.sdk.api;

/**
 * The int states NONE, SUCCESS, FAILED and CANCELLED are final compile-time constants, so they can
 * serve as switch case labels.
 */
public class PayResult {

	/**
	 * The first group of codes is static but not final. Any code can reassign them, and they
	 * cannot be switch case labels; the internal CT1xxx group is final. The prefixes overlap:
	 * "CTN01".startsWith(ERROR_CLIENT_PREFIX) is true as well, so a network-prefix test must run
	 * before the client-prefix test. "RT0012" matches neither prefix.
	 */
	public static class StatusCode {

		// 成功(公用)
		public static String SUCCESS_COMMON = "0";
		// 退订成功（自定义）
		public static String SUCCESS_SELF = "A00001";
		// 参数错误
		public static String ERROR_VALIDATION = "CT0002";
		// 网络异常
		public static String ERROR_NETWORK = "CT0003";
		// 取消支付
		public static String CANCEL_PAY = "CT0004";
		// 服务器内部处理错误
		public static String ERROR_INTERNAL_SERVER = "CT0005";
		// 计费类型前缀
		public static String ERROR_CHARGE_TYPE = "CT0010";
		// param类型前缀(按次支付 参数错误？)
		public static String ERROR_PARAMS_TYPE = "CT0011";
        // 按次支付超限
		public static String ERROR_PAY_IN_LIMIT_TYPE = "RT0012";
		// VAL Error
		public static String ERROR_VERIFY_PAY_VIEW = "CT0013";
		// 无法获取本机号码
		public static String CANNOT_GETLOCALTEL = "CT0007";
		// 短信发送失败
		public static String SEND_MSG_FAIL = "CT0008";
		// 外部针对网络异常数据结果error；
		public static String ERROR_NETWORK_PREFIX = "CTN";
		// 外部针对非网络异常数据结果error类型前缀
		public static String ERROR_CLIENT_PREFIX = "CT";

		// 【内部使用，外部不可使用列表】
		// 校验未通过，内部策略问题
		public static final String ERROR_VALIDATION_INCORRECT_POLICY = "CT1001";
		// 未知错误
		public static final String ERROR_VALIDATION_EXCEPTION = "CT1002";
		// 未初始化SDK
		public static final String ERROR_VALIDATION_UNINIT_SDK = "CT1003";
		// 空的上下文
		public static final String ERROR_VALIDATION_NULL_CONTEXT = "CT1004";
		// 空的公共信息体
		public static final String ERROR_VALIDATION_NULL_COMMONINFO = "CT1005";
		// 空的订单数据
		public static final String ERROR_VALIDATION_NULL_PAYINFO = "CT1006";
		// 空的订单数据数组
		public static final String ERROR_VALIDATION_NULL_PAYINFO_ARRAY = "CT1007";
		// 空的退订数据数组
		public static final String ERROR_VALIDATION_NULL_UNSUBINFO_ARRAY = "CT1008";
		// 订单数据转化为Json失败
		public static final String ERROR_VALIDATION_PAYINFODATA_TRANSFORMATION_NULL = "CT1009";
		// 充值标记列表空或者空串
		public static final String ERROR_VALIDATION_CHARGEFLAGLISTN_NULL_EMPTY = "CT1010";
		// 策略返回为空
		public static final String ERROR_VALIDATION_POLICYRSPBEAN_NULL = "CT1011";
		// 退订查询基础信息校验异常
		public static final String ERROR_VALIDATION_UNSUBINFO_ARRAY_CHECK_FAIL = "CT1012";
		// 空的退订数据数组元素
		public static final String ERROR_VALIDATION_UNSUBINFO_ARRAY_EL_NULL = "CT1013";
		// 空的退订数据数组
		public static final String ERROR_VALIDATION_UNSUBINFO_ARRAY_NULL = "CT1014";
		// 网络未连接
		public static final String ERROR_VALIDATION_NET_WORK_FAIL = "CT1015";
		// ctype校验空或者空串
		public static final String ERROR_VALIDATION_CTYPE_STR_NULL_EMPTY = "CT1016";
		// ctype校验非法
		public static final String ERROR_VALIDATION_CTYPE_STR_CHECK_FAIL = "CT1017";
		// 策略获取，参数空或者空串
		public static final String ERROR_VALIDATION_POLICY_PARAMS_NULL_EMPTY = "CT1018";
		// 校验信息校验失败
		public static final String ERROR_VALIDATION_VERIFYINFO_CHECK_FAIL = "CT1019";
		// 反序列化获取策略信息为空
		public static final String ERROR_VALIDATION_GET_POLICY_BEAN_NULL = "CT1020";
		// 策略获取，参数校验失败
		public static final String ERROR_VALIDATION_POLICY_PARAMS_MATCHING_GET_POLICY_BEAN_FAIL = "CT1021";
		// 按次支付，参数校验失败，校验信息校验异常
		public static final String ERROR_VALIDATION_PAYTEL_PARAMS_MATCHING_VERIFYINFO_FAIL = "CT1022";
		// 按次支付，参数校验失败
		public static final String ERROR_VALIDATION_PAYTEL_PARAMS_MATCHING_FAIL = "CT1023";
		// 按次支付，场景ID为空或者空串
		public static final String ERROR_VALIDATION_UNSUPPORT_POLICY = "CT1024";
		// 支付，token为空或者空串
		public static final String ERROR_VALIDATION_SCANTOKEN_NULL_EMPTY = "CT1025";
		// 短信支付，参数校验失败，滑验信息校验失败
		public static final String ERROR_VALIDATION_MSCANPARAMS_CHECK_FAIL = "CT1026";
		// 短信支付，参数校验失败，sdkSeq
		public static final String ERROR_VALIDATION_SDKSEQ_CHECK_FAIL = "CT1027";
		// 校验传递过去feeRequestSeq为空或者空串
		public static final String ERROR_VALIDATION_FEEREQUESTSEQ_CHECK_FAIL = "CT1028";
		// 反序列化GetPolicyBean，参数校验失败
		public static final String ERROR_VALIDATION_GET_POLICY_BEAN_CHECK_FAIL = "CT1029";
		// 校验信息参数校验失败
		public static final String ERROR_VALIDATION_COMMONINFO_CHECK_FAIL = "CT1030";
		// 支付信息空
		public static final String ERROR_VALIDATION_PAYINFO_ARRAY_EL_NULL = "CT1031";
		// 支付信息参数校验失败
		public static final String ERROR_VALIDATION_PAYINFO_ARRAY_EL_CHECK_COMMONINFO_FAIL = "CT1032";
		// 支付信息价格范围校验失败
		public static final String ERROR_VALIDATION_PAYINFO_CHECK_COMMONINFO_PRICE_FAIL = "CT1033";
		// 不支持的支付嵌入形式
		public static final String ERROR_VALIDATION_UNSUPPORT_CTYPE = "CT1034";
		// 不支持的支付手机号
		public static final String ERROR_VALIDATION_UNSUPPORT_TEL = "CT1035";
		// 不支持的订单ID
		public static final String ERROR_VALIDATION_UNSUPPORT_ORDERID = "CT1036";
		// 不支持的滑验码
		public static final String ERROR_VALIDATION_UNSUPPORT_SMSTOKEN = "CT1037";
		// 不支持的短信验证码
		public static final String ERROR_VALIDATION_UNSUPPORT_SMSCODE = "CT1038";
		// 不支持的支付密码
		public static final String ERROR_VALIDATION_UNSUPPORT_PWD = "CT1039";
		// 不支持的用户ID
		public static final String ERROR_VALIDATION_UNSUPPORT_USERID = "CT1040";
		// (活动计费限制)支付嵌入形式错误
		public static final String ERROR_CAMPAIGN_INTERFACETYPE = "CT1041";
		// 外部App添加回调异常
		public static final String APP_CALL_BACK_EXCEPTION = "CT1042";
		// 验证码解析错误
		public static final String ERROR_ANALYSE_SMSCODE = "CT1043";
		// 支付密码为空的情况下错误码
		public static final String ERROR_PWD_NULL = "CT2001";
	}

	// 支付结果状态码
	// 未支付
	public static final int NONE = 0;
	// 支付成功
	public static final int SUCCESS = 1;
	// 支付失败
	public static final int FAILED = 2;
	// 支付取消
	public static final int CANCELLED = 3;
}
