package com.iflytek.cache;

import java.io.File;
import java.io.IOException;

/**
 * DiskLruCache under the name some callers use (its Snapshot and Editor too).
 */
public class DiskStore extends DiskLruCache {

    protected DiskStore(File directory, int valueCount, long maxSize) throws IOException {
        super(directory, valueCount, maxSize);
    }
}
