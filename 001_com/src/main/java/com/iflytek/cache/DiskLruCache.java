/*
 * Cache state lives only in the directory: the entries map and size are rebuilt from the file
 * listing at construction, each entry's length and age are read from its files when asked, and no
 * journal is written. get touches the files' modification times, which trimToSize later sorts on;
 * commit swaps in an Editor's files, updates size and trims at once, while flush trims only when
 * called. get, edit, remove, flush, size and commit are synchronized on the cache, and Editor and
 * Snapshot hold no lock between calls.
 */
package com.iflytek.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 按文件存放的 LRU 缓存：每个条目有 valueCount 个文件（目录中的 key.0、key.1 ...），
 * 提交时把已下载好的文件移入缓存目录。最近使用时间记在文件的修改时间上，总大小超过
 * maxSize 时删除最久未用的条目。
 */
public class DiskLruCache {

    /**
     * Keys become file names, so only lowercase letters, digits, _ and - are allowed, 1 to 120
     * characters; with no dot allowed, the last dot in a name always separates key from index, as
     * in song_12.0.
     */
    private static final Pattern LEGAL_KEY = Pattern.compile("[a-z0-9_-]{1,120}");

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private final Map<String, Entry> entries = new HashMap<String, Entry>();
    /**
     * Sum of the file lengths of tracked entries as measured when each was added; readEntries does
     * not trim, so it can start above maxSize until the next commit or flush.
     */
    private long size;

    protected DiskLruCache(File directory, int valueCount, long maxSize) throws IOException {
        // Zero or negative values are rejected before any file is touched.
        if (valueCount <= 0 || maxSize <= 0) {
            throw new IllegalArgumentException("valueCount and maxSize must be positive");
        }
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        // Only a directory that is still absent after mkdirs is fatal; an existing directory is
        // reused with its files.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        readEntries();
    }

    public static DiskLruCache open(File directory, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    /** 启动时从目录中恢复条目；不完整的条目删除 */
    private void readEntries() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        Map<String, Integer> counts = new HashMap<String, Integer>();
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // Names with no dot or a leading dot and non-files are skipped, as are names whose
            // suffix is not a number or is at least valueCount.
            if (dot <= 0 || !file.isFile()) {
                continue;
            }
            String key = name.substring(0, dot);
            Integer index = parseIndex(name.substring(dot + 1));
            if (index == null || index >= valueCount) {
                continue;
            }
            Integer count = counts.get(key);
            counts.put(key, count == null ? 1 : count + 1);
        }
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            Entry entry = new Entry(count.getKey());
            // An entry is kept only with exactly valueCount files: with valueCount 2, a.0 and a.1
            // make entry a, while a lone b.0 is treated as unfinished and its files are deleted.
            if (count.getValue() == valueCount) {
                entries.put(entry.key, entry);
                size += entry.length();
            } else {
                entry.delete();
            }
        }
    }

    private static Integer parseIndex(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void validateKey(String key) {
        if (key == null || !LEGAL_KEY.matcher(key).matches()) {
            throw new IllegalArgumentException("keys must match [a-z0-9_-]{1,120}: \"" + key + "\"");
        }
    }

    public File getDirectory() {
        return directory;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public synchronized long size() {
        return size;
    }

    /**
     * @return 条目的快照；没有该条目（或文件已被删掉）时为 null
     */
    public synchronized Snapshot get(String key) throws IOException {
        validateKey(key);
        Entry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        File[] files = new File[valueCount];
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            files[i] = entry.file(i);
            // A value file deleted outside the cache drops the whole entry; remove subtracts only
            // the lengths still present on disk.
            if (!files[i].isFile()) {
                remove(key);
                return null;
            }
            // Touching each file on read is what records use; lastUsed reads file 0's time, so the
            // LRU order follows reads and commits.
            files[i].setLastModified(now);
        }
        return new Snapshot(key, files);
    }

    public synchronized Editor edit(String key) throws IOException {
        validateKey(key);
        // Each call returns a new Editor with no per-key lock, so two editors for one key can both
        // commit and the later commit replaces the earlier entry.
        return new Editor(key);
    }

    public synchronized boolean remove(String key) {
        validateKey(key);
        Entry entry = entries.remove(key);
        if (entry == null) {
            return false;
        }
        // Size is reduced before the files are deleted, since length reads them from disk.
        size -= entry.length();
        entry.delete();
        return true;
    }

    /** 删除最久未用的条目直到总大小不超过 maxSize */
    public synchronized void flush() {
        trimToSize();
    }

    private void trimToSize() {
        if (size <= maxSize) {
            return;
        }
        // Sorting a copy lets remove change the map during the loop. Example: maxSize 100 with A
        // of 60 bytes used first, then B of 50 and C of 30, size 140; removing A leaves 80 and the
        // loop stops.
        List<Entry> byAge = new ArrayList<Entry>(entries.values());
        Collections.sort(byAge, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                long ta = a.lastUsed();
                long tb = b.lastUsed();
                return ta < tb ? -1 : (ta == tb ? 0 : 1);
            }
        });
        for (Entry entry : byAge) {
            if (size <= maxSize) {
                break;
            }
            remove(entry.key);
        }
    }

    private synchronized void commit(String key, File[] sources) throws IOException {
        for (int i = 0; i < valueCount; i++) {
            // All sources are checked before the old entry is touched, so a missing file throws
            // and leaves the previous entry in place.
            if (sources[i] == null || !sources[i].isFile()) {
                throw new IOException("value " + i + " of " + key + " has no file");
            }
        }
        // From here on, a failing move throws with the old entry already deleted and the key
        // absent from entries.
        Entry old = entries.remove(key);
        if (old != null) {
            size -= old.length();
            old.delete();
        }
        Entry entry = new Entry(key);
        for (int i = 0; i < valueCount; i++) {
            // A rename keeps the source file's modification time, so a committed entry's age for
            // trimming is that time rather than the commit time; copied files get the time of the
            // copy.
            moveFile(sources[i], entry.file(i));
        }
        entries.put(key, entry);
        size += entry.length();
        // Trimming right after adding can evict the new entry itself when its file time makes it
        // the least recently used.
        trimToSize();
    }

    private static void moveFile(File from, File to) throws IOException {
        if (from.getAbsoluteFile().equals(to.getAbsoluteFile())) {
            return;
        }
        if (to.exists() && !to.delete()) {
            throw new IOException("cannot replace " + to);
        }
        // Rename is tried first; when it fails, for example across filesystems, the bytes are
        // copied in 8 KB blocks instead.
        if (from.renameTo(to)) {
            return;
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        // The source is deleted only after a full copy; a failed delete is ignored and leaves the
        // source behind.
        from.delete();
    }

    /**
     * Holds only the key; paths, sizes and ages are all read from disk on each call, so they
     * reflect the directory at that moment.
     */
    private final class Entry {
        final String key;

        Entry(String key) {
            this.key = key;
        }

        File file(int index) {
            return new File(directory, key + "." + index);
        }

        long length() {
            long total = 0;
            for (int i = 0; i < valueCount; i++) {
                total += file(i).length();
            }
            return total;
        }

        long lastUsed() {
            // Only value 0's modification time stands for the entry's last use.
            return file(0).lastModified();
        }

        void delete() {
            for (int i = 0; i < valueCount; i++) {
                // Deletion results are ignored.
                file(i).delete();
            }
        }
    }

    /** 条目的文件 */
    public static final class Snapshot {
        public final String key;
        public final File[] files;

        Snapshot(String key, File[] files) {
            this.key = key;
            this.files = files;
        }

        public File getFile(int index) {
            return files[index];
        }

        /**
         * Nothing to release: the snapshot holds no stream or lock, so a later remove, trim or
         * commit can delete its files while a caller still uses them.
         */
        public void close() {
        }
    }

    /** 一次写入：为每个值指定一个已写好的文件，commit 时移入缓存 */
    public final class Editor {
        private final String key;
        /**
         * Sized from the owning cache's valueCount, so set throws ArrayIndexOutOfBoundsException
         * for an index outside 0 to valueCount - 1.
         */
        private final File[] sources = new File[valueCount];
        private boolean done;

        Editor(String key) {
            this.key = key;
        }

        public void set(int index, File file) {
            sources[index] = file;
        }

        /**
         * Shorthand for single-value caches such as DiskCache's.
         */
        public void setFile(File file) {
            set(0, file);
        }

        public void commit() throws IOException {
            if (done) {
                throw new IllegalStateException("already committed or aborted");
            }
            // done is set before committing, so an editor whose commit threw cannot be committed
            // again.
            done = true;
            DiskLruCache.this.commit(key, sources);
        }

        public void abort() {
            // Abort only closes the editor; the source files it was given are not deleted.
            done = true;
        }
    }
}
