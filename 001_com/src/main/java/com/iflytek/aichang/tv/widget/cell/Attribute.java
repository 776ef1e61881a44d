/*
 * Runtime-retained field annotation carrying a string value and a fixedResolution flag for
 * reflective readers; @Inherited has no effect here, since Java only inherits class annotations.
 */
package com.iflytek.aichang.tv.widget.cell;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME) // Make this annotation accessible at runtime via reflection.
@Target({ElementType.FIELD})
@interface Attribute {
    String value() default "";

    boolean fixedResolution() default false;
}
