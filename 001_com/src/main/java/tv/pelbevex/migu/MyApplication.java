/*
 * Application subclass whose process setup runs only when the current process name does not end
 * with ":MiguSsoService". In that case it publishes itself as the singleton, starts Fresco, opens
 * writable databases for the playlist and favorite helpers, loads two optional asset fonts, runs
 * AppInitializer and records the screen size. Other code reads these static fields, so they stay
 * unset until onCreate has run in such a process. A static map lets one component hand an object
 * to another once: putCache stores it and takeCache removes it as it returns it. The channel name
 * is read lazily from manifest meta-data and kept.
 */
package tv.pelbevex.migu;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.iflytek.app.MainApplication2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import tv.pelbevex.migu.database.FavoriteDbHelper;
import tv.pelbevex.migu.database.PlaylistDbHelper;
import tv.pelbevex.migu.init.AppInitializer;
import tv.pelbevex.migu.utils.Utils;

public class MyApplication extends MainApplication2 {

    public String mac;
    /** The CDN named by the launch intent's "cdn" extra, if any. */
    public String cdn;
    /** A build without the subscription nag. */
    public static Boolean defaultVersion = false;

    public static PlaylistDbHelper dbHelper;
    public static FavoriteDbHelper favoriteDbHelper;

    public static Boolean debugMode = false;
    public static Boolean loggingEnabled = false;

    private static MyApplication instance = null;

    public String channel;

    public boolean updateFlag = false;
    /**
     * canRetry is true while this count is 0, 1 or 2 and false from 3 on, so at most three retries
     * are allowed.
     */
    public int retryCount = 0;
    public final boolean canRetry() {
        return retryCount < 3;
    }
    /**
     * Both sizes are in pixels from the default display's metrics and stay 0 until onCreate has
     * run.
     */
    public static float screenWidth;
    public static float screenHeight;

    private static Typeface yiChuangTypeface;
    private static Typeface droidSansBoldTypeface;

    // 缓存
    private static HashMap<String, Object> cache = new HashMap<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes held in secondary dex
        // files can be loaded once startup code runs.
        android.support.multidex.MultiDex.install(base);
    }

    /**
     * Returns null until onCreate has run in a process whose name does not end with
     * ":MiguSsoService".
     */
    public static MyApplication getInstance() {
        return instance;
    }

    public static Typeface getYiChuangTypeface() {
        return yiChuangTypeface;
    }

    public static Typeface getDroidSansBoldTypeface() {
        return droidSansBoldTypeface;
    }

    public static void putCache(String key, Object value) {
        cache.put(key, value);
    }

    /**
     * Reading removes the entry, so a second call with the same key returns null; a missing key,
     * or a stored null value, also gives null.
     */
    public static Object takeCache(String key) {
        Object value = null;
        if (cache.containsKey(key)) {
            value = cache.get(key);
            cache.remove(key);
        }
        return value;
    }

    public String lastMessage = "";

    /**
     * The channel is memoized: while it is null or empty, the UMENG_CHANNEL value is read from the
     * application's meta-data. If the lookup fails, the stack trace is printed and the current
     * value is returned, so the next call tries again.
     */
    public final String getChannel() {
        if (this.channel == null || this.channel.length() <= 0) {
            if (this == null || TextUtils.isEmpty("UMENG_CHANNEL")) {
                return null;
            }
            try {
                PackageManager packageManager = this.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo info = packageManager.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                    if (info != null && info.metaData != null) {
                        this.channel = info.metaData.getString("UMENG_CHANNEL");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return this.channel;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Finds this process's name by matching its pid against the running app processes.
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningApps.iterator();

        String currentProcName;
        while(true) {
            if(iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = iterator.next();
                if(info.pid != pid) {
                    continue;
                }

                currentProcName = info.processName;
                break;
            }

            currentProcName = null;
            break;
        }

        // A process whose name ends with ":MiguSsoService" skips all of the setup below and leaves
        // every static field at its default.
        if(!currentProcName.endsWith(":MiguSsoService")) {
            instance = this;
            Fresco.initialize(this);
            mac = Utils.getMac();
            dbHelper = new PlaylistDbHelper(this);
            // The writable database is opened now and stored on the helper, so later users get an
            // open handle.
            dbHelper.database = dbHelper.openHelper.getWritableDatabase();
            favoriteDbHelper = new FavoriteDbHelper(this);
            favoriteDbHelper.database = favoriteDbHelper.openHelper.getWritableDatabase();

            // Each font is created only if its asset exists; otherwise its getter returns null.
            if (Utils.isFileExistedInAssets(this, "fonts/yi_chuang_you_yuan.ttf")) {
                yiChuangTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/yi_chuang_you_yuan.ttf");
            }

            if (Utils.isFileExistedInAssets(this, "fonts/droidsans_bold.ttf")) {
                droidSansBoldTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/droidsans_bold.ttf");
            }

            AppInitializer.initialize(this);

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
    }
}
