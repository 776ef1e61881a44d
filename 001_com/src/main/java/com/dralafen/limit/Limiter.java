/*
 * Declares no methods, so it serves only as a common marker type.
 */
package com.dralafen.limit;

public interface Limiter {
}
