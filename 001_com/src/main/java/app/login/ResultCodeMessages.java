package app.login;

import android.util.SparseArray;

/**
 * Texts for the sign-in service's result codes; null for a code without one (the service's own
 * resultString is shown then).
 */
public final class ResultCodeMessages {

    private static final SparseArray<String> MESSAGES = new SparseArray<String>();

    static {
        MESSAGES.put(102201, "自动登录失败");
        MESSAGES.put(103103, "手机号码未注册");
        MESSAGES.put(103105, "帐号或密码错误");
        MESSAGES.put(103106, "请输入正确的手机号码");
    }

    private ResultCodeMessages() {
    }

    public static String getMessage(int resultCode) {
        return MESSAGES.get(resultCode);
    }
}
