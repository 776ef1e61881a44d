/*
 * Stand-in for the natives of Fresco's JPEG transcoder (libnative-imagetranscoder, outside code that has no build for this
 * host), as a Robolectric shadow of com.facebook.imagepipeline.nativecode.NativeJpegTranscoder: the JPEG is decoded,
 * scaled by numerator/8, turned (angle or EXIF orientation) and written again as JPEG with the platform's Bitmap.
 */
package stubs.natives;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Implements(className = "com.facebook.imagepipeline.nativecode.NativeJpegTranscoder", isInAndroidSdk = false)
public class ShadowNativeJpegTranscoder {

    @Implementation
    protected static void nativeTranscodeJpeg(InputStream in, OutputStream out, int rotationAngle, int scaleNumerator,
            int quality) throws IOException {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngle);
        transcode(in, out, matrix, scaleNumerator, quality);
    }

    @Implementation
    protected static void nativeTranscodeJpegWithExifOrientation(InputStream in, OutputStream out, int exifOrientation,
            int scaleNumerator, int quality) throws IOException {
        Matrix matrix = new Matrix();
        if (exifOrientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL || exifOrientation == ExifInterface.ORIENTATION_FLIP_VERTICAL
                || exifOrientation == ExifInterface.ORIENTATION_TRANSPOSE || exifOrientation == ExifInterface.ORIENTATION_TRANSVERSE) {
            matrix.postScale(-1, 1); // mirrored orientations: flip, then turn as the plain ones
        }
        int[] angles = {0, 0, 0, 180, 180, 270, 90, 90, 270};
        matrix.postRotate(angles[exifOrientation]);
        transcode(in, out, matrix, scaleNumerator, quality);
    }

    private static void transcode(InputStream in, OutputStream out, Matrix matrix, int scaleNumerator, int quality)
            throws IOException {
        Bitmap source = BitmapFactory.decodeStream(in);
        if (source == null) {
            throw new IOException("not a decodable JPEG");
        }
        matrix.preScale(scaleNumerator / 8f, scaleNumerator / 8f);
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        result.compress(Bitmap.CompressFormat.JPEG, quality, out);
    }
}
