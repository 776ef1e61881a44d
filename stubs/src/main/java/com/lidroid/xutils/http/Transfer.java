/*
 * Stand-in for the xUtils 2 HTTP client (com.lidroid.xutils), which is not served. Transfer: the
 * work of one request on the client's pool (used by HttpUtils).
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public final class Transfer {

    private static final Pattern FILE_NAME = Pattern.compile("filename\\*?=\"?(?:UTF-8'')?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);

    private Transfer() {
    }

    public static HttpHandler<File> download(Executor executor, final OkHttpClient client, final HttpMethod method,
                                             final String url, final String target, final boolean autoResume,
                                             final boolean autoRename, RequestCallBack<File> callback) {
        final HttpHandler<File> handler = new HttpHandler<File>(callback);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runDownload(client, handler, method, url, target, autoResume, autoRename);
            }
        });
        return handler;
    }

    public static HttpHandler<String> text(Executor executor, final OkHttpClient client, final HttpMethod method,
                                           final String url, final Map<String, String> fields, final String fileField,
                                           final List<File> files, RequestCallBack<String> callback) {
        final HttpHandler<String> handler = new HttpHandler<String>(callback);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runText(client, handler, method, url, fields, fileField, files);
            }
        });
        return handler;
    }

    private static HttpUrl parse(String url) {
        return url == null ? null : HttpUrl.parse(url);
    }

    private static void runDownload(OkHttpClient client, HttpHandler<File> handler, HttpMethod method, String url,
                                    String target, boolean autoResume, boolean autoRename) {
        if (handler.isCancelled()) {
            return;
        }
        handler.notifyStart();
        HttpUrl httpUrl = parse(url);
        if (httpUrl == null || target == null) {
            handler.notifyFailure(new HttpException("bad url or target: " + url), "bad url or target");
            return;
        }
        File file = new File(target);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long existing = autoResume && file.isFile() ? file.length() : 0L;
        Request.Builder builder = new Request.Builder().url(httpUrl).method(method.name(),
                method == HttpMethod.POST || method == HttpMethod.PUT ? RequestBody.create(null, new byte[0]) : null);
        if (existing > 0) {
            builder.header("RANGE", "bytes=" + existing + "-");
        }
        Call call = client.newCall(builder.build());
        handler.setCall(call);
        Response response = null;
        try {
            response = call.execute();
            int code = response.code();
            if (code >= 300) {
                handler.notifyFailure(new HttpException(code, response.message()), response.message());
                return;
            }
            boolean append = existing > 0 && code == 206;
            ResponseBody body = response.body();
            long bodyLength = body == null ? -1 : body.contentLength();
            long total = bodyLength < 0 ? -1 : bodyLength + (append ? existing : 0);
            long current = append ? existing : 0;
            InputStream in = body == null ? null : body.byteStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        if (handler.isCancelled()) {
                            return;
                        }
                        out.write(buffer, 0, count);
                        current += count;
                        handler.notifyLoading(total, current, false, false);
                    }
                }
            } finally {
                out.close();
            }
            handler.notifyLoading(total, current, false, true);
            File result = file;
            if (autoRename) {
                String name = serverFileName(response.header("Content-Disposition"));
                if (name != null) {
                    File renamed = new File(file.getParentFile(), name);
                    if (file.renameTo(renamed)) {
                        result = renamed;
                    }
                }
            }
            handler.notifySuccess(new ResponseInfo<File>(result, code, response.message(), total));
        } catch (IOException e) {
            if (!handler.isCancelled()) {
                handler.notifyFailure(new HttpException(e.getMessage(), e), String.valueOf(e.getMessage()));
            }
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private static String serverFileName(String disposition) {
        if (disposition == null) {
            return null;
        }
        Matcher matcher = FILE_NAME.matcher(disposition);
        if (!matcher.find()) {
            return null;
        }
        String name = new File(matcher.group(1).trim()).getName();
        return name.length() == 0 ? null : name;
    }

    private static void runText(OkHttpClient client, final HttpHandler<String> handler, HttpMethod method, String url,
                                Map<String, String> fields, String fileField, List<File> files) {
        if (handler.isCancelled()) {
            return;
        }
        handler.notifyStart();
        HttpUrl httpUrl = parse(url);
        if (httpUrl == null) {
            handler.notifyFailure(new HttpException("bad url: " + url), "bad url");
            return;
        }
        RequestBody body = null;
        if (fields != null || files != null) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (fields != null) {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    multipart.addFormDataPart(field.getKey(), field.getValue() == null ? "" : field.getValue());
                }
            }
            if (files != null) {
                for (File file : files) {
                    multipart.addFormDataPart(fileField, file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                }
            }
            body = new ProgressBody(multipart.build(), handler);
        } else if (method == HttpMethod.POST || method == HttpMethod.PUT) {
            body = RequestBody.create(null, new byte[0]);
        }
        Call call = client.newCall(new Request.Builder().url(httpUrl).method(method.name(), body).build());
        handler.setCall(call);
        Response response = null;
        try {
            response = call.execute();
            int code = response.code();
            String text = response.body() == null ? "" : response.body().string();
            if (code >= 300) {
                handler.notifyFailure(new HttpException(code, response.message()), text);
                return;
            }
            handler.notifySuccess(new ResponseInfo<String>(text, code, response.message(), text.length()));
        } catch (IOException e) {
            if (!handler.isCancelled()) {
                handler.notifyFailure(new HttpException(e.getMessage(), e), String.valueOf(e.getMessage()));
            }
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /** A request body that reports how much of it has been written. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final HttpHandler<?> handler;

        ProgressBody(RequestBody delegate, HttpHandler<?> handler) {
            this.delegate = delegate;
            this.handler = handler;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    handler.notifyLoading(total, written, true, written == total);
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
