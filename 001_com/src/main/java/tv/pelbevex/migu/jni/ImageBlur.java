/*
 * Loads the JNI_ImageBlur native library and exposes a native bitmap blur taking a radius.
 */
package tv.pelbevex.migu.jni;

public class ImageBlur {

    static {
        System.loadLibrary("JNI_ImageBlur");
    }

    public native static void blurBitMap(Object bitmap, int rad);
}
