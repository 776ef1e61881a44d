/*
 * Decrypts des-format lyric bytes through a fresh JCE Cipher on every call, so no cipher state is
 * shared between calls; DesManagerApp returns the one eagerly created instance.
 */
package com.iflytek.aichang.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 歌词文件（des 格式）解密：DES/ECB/PKCS5Padding。
 * DES_KEY 是本构建与其歌词来源（服务端）约定的密钥。
 */
public final class DesManager {

    public static final String DES_KEY = "lyr1cDes";

    private static final DesManager INSTANCE = new DesManager();

    private DesManager() {
    }

    public static DesManager DesManagerApp() {
        return INSTANCE;
    }

    /**
     * @return 明文；密钥或数据不合格式时为空数组
     */
    public byte[] desDescrypt(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DESKeySpec uses only the first 8 key bytes and throws InvalidKeyException on fewer,
            // which lands in the catch below.
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Every failure, whether bad key, wrong data length or bad padding, maps to an empty
            // array, so callers cannot tell it apart from an empty plaintext.
            return new byte[0];
        }
    }
}
