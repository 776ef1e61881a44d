/*
 * Stand-in for the TV-OS account SDK's callback (com.aliyun.ams.tyid.TYIDManagerCallback), which is not
 * in the repository.
 */
package com.aliyun.ams.tyid;

public interface TYIDManagerCallback<V> {
    void run(TYIDManagerFuture<V> future);
}
