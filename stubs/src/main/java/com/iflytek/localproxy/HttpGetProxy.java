/*
 * Stand-in for the vendor's local streaming proxy com.iflytek.localproxy.HttpGetProxy (a native
 * proxy that buffers a remote song into files while the player reads it from localhost; not in
 * the repo, not served). This stand-in runs no proxy: the local URL it gives is the source URL,
 * and the buffer directory it is given is made ready.
 */
package com.iflytek.localproxy;

import android.content.Context;

import java.io.File;

public class HttpGetProxy {
    private String sourceUrl;
    private File bufferDir;

    /**
     * bufferDir: where the proxy keeps its buffer files; url: the remote source; bufferSize and
     * maxFiles: the size of each buffer file (KB) and how many are kept; preload: start at once.
     */
    public void setPaths(String bufferDir, String url, int bufferSize, int maxFiles, Context context, boolean preload) {
        this.sourceUrl = url;
        this.bufferDir = new File(bufferDir);
        this.bufferDir.mkdirs();
    }

    public String getLocalURL() {
        return sourceUrl;
    }

    public void stopProxy() {
        sourceUrl = null;
        bufferDir = null;
    }
}
