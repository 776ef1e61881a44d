package com.iflytek.aichang.tv.controller;

import java.io.File;

/**
 * Download callback for the splash image. On success the file goes to the manager for decoding.
 */
final class SplashImageCallback extends com.f.a.c.a.d<File> {
    final OutJumpManager manager;

    SplashImageCallback(OutJumpManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(com.f.a.c.d<File> response) {
        manager.loadSplashBitmap(response.a);
    }

    /**
     * A failed download is ignored, and any bitmap already decoded from the cache stays.
     */
    @Override
    public final void onFailure(com.f.a.b.b_2 error, String errorMsg) {
    }
}
