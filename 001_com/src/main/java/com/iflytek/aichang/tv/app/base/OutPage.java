/*
 * Callback pair that a page implements to learn when it becomes shown or hidden.
 */
package com.iflytek.aichang.tv.app.base;

public interface OutPage {
    void onPageShow();

    void onPageHide();
}
