/*
 * Supplies Fresco image data sources for one fixed Uri. Each get call makes a new wrapper source,
 * starts a decoded-image fetch for the Uri, and subscribes the wrapper to it on AsyncTask's thread
 * pool. The fetch's results and failures are therefore copied onto the wrapper, and closing the
 * wrapper also closes the fetch.
 */
package com.iflytek.aichang.tv.app;

import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.AbstractDataSource;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

public class MyDataSourceSupplier implements Supplier<DataSource<CloseableReference<CloseableImage>>> {
    private Uri uri;
    /**
     * Only the most recently created wrapper is kept here.
     */
    private MyDataSource dataSource;

    public MyDataSourceSupplier(Uri uri) {
        this.uri = uri;
    }

    @Override
    public DataSource<CloseableReference<CloseableImage>> get() {
        dataSource = new MyDataSource();

        if (dataSource.source != null) {
            dataSource.source.close();
            dataSource.source = null;
        }

        // With a null Uri the wrapper is returned without a fetch, so it never gets a result or a
        // failure from this class.
        if (uri != null && !dataSource.isClosed()) {
            dataSource.source = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), null);
            dataSource.source.subscribe(dataSource.newSubscriber(), AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return dataSource;
    }

    class MyDataSource extends AbstractDataSource<CloseableReference<CloseableImage>> {
        DataSource<CloseableReference<CloseableImage>> source;

        // Forwards the pipeline's result or failure to this data source
        BaseDataSubscriber<CloseableReference<CloseableImage>> newSubscriber() {
            return new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                @Override
                protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // Intermediate results pass through with isFinished false; the final result
                    // finishes the wrapper.
                    MyDataSource.this.setResult(dataSource.getResult(), dataSource.isFinished());
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    MyDataSource.this.setFailure(dataSource.getFailureCause());
                }
            };
        }

        @Override
        protected void closeResult(@Nullable CloseableReference<CloseableImage> result) {
            // Releases each result reference the wrapper lets go of.
            CloseableReference.closeSafely(result);
        }

        @Nullable
        @Override
        public CloseableReference<CloseableImage> getResult() {
            // Each caller gets its own clone and must close it; when there is no result yet, null
            // is returned.
            return CloseableReference.cloneOrNull(super.getResult());
        }

        @Override
        public boolean close() {
            // Closing the wrapper closes the upstream fetch first, so its image is released as
            // well.
            if(source != null){
                source.close();
                source = null;
            }
            return super.close();
        }
    }
}
