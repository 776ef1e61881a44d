/*
 * Progress and outcome callbacks that a step can send to its owner.
 */
package com.iflytek.aichang.tv.controller.Cover;

public interface ProcessCallBack<T> {
    public void OnPorcessFail(T t, String message);

    public void OnPorcessing(int progress);

    public void OnPorcessSuccess();

    public void processNext();
}
