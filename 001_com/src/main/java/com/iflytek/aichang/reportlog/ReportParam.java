/*
 * Runtime annotation on a type listing report keys; ReportRecorder.clear removes each listed key
 * from the shared map.
 */
package com.iflytek.aichang.reportlog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @ 页面注入参数, 下级参数不在继承,只要添加注解,就表示上级生命周期内改参数不变
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ReportParam {
    String[] value() default {};
}
