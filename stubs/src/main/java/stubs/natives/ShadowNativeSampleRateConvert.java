/*
 * Stand-in for the native sample-rate converter (libsamplerateconvert, outside code), as a
 * Robolectric shadow of the app's com.iflytek.pcm.NativeSampleRateConvert: 44.1 kHz and
 * 22.05 kHz mono 16-bit PCM to 16 kHz (Resampler). init starts a new stream, uninit ends it.
 */
package stubs.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.iflytek.pcm.NativeSampleRateConvert", isInAndroidSdk = false)
public class ShadowNativeSampleRateConvert {
    private static Resampler from44k;
    private static Resampler from22k;

    @Implementation
    protected static synchronized boolean init() {
        from44k = new Resampler(44100);
        from22k = new Resampler(22050);
        return true;
    }

    @Implementation
    protected static synchronized void uninit() {
        from44k = null;
        from22k = null;
    }

    @Implementation
    protected static synchronized byte[] convert44KTo16K(byte[] data, int lengthInBytes) {
        if (from44k == null) {
            init();
        }
        return from44k.convert(data, lengthInBytes);
    }

    @Implementation
    protected static synchronized byte[] convert22KTo16K(byte[] data, int lengthInBytes) {
        if (from22k == null) {
            init();
        }
        return from22k.convert(data, lengthInBytes);
    }
}
