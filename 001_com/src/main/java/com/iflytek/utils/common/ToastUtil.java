/*
 * Extends ToastUtils only to add other names. Each static method forwards to an inherited
 * ToastUtils method, so all behaviour and state live there.
 */
package com.iflytek.utils.common;

/**
 * ToastUtils under the names some callers use.
 */
public class ToastUtil extends ToastUtils {

    public static void toastOnTV(String message) {
        logAndShow(message);
    }

    public static void toastOnTV(int resId) {
        logAndShowResource(resId);
    }

    public static void toastOnTVTop(String message) {
        // This goes to showTopToast rather than logAndShow.
        showTopToast(message);
    }



    public static void showToast(String message) {
        logAndShow(message);
    }

    public static void showToast(int resId) {
        logAndShowResource(resId);
    }



    /**
     * 请求失败且尚未提示过时，提示通用失败信息
     */
    public static void toastFailedOnTV(boolean hasBeenToasted) {
        showOnFailure(hasBeenToasted);
    }

    public static void showNetworkError(boolean hasBeenToasted) {
        showOnFailure(hasBeenToasted);
    }

    /**
     * Returns whatever isRecentlyShown reports.
     */
    public static boolean IsShowing() {
        return isRecentlyShown();
    }
}
