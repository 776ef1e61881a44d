/*
 * Marks a method whose calls IdleAspect lets through only after start-up or once the listed
 * actions have finished; otherwise the call is dropped.
 */
package com.iflytek.aichang.tv.starter.idle;

import com.iflytek.aichang.tv.starter.action.Action;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击依赖检查，如果这些依赖还未检查完，则阻塞
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ClickDependenceCheck {
    Class<? extends Action>[] value();
}
