package com.garlelin.puremic.aidl.client.util.memory;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.SharedMemory;

import com.garlelin.puremic.aidl.client.util.PuremicLog;

import java.nio.ByteBuffer;

/**
 * Opens a shared memory region handed over by the audio service as a MemoryFile. MemoryFile has no
 * public way to wrap an existing descriptor, so a one-byte MemoryFile is made, closed, and given
 * the service's region and its mapping in place of its own.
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
            SharedMemory region = SharedMemory.fromFileDescriptor(fd);
            ByteBuffer mapping = region.map(mode, 0, size);
            MemoryFile file = new MemoryFile("puremic", 1);
            file.close();
            ReflectUtil.setFieldValue("android.os.MemoryFile", file, "mSharedMemory", region);
            ReflectUtil.setFieldValue("android.os.MemoryFile", file, "mMapping", mapping);
            return file;
        } catch (Exception e) {
            PuremicLog.log("MemoryFileFactory.create failed: " + e);
            return null;
        }
    }
}
