/*
 * Shared constants for the pay flow: PAY_KEY_ key strings, CODE_ result codes, and BANKCODE_ tags
 * for payment channels. Being interface fields, all are implicitly public static final. Java
 * copies such compile-time constants into the classes that read them, so changing a value needs
 * those classes rebuilt. Some strings repeat PhonePayBean keys: "statusCode" and "totalPrice"
 * appear in both.
 */
package com.cmcc.migupaysdk.unionpay;

public interface MiguPayConstants {

    /**
     * Account type values; the int constants in this interface are 1, 2 and 4, with no 3.
     */
    public final static int MIGU_ACCOUNT=1;
    public final static int SERVICE_ACCOUNT=2;
    public static final String RESULT_EXTRA_MESSAGE = "extra";
    public final static int ENTRANCE_OUT_APP = 4;
    public final static String PAY_KEY_IS_SHOW_CASHIER = "isShowCashier";
    public final static String PAY_KEY_SHOW_SIGN_TIP = "showSignTip";
    //入口
    public final static String PAY_KEY_ENTRANCE = "entrance";
    //版本号
    public final static String PAY_KEY_VERSION = "version";
    //来源
    public final static String PAY_KEY_ORIGIN_ID = "originId";
    /**
     * These four keys have no note; use their string values as they stand.
     */
    public final static String PAY_KEY_HOLDPAY = "holdpay";
    //折扣标识
    public final static String PAY_KEY_PREFERENTIAL_PRICE = "preferential";
    //阿里免密标志
    public final static String PAY_KEY_IS_ALIPAY_FREE = "isAlipayFree";
    //微信免密标志
    public final static String PAY_KEY_IS_WECHAT_FREE = "isWeChatFree";
    //是否支持免密需求
    public final static String PAY_KEY_SUPPORT_FREE = "supportFreeTerracce";
    //返回URL
    public final static String PAY_KEY_RETURN_URL = "returnUrl";
    public final static String PAY_KEY_MESSAGEID = "messageId";
    //公司ID
    public final static String PAY_KEY_COMPANYID = "companyID";
    //产品ID
    public final static String PAY_KEY_PRODUCTID = "productID";
    public final static String PAY_KEY_PUBINFO = "pubInfo";
    //商品描述信息
    public final static String PAY_KEY_PRODUCTINFO = "productInfo";
    //总价格
    public final static String PAY_KEY_TOTALPRICE = "totalPrice";
    //流水号
    public final static String PAY_KEY_TRANSACTIONCODE = "transactionCode";
    //返回编码
    public final static String PAY_KEY_RETURN_CODE = "returnCode";
    //返回消息
    public final static String PAY_KEY_RETURN_MSG = "returnMsg";
    //状态码
    public final static String PAY_KEY_STATUS_CODE = "statusCode";
    //用户标识类型
    public final static String PAY_KEY_ID_TYPE = "idType";
    //标识值
    public final static String PAY_KEY_IDVALUE = "idValue";
    public final static String PAY_KEY_TOKEN = "token";
    public final static String PAY_KEY_BANKCODE = "bankCode";
    //返回码：成功
    public final static String CODE_RESPONSE_SUCCESS = "0000";
    //支付结果
    public final static String PAY_KEY_PAY_RESULT = "payresult";
    //返回码：解析参数异常
    public final static String CODE_INPUT_PARAM_ERROR = "S004";
    //返回码：网络异常
    public final static String CODE_NETWORK_ERROR = "S002";
    //返回码：服务器返回错误
    public final static String CODE_RESPONSE_ERROR = "S003";

    /**
     * The CODE_ "S" values are all distinct, so a code maps back to exactly one constant.
     */
    public final static String CODE_PARSE_PUBINFOR_ERROR = "S026"; //解析pubInfor错误

    public final static String CODE_BUSIDATA_EMPTY = "S024"; //busiData为空

    public final static String CODE_PARSE_BUSIDATA_ERROR = "S027"; //解析busiData错误

    public final static String CODE_PARSE_RESPONSE_ERROR = "S025"; //解析应答错误

    public final static String CODE_PUBINFOR_EMPTY = "S023"; //pubInfor为空

    public final static String CODE_RESPONSE_EMPTY = "S022";  //应答为空


    //咪咕币标识
    public final static String BANKCODE_MIGU_MONEY="MGB";
    //和包支付标识
    public final static String BANKCODE_PHONE_PAY="HF";
  //返回码：获取策略失败
    public final static String CODE_PHONE_PAY_GET_POLICY_ERROR = "S012";
    //返回码：调起支付失败
    public final static String CODE_PHONE_PAY_FAILED = "S013";
  //返回码：和包版本错误
    public final static String CODE_PHONE_PAY_VERSION_ERROR = "S014";

    //返回码：和包初始化错误
    public final static String CODE_PHONE_PAY_INIT_ERROR = "S011";

    /**
     * Listed apart from CODE_SIGN_SUCCESS and CODE_SIGN_FAILED and has its own distinct code.
     */
    public final static String CODE_SIGN_ERROR = "S021";
    //返回码：不支持微信支付
    public final static String CODE_NOT_INSTALL_WECHAT="S006";
    //返回码：不支持支付宝支付
    public final static String CODE_NOT_INSTALL_ALI="S005";


    //签约成功
    public final static String CODE_SIGN_SUCCESS="S007";
    //签约失败
    public final static String CODE_SIGN_FAILED="S008";
    //支付失败
    public final static String CODE_PAY_ERROR="S009";
    //支付取消
    public final static String CODE_PAY_CANCEL="S001";

    //支付宝接口标识
    public final static String BANKCODE_ALI="AP";
    //微信接口标识
    public final static String BANKCODE_WEICHAT="WX";
    //银联标识
    public final static String BANKCODE_YINLIAN="10";
    //手机支付付标识
    public final static String BANKCODE_CMCC="MO";
    //银联信用卡接口标志
    public final static String BANKCODE_CREDIT="YLXY";
    //网银
    public final static String BANKCODE_BANK="0A";

}
