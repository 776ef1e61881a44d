/*
 * Holds the listener used for log uploads, which only writes each reported percentage to the
 * Android log.
 */
package com.iflytek.aichang.tv.helper.log;

import android.util.Log;

public final class UploadUtil {
    static final class ProgressLogger implements ProgressRequestBody.ProgressListener {
        @Override
        public final void onProgress(int progress) {
            Log.i("UploadUtil", "progress=" + progress);
        }
    }
}
