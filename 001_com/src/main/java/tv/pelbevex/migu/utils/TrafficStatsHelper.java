/*
 * Measures overall receive throughput by sampling TrafficStats.getTotalRxBytes and elapsed time,
 * reporting bytes per second to a single listener on the main thread. start takes a baseline
 * sample and schedules the first tick after one second; each tick resamples and, while a listener
 * is set, schedules the next after 1.5 seconds. stop clears the listener and any pending ticks.
 */
package tv.pelbevex.migu.utils;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.Locale;

public class TrafficStatsHelper {

    public interface OnSpeedChangeListener{
        void onSpeedChange(float speed);// bytes per second
    }

    private static TrafficStatsHelper instance;
    private OnSpeedChangeListener onSpeedChangeListener;

    private long total_data = 0;
    private long boot_time = 0;

    private final int count = 3;

    private TrafficStatsHelper(){}

    public static TrafficStatsHelper getInstance(){
        if(instance == null){
            instance = new TrafficStatsHelper();
        }
        return instance;
    }

    public void start(OnSpeedChangeListener onSpeedChangeListener){
        this.onSpeedChangeListener = onSpeedChangeListener;
        // The result is discarded; this call only resets the baseline so the first reported
        // interval starts here.
        getNetSpeed();
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    private float getNetSpeed(){
        long new_total = TrafficStats.getTotalRxBytes();
        long now_time = SystemClock.elapsedRealtime();
        long total_data_value_diff = new_total - total_data;
        long timediff = now_time - boot_time;
        total_data = new_total;
        boot_time = now_time;
        // Bytes times 1000 over milliseconds: 300000 bytes in 1500 ms gives 200000 bytes per
        // second.
        return (float)total_data_value_diff * 1000 / (float)timediff;
    }

    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what){
                case 1:
                    float speed = getNetSpeed();
                    if(onSpeedChangeListener != null){
                        onSpeedChangeListener.onSpeedChange(speed);
                        // Rescheduled only while a listener exists, so once stop has run the loop
                        // ends.
                        mHandler.sendEmptyMessageDelayed(1, 1500);
                    }
                    return true;
            }
            return false;
        }
    });

    public void stop(){
        onSpeedChangeListener = null;
        mHandler.removeMessages(1);
    }

    public static final String formatSpeedString(float speed){
        // Strict thresholds: exactly 1024 bytes per second prints as 1024B/s.
        if(speed > 1024 * 1024){
            return String.format(Locale.getDefault(), "%1$.2fMB/s", (speed / (float)(1024 * 1024)));
        }else if(speed > 1024){
            return String.format(Locale.getDefault(), "%1$.2fKB/s", (speed / (float) 1024));
        }else
            return String.format(Locale.getDefault(), "%1$dB/s", (int)speed);
    }
}
