/*
 * Stand-in for the bitmap native of Fresco's image pipeline library (libimagepipeline, outside code that has no build for
 * this host), as a Robolectric shadow of com.facebook.imagepipeline.nativecode.Bitmaps: the rows of pixels are copied from
 * one bitmap to the other with the platform's Bitmap (the callers have checked that both have one size and config).
 */
package stubs.natives;

import android.graphics.Bitmap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.facebook.imagepipeline.nativecode.Bitmaps", isInAndroidSdk = false)
public class ShadowBitmaps {

    @Implementation
    protected static void nativeCopyBitmap(Bitmap dest, int destStride, Bitmap src, int srcStride, int rows) {
        int width = src.getWidth();
        int[] pixels = new int[width * rows];
        src.getPixels(pixels, 0, width, 0, 0, width, rows);
        dest.setPixels(pixels, 0, width, 0, 0, width, rows);
    }
}
