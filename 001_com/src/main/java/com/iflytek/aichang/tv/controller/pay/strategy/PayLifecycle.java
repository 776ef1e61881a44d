/*
 * Hook for scheduling a delayed follow-up check after payment starts.
 */
package com.iflytek.aichang.tv.controller.pay.strategy;

public interface PayLifecycle {
    void schedulePoll();

}
