/*
 * Marks a method whose every call IdleAspect defers to the main thread's idle queue, with no
 * dependencies.
 */
package com.iflytek.aichang.tv.starter.idle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Idle {
}
