/*
 * Stand-in for the app server (its wire format): the app's server cannot be had, so this local server speaks the
 * protocol as the app's JsonRequest, OAuthHelper, TripleDesUtils, Md5Utils2 and EncodeUtils write and read it.
 */
package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/** Crypto, multipart and gzip of the app's protocol. */
final class Wire {

    private Wire() {
    }

    /** md5 as lower-case hex, as Md5Utils2.md5. */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The session key of one call: md5(salt + E_KEY), used as the 3DES key string. */
    static String key(String salt, String eKey) {
        return md5(salt + eKey);
    }

    /** token = md5(service + time + data + salt + version + E_KEY), as OAuthHelper.createToken. */
    static String token(String service, String time, String data, String salt, String version, String eKey) {
        return md5(service + time + data + salt + version + eKey);
    }

    /** desede/ECB/PKCS5Padding keyed by the UTF-8 bytes of the key string, as TripleDesUtils. */
    static byte[] des3(int mode, String key, byte[] data) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("desede").generateSecret(spec));
        return cipher.doFinal(data);
    }

    /** EncodeUtils.encode: Base64 without line breaks. */
    static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** EncodeUtils.decode: Base64 that skips line breaks and other characters outside the alphabet. */
    static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }

    /** The request's data part back to its JSON text. */
    static String decrypt(String data, String salt, String eKey) throws Exception {
        return new String(des3(Cipher.DECRYPT_MODE, key(salt, eKey), decode(data)), StandardCharsets.UTF_8);
    }

    /** A reply's RawData from its JSON text. */
    static String encrypt(String json, String salt, String eKey) throws Exception {
        return encode(des3(Cipher.ENCRYPT_MODE, key(salt, eKey), json.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * JSON with every character outside ASCII written as a \\uXXXX escape: the app reads reply bytes with the
     * platform charset, so plain ASCII reads the same under any of them.
     */
    static String ascii(String json) {
        StringBuilder out = new StringBuilder(json.length() + 16);
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c < 0x80) {
                out.append(c);
            } else {
                out.append(String.format("\\u%04x", (int) c));
            }
        }
        return out.toString();
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(data);
        }
        return bytes.toByteArray();
    }

    static byte[] gunzip(byte[] data) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return in.readAllBytes();
        }
    }

    /** One form field: its text value, or the bytes and name of an uploaded file. */
    static final class Part {
        final String name;
        final String fileName;
        final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /**
     * The fields of a form body: multipart/form-data (JsonRequest, the upload client, LogUploader) or
     * application/x-www-form-urlencoded. Repeated names (several "files") get "#2", "#3" after the name.
     */
    static Map<String, Part> form(String contentType, byte[] body) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = contentType == null ? "" : contentType;
        if (type.toLowerCase().startsWith("multipart/")) {
            String boundary = param(type, "boundary");
            if (boundary == null) {
                return parts;
            }
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start = skipLine(body, start);
                int next = indexOf(body, delimiter, start);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > next) {
                    break;
                }
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int contentEnd = next - 2; // the CRLF before the delimiter
                byte[] content = new byte[Math.max(0, contentEnd - (headerEnd + 4))];
                System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                String disposition = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition:")) {
                        disposition = line;
                    }
                }
                if (disposition != null) {
                    String name = param(disposition, "name");
                    if (name != null) {
                        add(parts, new Part(name, param(disposition, "filename"), content));
                    }
                }
                at = next;
            }
        } else {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    String name = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
                    String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    add(parts, new Part(name, null, value.getBytes(StandardCharsets.UTF_8)));
                }
            }
        }
        return parts;
    }

    private static void add(Map<String, Part> parts, Part part) {
        String key = part.name;
        for (int n = 2; parts.containsKey(key); n++) {
            key = part.name + "#" + n;
        }
        parts.put(key, part);
    }

    /** A parameter of a header value, such as boundary=... or name="...". */
    static String param(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase().startsWith(name.toLowerCase() + "=")) {
                String value = p.substring(name.length() + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static int skipLine(byte[] body, int from) {
        for (int i = from; i < body.length - 1; i++) {
            if (body[i] == '\r' && body[i + 1] == '\n') {
                return i + 2;
            }
        }
        return body.length;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
