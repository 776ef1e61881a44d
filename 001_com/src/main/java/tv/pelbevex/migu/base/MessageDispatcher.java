package tv.pelbevex.migu.base;

import android.os.Message;

/**
 * Hands a message to the open screens from the front backwards (BaseActivity.handleMessage),
 * on the main thread.
 */
public final class MessageDispatcher {

    private MessageDispatcher() {
    }

    public static void dispatch(Message msg) {
        BaseActivity.postMessage(msg);
    }
}
