package com.garlelin.puremic.aidl.client.exception;

/**
 * Thrown for a misuse of the player client, such as using a controller before it is created.
 */
public class PuremicPlayerException extends RuntimeException {
    public PuremicPlayerException(String message) {
        super(message);
    }
}
