/*
 * Turns encrypted lyric data back into text by reading the input fully into memory,
 * Base64-decoding it, then DES-decrypting it with the key from DesManager. One overload writes the
 * plaintext to a fixed private app file and returns that file; the other returns the plaintext as
 * a string.
 */
package com.iflytek.challenge.lyrics;

import android.content.Context;

import com.iflytek.aichang.util.Base64;
import com.iflytek.aichang.util.DesManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/*****
 * 
 * 歌词解密
 *
 */
public class LyricsManager {
    /**
     * Every call of the stream overload overwrites this same file, so back-to-back decryptions
     * leave only the last result.
     */
    public static final String TEMP_LYC_NAME = "as1234k.daerd";

    public static File desDescryptOperation(FileInputStream fis,
                    Context mContext) {
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[102400];
            int bRead = 0;
            fos = mContext.openFileOutput(TEMP_LYC_NAME, Context.MODE_PRIVATE);
            // The stream is drained completely first because the Base64 and DES steps work on the
            // whole payload as one byte array.
            while ((bRead = fis.read(buf)) != -1) {
                baos.write(buf, 0, bRead);
            }
            byte[] result_byte = DesManager.DesManagerApp().desDescrypt(
                            Base64.decode(baos.toByteArray()),
                            DesManager.DES_KEY.getBytes("UTF-8"));
            // Decrypted bytes become a String through the platform default charset and are then
            // re-encoded as GBK for the file.
            fos.write(new String(result_byte).getBytes("GBK"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fis.close();
                fos.close();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is returned in every case, including after a caught exception.
        return mContext.getFileStreamPath(TEMP_LYC_NAME);
    }

    public static String desDescryptOperation(File lyrSourceFile) {
        FileInputStream fis = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            fis = new FileInputStream(lyrSourceFile);
            byte[] buf = new byte[10 * 1024];
            int bRead = 0;
            while ((bRead = fis.read(buf)) != -1) {
                baos.write(buf, 0, bRead);
            }
            byte[] result_byte = DesManager.DesManagerApp().desDescrypt(
                            Base64.decode(baos.toByteArray()),
                            DesManager.DES_KEY.getBytes("UTF-8"));
            return new String(result_byte);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
