/*
 * A bridge handler that ignores its argument and opens the singer screen.
 */
package com.iflytek.aichang.tv.jsbridge;

import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.MusicSingerActivity_;

public class TestBridge implements IBridge{
    public static void test(String param){
        MusicSingerActivity_.newIntentBuilder(BaseActivity.currentActivity).startForResult(-1);
    }
}
