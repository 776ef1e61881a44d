/*
 * Three upload action string constants, each valued as its own name in lower case.
 */
package com.iflytek.aichang.tv.common;

public class FieldAction {
    public static final String UPLOAD_RELEASE = "upload_release";
    public static final String UPLOAD_COVER = "upload_cover";
    public static final String UPLOAD_CONTINUE = "upload_continue";
}
