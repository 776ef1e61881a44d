/*
 * Handles any broadcast it is registered for by setting the subscribe-tip preference flag to true,
 * ignoring the intent's contents.
 */
package tv.pelbevex.migu.loguploader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.pelbevex.migu.utils.PrefUtils;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PrefUtils.setShouldShowSubscribeTip(context,true);
    }
}
