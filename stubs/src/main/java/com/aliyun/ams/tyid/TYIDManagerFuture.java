/*
 * Stand-in for the TV-OS account SDK's pending result (com.aliyun.ams.tyid.TYIDManagerFuture), which is
 * not in the repository.
 */
package com.aliyun.ams.tyid;

import java.io.IOException;

public interface TYIDManagerFuture<V> {
    V getResult() throws TYIDException, IOException;
}
