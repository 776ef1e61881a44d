/*
 * Fresco calls process on every decoded bitmap of a request that carries this postprocessor,
 * blurring it with the two settings given at construction. The cache key is derived from those
 * settings.
 */
package com.iflytek.aichang.tv.widget;

import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Blurs a decoded image in place with Fresco's iterative box blur (the album page's blurred
 * background).
 */
public class IterativeBoxBlurPostProcessor extends BasePostprocessor {
    private final int iterations;
    private final int blurRadius;
    /**
     * Created on first request and reused after that.
     */
    private CacheKey cacheKey;

    public IterativeBoxBlurPostProcessor(int iterations, int blurRadius) {
        this.iterations = iterations;
        this.blurRadius = blurRadius;
    }

    @Override
    public void process(Bitmap bitmap) {
        IterativeBoxBlurFilter.boxBlurBitmapInPlace(bitmap, iterations, blurRadius);
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        if (cacheKey == null) {
            // The key text encodes both settings, for example 3 iterations with radius 10 gives
            // "i3r10", so processors with equal settings share cached results.
            cacheKey = new SimpleCacheKey("i" + iterations + "r" + blurRadius);
        }
        return cacheKey;
    }
}
