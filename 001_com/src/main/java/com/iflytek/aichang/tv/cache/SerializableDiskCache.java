/*
 * Persists collections of entities with standard Java serialization, one file per tag. Each tag
 * string is hashed into a file name inside a "SerializableDiskCache" directory under the app's
 * disk cache dir. Every I/O or class error is swallowed: saving then returns false and loading
 * returns null or false. The tag must be a String, because every entry point casts it.
 */
package com.iflytek.aichang.tv.cache;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.cache.DiskCacheUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;

public class SerializableDiskCache<T> implements IEntitiesCache<T> {


    @Override
    public boolean loadCache(Object tag, Collection<T> list) {
        // A missing, unreadable or incompatible file gives null, so the list is left unchanged and
        // false is returned.
        Collection<? extends T> objs = get((String) tag);
        if (objs != null) {
            list.addAll(objs);
            return true;
        }

        return false;
    }

    @Override
    public boolean clearCache(Object tag) {
        // Nothing is deleted; this always returns false.
        return false;
    }

    @Override
    public boolean saveCache(Object tag, Collection<T> list) {
        return put((String) tag, list);
    }
    /**
     * Overwrites any earlier file for the same key; result becomes true only after writeObject
     * finishes without throwing.
     */
    protected boolean put(String key, Collection<T> values) {
        ObjectOutputStream os = null;
        boolean result = false;
        try {
            os = new ObjectOutputStream(new FileOutputStream(getCacheFile(key)));
            os.writeObject(values);
            result = true;
        } catch(Exception e) {

        } finally {
            if(os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    private String getCacheFile(String key) {
        File dir = DiskCacheUtil.getDiskCacheDir(MainApplication.globalContext(), "SerializableDiskCache");
        if(!dir.exists()) {
            dir.mkdir();
        }
        // The same key always maps to the same file, so put and get meet without any index.
        return dir.getAbsolutePath() + File.separator + DiskCacheUtil.hashKeyForDisk(key);
    }

    @SuppressWarnings("unchecked")
    protected Collection<T> get(String key) {
        ObjectInputStream is = null;
        FileInputStream fis = null;
        Collection<T> obj = null;
        try {
            fis = new FileInputStream(getCacheFile(key));
            is = new ObjectInputStream(fis);
            obj = (Collection<T>) is.readObject();
        } catch(Exception e) {
        } finally {
            // Closing the ObjectInputStream also closes fis; fis is closed directly only when the
            // ObjectInputStream constructor failed, for example on an empty or corrupt file.
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            } else if(fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return obj;
    }

}
