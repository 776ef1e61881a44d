package com.iflytek.aichang.tv.controller.pay.strategy;

/**
 * Ret codes in the server's RawData ({@code JsonRequest.getRetCode}) that refuse a pay order.
 */
public final class PayRetCodes {

    private PayRetCodes() {
    }

    /**
     * Phone-bill pay refused: the number is not one the operator bills.
     */
    public static final int NOT_MOBILE_NUMBER = PayResultCode.NOT_MOBILE_NUMBER;
}
