/*
 * Activity base whose key interception flag is always false.
 */
package com.iflytek.aichang.tv.app;

public class BaseKeyActivity extends BaseActivity {

    public boolean isKeyIntercepted() {
        return false;
    }
}
