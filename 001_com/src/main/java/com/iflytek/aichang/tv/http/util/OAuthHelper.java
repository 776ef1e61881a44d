/*
 * Builds the signed and encrypted parameter map for authenticated requests, and decrypts payloads
 * that come back. getAuthParameters draws a six-digit salt, derives a triple-DES key as the MD5 of
 * salt plus E_KEY, encrypts and encodes the data, then signs the finished fields with an MD5
 * token. decrypt derives the same key from the salt the caller passes in. The static mistiming
 * holds a local-minus-server clock offset in milliseconds, set through setMistiming. It is
 * subtracted from local time, so the time field follows the server clock.
 */
package com.iflytek.aichang.tv.http.util;

import com.iflytek.utils.encrypt.EncodeUtils;
import com.iflytek.utils.encrypt.TripleDesUtils;
import com.iflytek.utils.hash.Md5Utils2;
import com.iflytek.utils.string.StringUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class OAuthHelper {
    public static final String E_KEY = "YOUR_E_KEY";

    /**
     * Zero until setMistiming is called, so the first requests use the raw local clock.
     */
    private static long mistiming = 0;

    /**
     * @param service 服务
     * @param data    待加密的数据
     * @param version 版本
     * @param isLog   是否附加 log 参数
     * @return 结果=
     * salt 随机6位十进制数,
     * version 版本;
     * service 服务
     * time (当前时间-时间差)/1000(单位为秒)
     * token md5(service+time+data+salt+version+e_key )
     * data 对data加密后编码
     */
    public static final Map<String, String> getAuthParameters(String service, String data,
                                                              String version, boolean isLog) {
        // The salt comes first because both the key and the token depend on it, and it is sent in
        // the clear so the receiver can derive the same key.
        String salt = createSalt();
        String key = createKey(salt);
        byte[] encrypted = TripleDesUtils.encrypt(key, data);
        // data now holds the encoded ciphertext, and that form, not the plaintext, goes into the
        // token.
        data = EncodeUtils.encode(encrypted);
        Map<String, String> authMap = new HashMap<>();
        authMap.put("salt", salt);
        authMap.put("version", version);
        authMap.put("service", service);
        // Integer seconds: with local 1,000,005,000 ms and mistiming 5,000, this gives
        // 1,000,000,000 / 1000 = 1,000,000.
        authMap.put("time", String.valueOf((System.currentTimeMillis() - mistiming) / 1000));
        authMap.put("data", data);
        // createToken reads five fields back from the map, so it must run after all of them are
        // put.
        authMap.put("token", createToken(authMap));

        // log is added after the token, so it is not covered by the signature.
        if (isLog) {
            authMap.put("log", "y");
        }

        return authMap;
    }

    /**
     * 生成随机数Salt
     *
     * @return
     */
    private static final String createSalt() {
        StringBuilder saltStr = new StringBuilder();
        Random rand = new Random();
        // Each pass appends one digit from 0 to 9, so the salt is always six characters and may
        // start with zero, as in "042917".
        for (int i = 0; i < 6; i++) {
            saltStr.append(rand.nextInt(10));
        }
        return saltStr.toString();
    }

    /**
     * 生成通信秘钥
     *
     * @param salt 随机数
     * @return 秘钥
     */
    private static final String createKey(String salt) {
        // The key depends only on the salt and E_KEY, which is why decrypt can rebuild it from the
        // salt alone.
        return Md5Utils2.md5(salt + E_KEY);
    }

    /**
     * 生成Token
     *
     * @param authParameters 提交参数的map
     * @return token
     */
    private static final String createToken(Map<String, String> authParameters) {
        // The order service, time, data, salt, version, then E_KEY is fixed, and the receiver must
        // use it too, since any other order gives a different digest.
        return Md5Utils2.md5(authParameters.get("service")
                + authParameters.get("time")
                + authParameters.get("data")
                + authParameters.get("salt")
                + authParameters.get("version") + E_KEY);
    }

    /**
     * 解密
     */
    public static final String decrypt(String data, String salt) {
        // A null or empty data or salt returns null before any decoding is tried.
        if (StringUtils2.isEmpty(data) || StringUtils2.isEmpty(salt)) return null;
        String key = createKey(salt);
        byte[] tmp = TripleDesUtils.decrypt(key, EncodeUtils.decode(data));
        // No charset is passed, so the bytes are decoded with the platform default.
        String outPutDecodeText = new String(tmp);
        return outPutDecodeText;
    }

    /**
     * Takes milliseconds, local minus server; a positive value means the local clock is ahead.
     */
    public static final void setMistiming(long time) {
        mistiming = time;
    }
}
