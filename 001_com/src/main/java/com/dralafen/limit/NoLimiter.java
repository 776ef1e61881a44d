/*
 * Implements the marker interface with no behavior of its own.
 */
package com.dralafen.limit;

public final class NoLimiter implements Limiter {
}
