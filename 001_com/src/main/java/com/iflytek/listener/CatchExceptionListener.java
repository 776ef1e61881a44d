package com.iflytek.listener;

/**
 * AppEventListener under the name whose callback is catchException().
 */
public interface CatchExceptionListener extends AppEventListener {
    void catchException();

    @Override
    default void onCatchException() {
        catchException();
    }
}
