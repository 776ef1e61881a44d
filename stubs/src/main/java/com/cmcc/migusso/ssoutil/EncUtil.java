/*
 * Stand-in for the operator sign-in (SSO) SDK's input checks (com.cmcc.migusso.ssoutil.EncUtil), which is
 * not in the repository.
 */
package com.cmcc.migusso.ssoutil;

public final class EncUtil {
    private EncUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Eleven digits starting with 1. */
    public static boolean isRightPhoneNum(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
