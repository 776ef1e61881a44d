/*
 * Configures Fresco and loads images into SimpleDraweeViews; initialize must run once before any
 * load. Plain loads go through loadUri. Sized loads go through loadResizedWithListener, which asks
 * the listed picture hosts for the size in the URL query and otherwise lets Fresco downsample with
 * ResizeOptions. In both plain and sized loads, URIs without ".png" are decoded as RGB_565. Other
 * helpers apply blur or corner radii, or fetch a decoded image without a view.
 */
package com.iflytek.aichang.tv.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoHelper {

    /**
     * 16 * 1024 * 1024 = 16,777,216 bytes. It is used as the memory-cache byte limits and as the
     * disk cache maximum.
     */
    private static int cacheSize =16*1024*1024;

    public static void initialize(Context context){
        // The cache holds up to 256 bitmaps and 16 MiB. The eviction queue is limited only by
        // bytes, since its entry count and the per-entry size are Integer.MAX_VALUE.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                cacheSize,// Max total size of elements in the cache
                256,                     // Max entries in the cache
                cacheSize,// Max total size of elements in eviction queue
                Integer.MAX_VALUE,                     // Max entries in eviction queue
                Integer.MAX_VALUE);                    // Max cache entry size

        ImagePipelineConfig.Builder builder=ImagePipelineConfig.newBuilder(context);
        DiskCacheConfig diskCacheConfig= DiskCacheConfig.newBuilder(context).
                setBaseDirectoryPath(context.getApplicationContext().getCacheDir()).
                setBaseDirectoryName("image_cache").
                setMaxCacheSize(cacheSize).
                build();
        // The supplier returns the same params object on every call, so the limits do not change
        // at runtime.
        builder.setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        });
        builder.setMainDiskCacheConfig(diskCacheConfig);
        Fresco.initialize(context, builder.build());
    }

    public static void load(SimpleDraweeView dv, String url){
        FrescoHelper.loadWithListener(dv,url,null);
    }

    public static void loadResource(SimpleDraweeView dv, int resId){
        FrescoHelper.loadWithListener(dv, "res:///" + resId, null);
    }

    public static void loadWithListener(SimpleDraweeView dv, String url, ControllerListener listener){
        // A null or empty url leaves the view untouched, so it keeps whatever it showed before.
        if(!TextUtils.isEmpty(url)) loadUri(dv, Uri.parse(url),listener);
    }

    private static void loadUri(SimpleDraweeView dv, Uri uri, ControllerListener listener) {
        if (null == dv) return;
        // The ".png" test is a substring check on the whole URI, so ".png" anywhere, query
        // included, takes the default branch. RGB_565 uses 2 bytes per pixel instead of 4 and has
        // no alpha channel; PNGs keep the default config.
        if (uri!=null && !uri.toString().contains(".png")) {
            // 图片颜色空间修改为RGB565
            ImageDecodeOptions options = ImageDecodeOptions.newBuilder()
                    .setBitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setImageDecodeOptions(options)
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setControllerListener(listener)
                    .setAutoPlayAnimations(true)
                    .build();
            dv.setController(controller);
        } else {
            // The PNG path, or a null uri, uses setUri with no decode options.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setControllerListener(listener)
                    .setAutoPlayAnimations(true)
                    .build();
            dv.setController(controller);
        }
    }

    public static void loadResized(SimpleDraweeView dv, String url, int width, int height) {
        loadResizedWithListener(dv,url,width,height,null);
    }

    public static void loadResizedUri(SimpleDraweeView dv, Uri uri, int width, int height) {
        loadResizedUriWithListener(dv,uri,width,height,null);
    }

    public static void loadResizedWithListener(SimpleDraweeView dv, String url, int width, int height, ControllerListener listener) {
        // The else pairs with the inner if. An empty url loads nothing. A url from one of the
        // three listed hosts gets its size in the query and no ResizeOptions. Any other url is
        // downsampled on decode.
        if (!TextUtils.isEmpty(url))
            if (url.contains("cdn.picture-host.example")
                    ||url.contains("tvcdn.picture-host.example")
                    ||url.contains("portal.picture-host.example")) {
                // Example: ".../a.jpg?w=100&h=200" at 300x400 becomes ".../a.jpg?w=300&h=400".
                // Only a ?w=N&h=N at the very end is removed, and the "=" after h is optional.
                // Otherwise the size query is appended to the URL as it stands.
                url = url.replaceAll("\\?w=\\d+&h=?\\d+$", "") + "?w=" + width + "&h=" + height;
                loadUri(dv, Uri.parse(url), listener);
            } else {
                loadResizedUriWithListener(dv, Uri.parse(url), width, height, listener);
            }
    }

    /**
     * Uses the same host check and rewrite as loadResizedWithListener but only returns the URL.
     * url must not be null, and URLs from other hosts come back unchanged.
     */
    public static String resizeUrl(String url, int width, int height){
        if (url.contains("cdn.picture-host.example")
                ||url.contains("tvcdn.picture-host.example")
                ||url.contains("portal.picture-host.example")) {
            url = url.replaceAll("\\?w=\\d+&h=?\\d+$", "") + "?w=" + width + "&h=" + height;
        }
        return url;
    }

    private static void loadResizedUriWithListener(SimpleDraweeView dv, Uri uri, int width, int height, ControllerListener listener) {
        if (null == dv) return;
        ImageDecodeOptions options;
        if (uri!=null && !uri.toString().contains(".png")) {
            // The preview frame is decoded on both branches; only the bitmap config depends on the
            // ".png" check.
            options = ImageDecodeOptions.newBuilder()
                    .setDecodePreviewFrame(true)
                    .setBitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        } else {
            options = ImageDecodeOptions.newBuilder()
                    .setDecodePreviewFrame(true)
                    .build();
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setImageDecodeOptions(options)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setControllerListener(listener)
                .setAutoPlayAnimations(true)
                .build();
        dv.setController(controller);
    }

    /**
     * Loads url through FastBlurPostprocessor with no resizing and no RGB_565. simpleDraweeView
     * must not be null, and an empty url does nothing.
     */
    public static void loadBlurred(SimpleDraweeView simpleDraweeView,String url){
        if (!TextUtils.isEmpty(url)) {
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setPostprocessor(new FastBlurPostprocessor())
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .build();
            simpleDraweeView.setController(controller);
        }
    }

    public static void setCornerRadii(SimpleDraweeView dv, float topLeft, float topRight, float bottomRight, float bottomLeft){
        if(dv != null) {
            GenericDraweeHierarchy hierarchy = dv.getHierarchy();
            // Expects the hierarchy to already have rounding params. They are changed in place and
            // passed back to setRoundingParams so the hierarchy applies them.
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            roundingParams.setCornersRadii(topLeft,topRight,bottomRight,bottomLeft);
            hierarchy.setRoundingParams(roundingParams);
        }
    }

    public static void setCornerRadiiWithPlaceholder(SimpleDraweeView dv, float topLeft, float topRight, float bottomRight, float bottomLeft,int placeholderResId){
        if(dv != null) {
            GenericDraweeHierarchy hierarchy = dv.getHierarchy();
            // The placeholder is cleared before the rounding change and set again from
            // placeholderResId afterward, so it is re-added after the corner radii change.
            hierarchy.setPlaceholderImage (null);
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            roundingParams.setCornersRadii(topLeft,topRight,bottomRight,bottomLeft);
            hierarchy.setRoundingParams(roundingParams);
            hierarchy.setPlaceholderImage(placeholderResId);
        }
    }

    public static void fetchDecoded(String url,Context context,int reqWidth,int reqHeight, BaseDataSubscriber dataSubscriber){
         // The URL is rewritten first for the listed hosts, and ResizeOptions still apply, so
         // images from other hosts are downsampled on decode. url must not be null.
         url = resizeUrl(url,reqWidth,reqHeight);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(false)
                .setImageDecodeOptions(
                        new ImageDecodeOptionsBuilder().setBitmapConfig(Bitmap.Config.RGB_565).build()
                ).setResizeOptions(new ResizeOptions(reqWidth,reqHeight)).build();

        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest,context);

        // CallerThreadExecutor runs the subscriber callbacks on whichever thread finishes the
        // fetch, which is not necessarily the main thread.
        dataSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());
    }
}
