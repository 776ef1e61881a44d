/*
 * Eager singleton whose two download overloads pass their arguments unchanged to the shared client
 * from ClientHolder.getClient and return that client's HttpHandler.
 */
package com.iflytek.aichang.util;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 文件下载：共用 ClientHolder 的下载客户端
 */
public final class FileHttpManager {

    private static final FileHttpManager INSTANCE = new FileHttpManager();

    private FileHttpManager() {
    }

    public static FileHttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param callback 可为 null（只下载，不关心结果）
     */
    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
        return ClientHolder.getClient().download(url, target, callback);
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callback) {
        // autoResume and autoRename are forwarded as given; the three-argument overload leaves
        // them to the client's own download overload.
        return ClientHolder.getClient().download(url, target, autoResume, autoRename, callback);
    }
}
