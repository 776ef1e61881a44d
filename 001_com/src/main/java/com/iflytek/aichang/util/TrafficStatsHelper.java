/*
 * Measures download speed by sampling the device's total received byte count and reporting bytes
 * per second to a listener. start primes the baseline and schedules the first sample after one
 * second; each sample then reschedules itself every three seconds while a listener is set. stop
 * clears the listener and pending messages, and formatSpeedString turns a speed into a label.
 */
package com.iflytek.aichang.util;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.iflytek.log.Logger;

import java.util.Locale;

public class TrafficStatsHelper {
    private static TrafficStatsHelper instance;
    private Handler mHandler;
    private long total_data = 0;
    private long boot_time = 0;
    private final int count = 3;



    private TrafficStatsHelper() {
        // Bound to the main looper, so samples and listener calls run on the main thread.
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                float realData = 0;
                switch (msg.what) {
                    case 1:
                        realData = getNetSpeed();
                        Logger.clluLog().d((int) (realData) + "b/s");
                        if (onSpeedChangeListener != null) {
                            onSpeedChangeListener.onSpeedChange(realData);
                            // Reposts only while a listener is set, so clearing it in stop ends
                            // the cycle.
                            mHandler.sendEmptyMessageDelayed(1, 3000);
                        }
                        return true;
                }
                return false;
            }
        });
    }

    public static TrafficStatsHelper getInstance() {
        if (instance == null) {
            instance = new TrafficStatsHelper();
        }
        return instance;
    }

    private OnSpeedChangeListener onSpeedChangeListener;

    public void start(OnSpeedChangeListener onSpeedChangeListener) {
        this.onSpeedChangeListener = onSpeedChangeListener;
        getNetSpeed();
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Returns bytes received per second since the previous call and makes this call the new
     * baseline; e.g. 30000 bytes over 3000 ms gives 10000. The call from start measures from zero,
     * so its value is discarded.
     */
    private float getNetSpeed() {
        long total_data_cur = TrafficStats.getTotalRxBytes();
        long time = SystemClock.elapsedRealtime();
        long traffic_data = total_data_cur - total_data;
        long spendTime = time - boot_time;
        total_data = total_data_cur;
        boot_time = time;
        return traffic_data * 1000f / spendTime;
    }

    public void stop() {
        onSpeedChangeListener = null;
        mHandler.removeMessages(1);
    }

    public interface OnSpeedChangeListener {
        void onSpeedChange(float speed);
    }

    /**
     * Thresholds are exclusive: 2097152 gives "2.00MB/s", 20480 gives "20.00KB/s", and anything up
     * to 10240 gives "<10KB/s".
     */
    public static final String formatSpeedString(float newSpeed) {
        String speedStr;
        if (newSpeed > 1024 * 1024) {
            speedStr = String.format(Locale.getDefault(),  "%1$.2fMB/s",newSpeed / (1024 * 1024));
        } else if (newSpeed > 10 * 1024) {
            speedStr = String.format(Locale.getDefault(),  "%1$.2fKB/s",newSpeed / (1024));
        } else {
            speedStr = "<10KB/s";
        }
        return speedStr;
    }
}
