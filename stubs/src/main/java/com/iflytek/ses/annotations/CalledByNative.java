/*
 * Stand-in for the SES scoring engine library's marker annotation (outside library, not served):
 * marks Java methods that the engine's native side calls.
 */
package com.iflytek.ses.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface CalledByNative {
}
