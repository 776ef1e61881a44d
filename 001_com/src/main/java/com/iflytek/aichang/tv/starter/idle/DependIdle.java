package com.iflytek.aichang.tv.starter.idle;

import com.iflytek.aichang.tv.starter.action.Action;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This must stay RUNTIME because IdleAspect reads the annotation with getAnnotation at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DependIdle {
    /**
     * Action classes checked with dependenciesMet. If they are unmet, ActionStarter holds the
     * worker instead of the idle queue.
     */
    Class<? extends Action>[] value();

    /**
     * When true, the worker's target is set to MainApplication.getInstance(), but only if the original
     * target is null or has been collected.
     */
    boolean isStatic() default false;

    /**
     * Once the dependencies are met, run on the main thread at once instead of in the next idle
     * pass.
     */
    boolean isUrgent() default false;
}
