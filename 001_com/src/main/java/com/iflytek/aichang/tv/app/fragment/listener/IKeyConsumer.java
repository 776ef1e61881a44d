/*
 * Single callback consumeKey, returning a boolean result to its caller.
 */
package com.iflytek.aichang.tv.app.fragment.listener;

public interface IKeyConsumer {
    boolean consumeKey();
}
