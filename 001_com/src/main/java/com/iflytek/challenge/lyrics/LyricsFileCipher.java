/*
 * Turns lyric data into a private cache file and reads such files back as text. Both directions
 * buffer the whole input in memory, call CipherUtil.init, run the bytes through ByteCodec.decode,
 * then run them through CipherUtil.crypt keyed with the UTF-8 bytes of CipherUtil.key.
 * encryptToCache writes to one fixed file name, so each call replaces the file an earlier call
 * produced, and decryptFile takes the returned File.
 */
package com.iflytek.challenge.lyrics;

import android.content.Context;

import com.iflytek.aichang.util.ByteCodec;
import com.iflytek.aichang.util.CipherUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 歌词文件的加密解密处理
 *
 */
public final class LyricsFileCipher {

    /**
     * 播放歌词临时文件
     */
    private static final String LYRIC_TEMP_FILE = "as1234k.daerd";

    /**
     * 处理歌词文件并写入应用私有临时文件
     *
     * @return 临时文件
     */
    public static File encryptToCache(FileInputStream ins, Context context) {
        ByteArrayOutputStream byteArrayOuputStream = new ByteArrayOutputStream();
        FileOutputStream fileOutputStream = null;
        try {
            byte[] buffer = new byte[1024 * 100];
            // Opened before reading: MODE_PRIVATE without append truncates any earlier temp file
            // and keeps it private to this app.
            fileOutputStream =
                    context.openFileOutput(LYRIC_TEMP_FILE, Context.MODE_PRIVATE);
            int i = 0;
            while ((i = ins.read(buffer)) != -1) {
                byteArrayOuputStream.write(buffer, 0, i);
            }

            CipherUtil.init();

            final byte[] baData =
                    ByteCodec.decode(byteArrayOuputStream.toByteArray());
            final byte[] encryptedBuffer = CipherUtil.crypt(baData,
                    CipherUtil.key.getBytes("UTF-8"));

            // The crypt output becomes a String in the platform charset and is then re-encoded as
            // GBK, so the bytes on disk can differ from encryptedBuffer.
            fileOutputStream.write(new String(encryptedBuffer).getBytes("GBK"));

            return context.getFileStreamPath(LYRIC_TEMP_FILE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The caller's stream is closed here as well, on success or failure.
                ins.close();
                fileOutputStream.close();
                byteArrayOuputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A caught IOException gives null; the file may then be empty or partial.
        return null;
    }

    /**
     * 解密歌词本地临时文件
     *
     * @return 解密字符串，失败时返回 null
     */
    public static String decryptFile(File lyricFile) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        FileInputStream in = null;
        try {
            in = new FileInputStream(lyricFile);
            byte[] buffer = new byte[1024 * 10];
            int i = 0;
            while ((i = in.read(buffer)) != -1) {
                bos.write(buffer, 0, i);
            }

            CipherUtil.init();

            final byte[] baData =
                    ByteCodec.decode(bos.toByteArray());
            final byte[] deryptedBuffer = CipherUtil.crypt(baData,
                    CipherUtil.key.getBytes("UTF-8"));
            // Decoded with the platform default charset.
            return new String(deryptedBuffer);
        } catch (Exception e) {
            // Any failure, including a missing file or a codec error, yields null instead of an
            // exception.
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
