/*
 * Stand-in for the TV-OS account SDK's error (com.aliyun.ams.tyid.TYIDException), which is not in the
 * repository.
 */
package com.aliyun.ams.tyid;

public class TYIDException extends Exception {
    public TYIDException(String message) {
        super(message);
    }
}
