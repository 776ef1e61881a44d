package com.iflytek.aichang.tv.starter;

import com.iflytek.aichang.tv.starter.action.Action;

/**
 * Callbacks from ActionScheduler. onActionDone runs on the executor thread that ran the action.
 */
public interface StarterListener {
    /**
     * 开始执行所有的Actions时调用
     */
    void onStart();

    /**
     * Actions集合中的所有Action执行完毕时调用
     */
    void onAllDone();

    /**
     * Actions集合中的某个Action执行完毕时调用
     *
     * @param action 完成的action
     */
    void onActionDone(Class<? extends Action> action);
}
