package com.iflytek.aichang.tv.controller.pay.strategy;

/**
 * Steps of a pay flow, as reported to {@link PayCallback2} (an object on success, a message on
 * failure), and the server's ret code that refuses a phone-bill order. Names that callers use for
 * the same step share its value.
 */
public final class PayResultCode {

    private PayResultCode() {
    }

    /**
     * The server order was made.
     */
    public static final int ORDER = 1;

    /**
     * The billing SDK's pay policy was answered (a confirm screen opens on success).
     */
    public static final int POLICY = 2;
    public static final int PAYMENT_POLICY = POLICY;
    public static final int STRATEGY = POLICY;

    /**
     * QR code of the first (type 1) and second kind.
     */
    public static final int QR_CODE_TYPE_ONE = 3;
    public static final int QRCODE_RESULT = QR_CODE_TYPE_ONE;
    public static final int QR_CODE_TYPE_TWO = 4;
    public static final int QRCODE_RESULT_ALT = QR_CODE_TYPE_TWO;

    /**
     * The order check: paid, failed, or given up.
     */
    public static final int CHECK_ORDER = 5;
    public static final int PAY_RESULT = CHECK_ORDER;

    /**
     * After paying, the server shows the new VIP (or K-song time), or gave up showing it.
     */
    public static final int VIP_TIME = 6;
    public static final int USER_INFO_RESULT = VIP_TIME;
    public static final int SUCCESS = VIP_TIME;
    public static final int TYPE_PAY = VIP_TIME;

    /**
     * Phone-bill pay refused: the number is not one the operator bills. This is the retCode in
     * the server's RawData ({@code JsonRequest.getRetCode}), and the step reported for it; the
     * billing SDK's policy answer "301005" means the same.
     */
    public static final int DENIED = 301005;
    public static final int NOT_MOBILE_NUMBER = DENIED;
    public static final int UNSUPPORTED_NUMBER = DENIED;
}
