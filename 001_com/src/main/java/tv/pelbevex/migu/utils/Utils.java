/*
 * Gathers static helpers the app shares: opening the message box activity, package version and
 * name lookups through the application instance, the MAC address, connectivity polling, a phone
 * number check, the manifest channel, asset existence and an HTTP status probe. The only state
 * kept is a compiled phone pattern and one Gson. isNetworkAvailable sleeps between reads and
 * getCode opens a connection, so both block the calling thread.
 */
package tv.pelbevex.migu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.regex.Pattern;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.activities.DialogActivity;

public final class Utils {
    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more. 13812345678 matches, while
     * 12812345678 and any 12-digit number do not.
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Gson GSON = new Gson();

    private Utils() {
    }

    /**
     * Shows the message box (DialogActivity) for three seconds; a warning gets the warning icon.
     */
    public static void showMessage(Context context, String message, boolean isWarning) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra("message_string", message);
        intent.putExtra("message_is_warning", isWarning);
        // Starting an activity from a context that is not an Activity, such as the application or
        // a service, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showMessage(Context context, int messageResId, boolean isWarning) {
        showMessage(context, context.getString(messageResId), isWarning);
    }

    /** The object's public fields as JSON, for toString. */
    public static String logObject(Object object) {
        return GSON.toJson(object);
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Looks up this app's own package with no extra flags. NameNotFoundException becomes null,
     * which getVersionCode turns into 0 and getVersionName into an empty string.
     */
    private static PackageInfo packageInfo() {
        MyApplication app = MyApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getPackageName() {
        return MyApplication.getInstance().getPackageName();
    }

    /**
     * The MAC address of the wired or else the wireless interface, as "aa:bb:cc:dd:ee:ff"; "" when
     * the device shows none.
     */
    public static String getMacAddress() {
        // eth0 is searched over the full interface list before wlan0, so a wired address wins when
        // both exist. An exception while listing interfaces ends the search with "" without trying
        // the next name.
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    byte[] mac = nif.getHardwareAddress();
                    if (!name.equals(nif.getName()) || mac == null || mac.length == 0) {
                        continue;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        // %02x prints each byte as two lowercase hex digits, negative bytes
                        // included, so 0x0A gives 0a and 0xFF gives ff.
                        sb.append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /** The app's and the crash report's name for {@link #getMacAddress}. */
    public static String getMac() {
        return getMacAddress();
    }

    /**
     * True when a network is connected; the state is read up to attempts times before giving up.
     */
    public static boolean isNetworkAvailable(Context context, int attempts) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // There is always at least one read, even when attempts is 0 or negative. With attempts 3
        // the state is read at about 0, 1 and 2 seconds, so a missing network costs about two
        // seconds.
        for (int i = 0; i < Math.max(attempts, 1); i++) {
            if (i > 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored for the caller, and the check gives up as not
                    // connected.
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        return phoneNumber != null && PHONE_NUMBER.matcher(phoneNumber).matches();
    }

    /**
     * Reads the UMENG_CHANNEL meta-data of the manifest into the application's channel.
     */
    public static String getChannelFromManifest(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // If the meta-data lacks the key, getString returns null, which replaces any
                // channel already set. A missing meta-data bundle leaves the channel as it was.
                MyApplication.getInstance().channel = info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only printed, and the method still returns the stored channel.
            e.printStackTrace();
        }
        return MyApplication.getInstance().channel;
    }

    public static boolean isFileExistedInAssets(Context context, String path) {
        try {
            // Opening the asset is the existence test; the stream is closed at once and any
            // failure reads as absent.
            InputStream in = context.getAssets().open(path);
            in.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The HTTP status the URL answers with, as text ("404"), or the failure's class name when it
     * cannot be reached. Runs on the caller's thread.
     */
    public static String getCode(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The connection gets five seconds to connect and five to read. A host that does not
            // answer yields the exception's simple name, e.g. SocketTimeoutException.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            return String.valueOf(conn.getResponseCode());
        } catch (Exception e) {
            return e.getClass().getSimpleName();
        } finally {
            if (conn != null) {
                // The disconnect runs on success and failure alike.
                conn.disconnect();
            }
        }
    }
}
