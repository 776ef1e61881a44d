/*
 * Runtime type annotation giving a holder's layout resource and, optionally, the id of its
 * focusable, clickable root view.
 */
package com.iflytek.aichang.tv.adapter.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定holder布局文件  (bind holder layout)
 *
 */

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HolderLayout {
    int value();
    int rootId() default -1;
}
