/*
 * Offers and switches audio outputs according to the service's isMultipleOutput result. A negative
 * result means no sinks; 0 offers only sink 2; 1 offers sinks 2 and 1.
 */
package com.iflytek.ising.lushiplugin;

import android.util.Log;

import com.cmcc.karaoke.plugin.ISinkSetting;

import java.util.HashMap;
import java.util.Map;

public class LushiSinkSettings implements ISinkSetting {
    @Override
    public Map<String, Integer> getAvailableSinks() {
        HashMap<String,Integer> sinks = null;
        int type = KaraokeController.getInstance().isMultipleOutput();
        if (type < 0) {
            sinks = null;
        } else {
            sinks = new HashMap<String, Integer>();
            if (type >= 0) {
                sinks.put("HDMI(\u7535\u89c6\u8f93\u51fa)",2);
            }

            if (type == 1) {
                sinks.put("AV(\u97f3\u54cd\u8f93\u51fa)",1);
            }
        }
        // Null, not an empty map, when the result is negative.
        return sinks;
    }

    @Override
    public void setSink(int number) {
        Log.e("hyc-eeeeee","sink+++++" + number);
        // Only sinks 1 and 2 are accepted; any other number is ignored.
        if (number > 2 || number < 1) {
            return;
        }
        int type = KaraokeController.getInstance().isMultipleOutput();
        // With a negative result every sink is refused, and with 0 sink 1 is refused, so only sink
        // 2 can be set.
        if (type < 0 || (type == 0 && number == 1)) {
            return;
        }
        KaraokeController.getInstance().setOutPut(number);
    }

}
