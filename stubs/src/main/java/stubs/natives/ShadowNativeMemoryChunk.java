/*
 * Stand-in for the natives of Fresco's image pipeline library (libimagepipeline, outside code that has no build for this
 * host), as a Robolectric shadow of com.facebook.imagepipeline.memory.NativeMemoryChunk: the chunks that hold downloaded
 * images before decoding live in Java byte arrays, addressed as the native code addresses them.
 */
package stubs.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

@Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    /** Blocks by start address; addresses are never reused, with a gap after each block. */
    private static final TreeMap<Long, byte[]> BLOCKS = new TreeMap<>();
    private static long next = 0x10000;

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = next;
        BLOCKS.put(address, new byte[size]);
        next += size + 0x1000 - size % 0x1000 + 0x1000;
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        BLOCKS.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> block = block(address);
        System.arraycopy(block.getValue(), (int) (address - block.getKey()), array, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> block = block(address);
        System.arraycopy(array, offset, block.getValue(), (int) (address - block.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        Map.Entry<Long, byte[]> target = block(to);
        Map.Entry<Long, byte[]> source = block(from);
        System.arraycopy(source.getValue(), (int) (from - source.getKey()), target.getValue(), (int) (to - target.getKey()), count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> block = block(address);
        return block.getValue()[(int) (address - block.getKey())];
    }

    private static synchronized Map.Entry<Long, byte[]> block(long address) {
        Map.Entry<Long, byte[]> block = BLOCKS.floorEntry(address);
        if (block == null || address - block.getKey() > block.getValue().length) {
            throw new IllegalArgumentException("no chunk at " + address);
        }
        return block;
    }
}
