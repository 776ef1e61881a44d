/*
 * Stand-in for the native AAC encoder (libaac-encoder, outside code), as a Robolectric shadow of
 * the app's com.iflytek.media.codec.AACEncoder. init takes its arguments in the order the app's
 * sound writers pass them: bit rate, channels, sample rate, bits per sample, output file. The
 * ADTS stream is written by AdtsWriter (see there: frames of the PCM's length and the bit rate's size,
 * no spectral data).
 */
package stubs.natives;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

@Implements(className = "com.iflytek.media.codec.AACEncoder", isInAndroidSdk = false)
public class ShadowAACEncoder {
    private static final String TAG = "AACEncoder";
    private AdtsWriter writer;

    @Implementation
    protected void init(int bitRate, int channels, int sampleRate, int bitsPerSample, String outFile) {
        try {
            writer = new AdtsWriter(outFile, sampleRate, channels, bitsPerSample, bitRate);
        } catch (Exception e) {
            Log.e(TAG, "init", e);
            writer = null;
        }
    }

    @Implementation
    protected void encode(byte[] data, int size) {
        if (writer == null || data == null) {
            return;
        }
        try {
            writer.write(Math.min(size, data.length));
        } catch (IOException e) {
            Log.e(TAG, "encode", e);
        }
    }

    /** Voice and song of the same format; the stream keeps their common length. */
    @Implementation
    protected void encodeMix(byte[] data, byte[] localSong, int size) {
        if (data != null && localSong != null) {
            encode(data, Math.min(size, Math.min(data.length, localSong.length)));
        }
    }

    @Implementation
    protected void uninit() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                Log.e(TAG, "uninit", e);
            }
            writer = null;
        }
    }
}
