/*
 * Reports heap figures from the Java Runtime in whole mebibytes, truncated by integer division.
 */
package tv.pelbevex.migu.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

public class MemoryUtil {

    private static final String TAG = MemoryUtil.class.getSimpleName();


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getAppUsedMemory() {
        Runtime mRuntime = Runtime.getRuntime();
        long free = mRuntime.freeMemory();
        long total = mRuntime.totalMemory();
        Log.d(TAG, "totalMemory:" + total / 1024 / 1024 + ", freeMemory:" + free / 1024 / 1024);
        // Used heap is allocated minus free: a total of 50331648 bytes and 10485760 free give 38.
        return (total - free) / 1024 / 1024; //App使用的总内存

    }

    public static long getAppMaxAvailableMemory() {
        long max = Runtime.getRuntime().maxMemory();
        return max / 1024 / 1024;
    }

}
