/*
 * Wraps one file path for sequential byte reads and writes, reporting failures to an optional
 * listener and the logger instead of throwing. The constructor makes sure the file exists. Streams
 * open lazily on the first read or write and stay open, so successive calls continue where the
 * last one stopped until close() releases them.
 */
package com.iflytek.aichang.util;

import com.iflytek.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class FileReadWrite {
    public static Logger fileLogger = Logger.log2File("FileReadWrite");
    /**
     * Opened on the first read and reused until close().
     */
    private BufferedInputStream mBis;
    /**
     * Opened on the first write, which truncates the file; buffered bytes may not reach disk until
     * close().
     */
    private BufferedOutputStream mBos;
    private File mFile;


    public void setIFileReadWriteListener(IFileReadWriteListener iFileReadWriteListener) {
        mIFileReadWriteListener = iFileReadWriteListener;
    }

    private IFileReadWriteListener mIFileReadWriteListener;

    /**
     * The listener is set only after this(file) runs, so errors from creating the file during
     * construction are not reported to it.
     */
    public FileReadWrite(String file, IFileReadWriteListener iFileReadWriteListener) {
        this(file);

        mIFileReadWriteListener = iFileReadWriteListener;
    }


    public FileReadWrite(String file) {
        mFile = new File(file);
        if ( checkDir(mFile)<0)
        {   Logger.xlz4Log().d(file+" 创建失败");

        }
    }

    /**
     * Deletes the file, then checkDir recreates it empty.
     */
    public void deleteTempFile() {
        if (mFile!=null){
            mFile.delete();
            checkDir(mFile);
        }
    }

    public void deleteFile(){
        if (mFile!=null){
            mFile.delete();
        }
    }

    public long getLength(){
        return mFile!=null? mFile.length():0;
    }

    /**
     * Returns 0 when the path is an existing file or was just created, and -1 for a directory or a
     * failed creation, reporting each failure to the listener if one is set.
     */
    private int checkDir(File file) {
        if (file.exists()) {
            if (!file.isFile()) {
                if (mIFileReadWriteListener != null) {
                    mIFileReadWriteListener.onError(null, "需要一个文件路径：" + file.getAbsolutePath());
                }
                return -1;
            }
        } else {
            fileLogger.e(file.getPath());
            File parentFile = file.getParentFile();
            parentFile.mkdirs();
            boolean result = false;
            try {
                result = file.createNewFile();
                if (!result) {
                    if (mIFileReadWriteListener != null) {
                        mIFileReadWriteListener.onError(null, "创建文件失败：" + file.getAbsolutePath());
                    }
                    return -1;
                }

            } catch (IOException e) {
                if (mIFileReadWriteListener != null) {
                    mIFileReadWriteListener.onError(null, "创建文件失败：" + file.getAbsolutePath());
                }
                e.printStackTrace();
                return -1;
            }
        }
        return 0;
    }

    /**
     * Loops because one stream read may return fewer bytes than asked. Returns the count read,
     * which is below len only at end of file, or -1 when nothing was read or opening or reading
     * fails; e.g. with 100 bytes left and len 4096 it returns 100, then -1 on the next call.
     */
    public int read(byte[] nums, int off, int len) {

        if (mBis == null) {
            try {
                mBis = new BufferedInputStream(new FileInputStream(mFile));
            } catch (FileNotFoundException e) {
                fileLogger.e(mFile.getAbsolutePath() + " 不存在   ");
                if (mIFileReadWriteListener != null) {
                    mIFileReadWriteListener.onError(e, "文件找不到！");
                }
                e.printStackTrace();
                return -1;
            }
        }
        int i;
        int index;
        for (index = 0; index < len; index += i) {
            try {
                // Reads into the still unfilled tail of the requested range.
                i = mBis.read(nums, off + index, len - index);
            } catch (IOException e) {
                fileLogger.e(mFile.getAbsolutePath() + " 读数据失败 ");
                if (mIFileReadWriteListener != null) {
                    mIFileReadWriteListener.onError(e, "读取文件失败");
                }
                e.printStackTrace();
                return -1;
            }
            if (-1 == i)
                break;
        }

        // A len of 0 also ends here and returns -1.
        if (index == 0)
            return -1;


        return index;

    }

    public int read(byte[] nums) {

        return read(nums, 0, nums.length);
    }

    /**
     * Errors are reported, not thrown, so the caller cannot tell from the call whether the bytes
     * were written.
     */
    public void write(byte[] nums, int off, int len) {
        if (mBos == null) {
            try {
                mBos = new BufferedOutputStream(new FileOutputStream(mFile));
            } catch (FileNotFoundException e) {
                fileLogger.e(mFile.getAbsolutePath() + " 不存在   ");
                if (mIFileReadWriteListener != null) {
                    mIFileReadWriteListener.onError(e, "文件找不到！");
                }
                e.printStackTrace();
                return;
            }
        }
        try {
            mBos.write(nums, off, len);
        } catch (IOException e) {
            fileLogger.e(mFile.getAbsolutePath() + " 写数据失败 ");
            if (mIFileReadWriteListener != null) {
                mIFileReadWriteListener.onError(e, "写入文件失败");
            }
            e.printStackTrace();
        }
    }

    public void write(short[] nums, int off, int len) {
        // off and len index the short array; only that range is converted and written.
        byte[] bytes = Util.short2byte(Arrays.copyOfRange(nums, off, off + len), len);
        write(bytes);
    }

    /**
     * Trims len down to a multiple of 4 and keeps bytes 0 and 1 of each four-byte frame; e.g. len
     * 10 becomes 8 and yields tempdata[0], [1], [4], [5].
     */
    public byte[] convert2Mono(byte[] tempdata, int len) {
        if (len % 4 != 0) {
            len -= len % 4;
        }
        byte[] b = new byte[len / 2];
        int monoPos = 0;
        for (int j = 0; j < len; j += 4) {
            b[monoPos] = tempdata[j];
            b[monoPos + 1] = tempdata[j + 1];
            monoPos += 2;
        }
        return b;
    }

    public void write(byte[] nums) {
        if (mBos == null) {
            try {
                mBos = new BufferedOutputStream(new FileOutputStream(mFile));
            } catch (FileNotFoundException e) {
                fileLogger.e(mFile.getAbsolutePath() + " 不存在   ");
                if (mIFileReadWriteListener != null) {
                    mIFileReadWriteListener.onError(e, "文件找不到！");
                }
                e.printStackTrace();
                return;
            }
        }
        try {
            mBos.write(nums);
        } catch (IOException e) {
            fileLogger.e(mFile.getAbsolutePath() + " 写数据失败 ");
            if (mIFileReadWriteListener != null) {
                mIFileReadWriteListener.onError(e, "写入文件失败");
            }
            e.printStackTrace();
        }
    }

    /**
     * Each stream is closed and nulled separately, so a later read or write reopens the file from
     * the start, and a new write truncates it again.
     */
    public void close() {
        if (mBos != null) {
            try {
                mBos.close();
            } catch (IOException e) {
                if (mIFileReadWriteListener != null) {
                    mIFileReadWriteListener.onError(e, "关闭文件失败");
                }
                e.printStackTrace();
            }
            mBos = null;
        }
        if (mBis != null) {
            try {
                mBis.close();
            } catch (IOException e) {
                if (mIFileReadWriteListener != null) {
                    mIFileReadWriteListener.onError(e, "关闭文件失败");
                }
                e.printStackTrace();
            }
            mBis = null;
        }
    }

    /**
     * The exception is null for errors raised by checkDir.
     */
    public interface IFileReadWriteListener {
        void onError(Exception e, String erMsg);
    }


}
