/*
 * String helpers that treat null and the literal text "null" as missing, regex checks for digits
 * and letters, and two readers that turn a JDBC Clob into a String. replaceNullToEmptyStr and
 * checkStringNull both go through the checkNull overloads, so every default lookup follows the
 * same null/"null" rule.
 */
package com.zalritix.tv.sdk.pqa.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.regex.Pattern;

public class StringUtils {
    public final static String EMPTY_STRING = "";

    /**
     * 把空置或Null转换成空字符串，一般用于页面显示<br/>
     * 
     * @param str
     * @return
     * @Returns : String
     */
    public static String replaceNullToEmptyStr(Object str) {
        // Because EMPTY_STRING is a String, the String overload of checkNull is chosen, so a
        // non-null object comes back through toString, e.g. Integer 5 gives "5".
        return checkNull(str, EMPTY_STRING);
    }

    // 是否为空
    public static boolean isNullOrEmpty(Object str) {
        // Besides null, both "" and the text "null" count as empty; equals is called on the object
        // itself, so a non-String value such as Integer 0 is never empty.
        return str == null || str.equals("") || str.equals("null");
    }

    /**
     * 检查对象是否空置或Null，若是，则返回指定的默认值<br/>
     * 
     * @param str
     * @param def
     *            默认值
     * @return
     * @Returns : Object
     */
    public static Object checkNull(Object str, Object def) {
        // Returns def itself, unconverted; the String overload below calls toString on a kept
        // value instead.
        return str == null || str.equals("null") ? def : str;
    }

    /**
     * 检查对象是否空置或Null，若是，则返回指定的默认值<br/>
     * 
     * @param str
     * @param def
     *            默认值
     * @Returns : String
     */
    public static String checkNull(Object str, String def) {
        return (str == null || str.equals("null")) ? def : str.toString();
    }

    /**
     * 检查对象是否空置或Null，若是，则返回指定的默认值<br/>
     * 
     * @param str
     * @param def
     *            默认值
     * @Returns : String
     */
    public static String checkStringNull(String str, String def) {
        // Both arguments are Strings, so the call resolves to the more specific checkNull(Object,
        // String) overload.
        return checkNull(str, def).toString();
    }

    /**
     * 是否为数字或字母<br/>
     * 
     * @param isNumOrLetter
     * @return
     * @Returns : boolean
     */
    public static boolean isNumOrLetter(String isNumOrLetter) {
        // matches() needs the whole string to fit, and the + means an empty string returns false;
        // the pattern is compiled again on every call.
        return Pattern.compile("[a-zA-Z0-9]+").matcher(isNumOrLetter).matches();
    }

    /**
     * 是否为数字<br/>
     * 
     * @param isNum
     * @return
     * @Returns : boolean
     */
    public static boolean isNum(String isNum) {
        return Pattern.compile("[0-9]+").matcher(isNum).matches();
    }

    /**
     * 是否为length个数字<br/>
     * 
     * @param isNum
     * @param length
     *            个数
     * @return
     * @Returns : boolean
     */
    public static boolean isNum(String isNum, int length) {
        // length is spliced into the regex, so length 6 builds [0-9]{6}: "123456" matches, while
        // "12345" and "1234567" do not.
        return Pattern.compile("[0-9]{" + length + "}").matcher(isNum).matches();
    }

    /**
     * 指定字符串都不为空时返回true<br/>
     * 
     * @param values
     * @return
     * @Returns : boolean
     */
    public static boolean allNotNull(String... values) {
        // Only an exact empty string fails; "null" text passes, and calling with no arguments
        // returns true.
        for (String value : values) {
            if (value.equals(EMPTY_STRING)) {
                return false;
            }
        }
        return true;
    }

    /***
     * Clob转换String方法，此方法不限大小
     */
    public static String ClobToString_T(Clob sc) throws SQLException, IOException {
        // Reads line by line, and readLine drops line terminators, so a Clob holding "a\nb" comes
        // back as "ab".
        Reader is = sc.getCharacterStream();// 得到流
        BufferedReader br = new BufferedReader(is);
        try {
            String s = br.readLine();
            StringBuffer sb = new StringBuffer();
            while (s != null) {// 执行循环将字符串全部取出付值给StringBuffer由StringBuffer转成STRING
                sb.append(s);
                s = br.readLine();
            }
            return sb.toString();
        } finally {
            // Closing the BufferedReader also closes the Clob's underlying reader.
            br.close();
        }
    }

    /***
     * Clob转换String方法，读取出错时返回null
     */
    public static String ClobToString(Clob sc) {
        // A null Clob gives "" but a read failure gives null, so callers can tell the two apart.
        if (sc == null)
            return EMPTY_STRING;
        String reString = null;
        StringBuffer sb = new StringBuffer();
        Reader is = null;
        try {
            is = sc.getCharacterStream();
            // Reads in 10-character chunks and appends only the first count characters of each, so
            // line breaks are kept, unlike ClobToString_T.
            char[] c = new char[10];
            int count = 0;
            while ((count = is.read(c)) != -1) {
                for (int i = 0; i < count; i++) {
                    sb.append(c[i]);
                }
            }
            reString = sb.toString();
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return reString;
    }

}
