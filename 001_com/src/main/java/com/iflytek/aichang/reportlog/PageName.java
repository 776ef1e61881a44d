/*
 * Runtime-visible annotation placed on a type, carrying one page-name string that can be read by
 * reflection.
 */
package com.iflytek.aichang.reportlog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @ 页面名称, 会影响所有的统计id ,放到每个类上即可, 不会在无名称上统计
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface PageName {
    String value();
}
