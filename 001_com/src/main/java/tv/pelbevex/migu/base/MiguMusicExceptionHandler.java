/*
 * Handles uncaught exceptions for the process. On a crash it logs the full stack trace through
 * Logger and finishes the main activity. It then gathers app and device details into a CrashInfo,
 * serializes them with Gson, and URL-encodes the result onto the crash-report query string.
 * Finally it passes the exception to the handler that was the default when this one was built.
 * sendCrashInfo performs a GET with short timeouts and logs the reply.
 */
package tv.pelbevex.migu.base;

import android.os.Build;
import android.util.Log;

import com.common.log.Logger;
import com.google.gson.Gson;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.newappui.activities.MainActivity;
import tv.pelbevex.migu.utils.Utils;

public class MiguMusicExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler mDefaultUEH;
    private static final String URL_CRASH_GET = "http://crash-report.example/api/v2/errorLog?content=";
    private static final String TAG = "CrashHandler";

    public MiguMusicExceptionHandler() {
        // The previous handler is read at construction time, so it is whichever default existed
        // before this instance is installed. Forwarding to it at the end lets the normal crash
        // handling still run.
        mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter errs = new StringWriter();
        PrintWriter printWriter = new PrintWriter(errs);
        // Printing into a StringWriter captures the same text a console trace would show,
        // including causes.
        throwable.printStackTrace(printWriter);
        Logger.log("MiguMusicExceptionHandler", errs.toString());
        MainActivity.instance.finish();
        CrashInfo info = composeCrashInfo(throwable);
        Gson gson = new Gson();
        String json = gson.toJson(info);
        final StringBuilder url = new StringBuilder(URL_CRASH_GET);
        // Encoding makes the JSON text, with its quotes, braces and spaces, usable as the value of
        // the content parameter.
        url.append(URLEncoder.encode(json));
        // When there was no earlier handler, nothing is forwarded and the method simply returns.
        if (mDefaultUEH != null) {
            mDefaultUEH.uncaughtException(thread, throwable);
        }
    }

    private CrashInfo composeCrashInfo(Throwable e) {
        CrashInfo info = new CrashInfo();
        info.versionCode = Utils.getVersionCode()+"";
        info.versionName = Utils.getVersionName();
        info.channel = MyApplication.getInstance().getChannel();
        info.message = e.getMessage();
        info.osVersion = Build.VERSION.RELEASE;
        info.manufacturer = Build.MANUFACTURER;
        info.stackTrace = e.getStackTrace();
        info.model = Build.MODEL;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The time is device local time in yyyy-MM-dd HH:mm:ss form, with no zone.
        info.time = format.format(new Date());
        info.mac = Utils.getMac();
        return info;
    }

    private void sendCrashInfo(String url, CrashCallback callback) {
        try {
            HttpGet httpGet = new HttpGet(url);
            HttpParams params = new BasicHttpParams();
            // The connect wait and the read wait are each capped at 3000 ms.
            HttpConnectionParams.setConnectionTimeout(params, 3000);
            HttpConnectionParams.setSoTimeout(params, 3000);
            DefaultHttpClient httpclient = new DefaultHttpClient(params);
            HttpResponse response = httpclient.execute(httpGet);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                String content = EntityUtils.toString(entity);
                Log.d(TAG, content);

            } else {
                Log.e(TAG, "http get error");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static interface CrashCallback {
    }

    /**
     * Gson writes these public fields by name. stackTrace becomes an array of objects, one per
     * frame, each holding that frame's fields.
     */
    public static final class CrashInfo {
        public String versionCode;
        public String versionName;
        public String channel;
        public String message;
        public String osVersion;
        public String manufacturer;
        public StackTraceElement stackTrace[];
        public String model;
        public String time;
        public String mac;
    }

}
