/*
 * Request body that streams a file to OkHttp in chunks of up to 8 KB and reports a whole
 * percentage to a listener after each chunk is written. Length and content type come from the file
 * and the given MediaType.
 */
package com.iflytek.aichang.tv.helper.log;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class ProgressRequestBody extends RequestBody {
    private File file;
    private ProgressListener listener;
    private MediaType mediaType;

    public ProgressRequestBody(File file, MediaType mediaType, ProgressListener listener) {
        this.file = file;
        this.mediaType = mediaType;
        this.listener = listener;
    }

    @Override
    public final long contentLength() throws IOException {
        return file.length();
    }

    @Override
    public final MediaType contentType() {
        return mediaType;
    }

    /**
     * Opens the file on each write and closes it in the finally block, even when the sink throws.
     */
    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        long written = 0;
        Source source = Okio.source(file);
        try {
        Buffer buffer = new Buffer();
        long read;
        while ((read = source.read(buffer, 8*1024)) != -1) {
            sink.write(buffer, read);
            // Multiplying by 100 before the long division keeps whole percentages; for example
            // 8192 of 20480 bytes gives 40.
            final int progress = (int) (100 * written / total);
            listener.onProgress(progress);
            written += read;
        }
        } finally {
            source.close();
        }
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }
}
