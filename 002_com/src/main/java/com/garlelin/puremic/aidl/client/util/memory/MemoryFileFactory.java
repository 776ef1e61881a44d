package com.garlelin.puremic.aidl.client.util.memory;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.SharedMemory;

import com.garlelin.puremic.aidl.client.util.PuremicLog;

import java.io.FileDescriptor;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;

/**
 * Opens a shared memory region handed over by the audio service as a MemoryFile. MemoryFile has no
 * public way to wrap an existing descriptor, so a one-byte MemoryFile is made and given the
 * service's region and its mapping in place of its own (its own one-byte region is freed when it
 * is collected). The region is SharedMemory's own constructor over the descriptor, which stays
 * owned by the ParcelFileDescriptor.
 */
public class MemoryFileFactory {

    /**
     * @param fd   descriptor of the service's region; it is taken over by the returned file
     * @param size bytes to map
     * @param mode protection bits of the mapping (1 read, 2 write, 3 both)
     * @return the mapped file, or null when the region cannot be mapped
     */
    public static MemoryFile create(ParcelFileDescriptor fd, int size, int mode) {
        try {
            Constructor<SharedMemory> wrap = SharedMemory.class.getDeclaredConstructor(FileDescriptor.class);
            wrap.setAccessible(true);
            SharedMemory region = wrap.newInstance(fd.getFileDescriptor());
            ByteBuffer mapping = region.map(mode, 0, size);
            MemoryFile file = new MemoryFile("puremic", 1);
            ReflectUtil.setFieldValue("android.os.MemoryFile", file, "mSharedMemory", region);
            ReflectUtil.setFieldValue("android.os.MemoryFile", file, "mMapping", mapping);
            return file;
        } catch (Exception e) {
            PuremicLog.log("MemoryFileFactory.create failed: " + e);
            return null;
        }
    }
}
