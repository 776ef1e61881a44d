package com.iflytek.aichang.tv.controller.pay.strategy;

/**
 * Steps of the monthly-VIP pay flow ({@link PayStrategy}) as reported to {@link PayCallback2}. Each
 * step has the value of its PayResultCode, which the pay screens compare against.
 */
public final class PayStep {

    private PayStep() {
    }

    public static final int PAY_ORDER = PayResultCode.ORDER;
    public static final int PAY_ORDER_WX = PayResultCode.QR_CODE_TYPE_ONE;
    public static final int PAY_ORDER_ALI = PayResultCode.QR_CODE_TYPE_TWO;
    public static final int PAY_ORDER_PHONE_CHECK = PayResultCode.CHECK_ORDER;
    public static final int PAY_ORDER_WAIT = PayResultCode.VIP_TIME;
}
