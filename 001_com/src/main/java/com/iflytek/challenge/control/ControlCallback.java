/*
 * Callback contract reporting control results, errors and state-change events as strings.
 */
package com.iflytek.challenge.control;

public interface ControlCallback {
    void onResult(String event);
    
    void onError(String message);
     
    void onStateChanged(String event);
}
