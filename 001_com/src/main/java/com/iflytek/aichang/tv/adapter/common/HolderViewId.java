/*
 * Runtime field annotation giving the view id to inject; the default -1 means lookup by field
 * name.
 */
package com.iflytek.aichang.tv.adapter.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定view  (bind view fields)
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface HolderViewId {
    int value() default -1;
}
