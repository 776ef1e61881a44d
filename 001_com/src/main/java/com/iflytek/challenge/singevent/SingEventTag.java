/*
 * Final class with no fields or methods of its own.
 */
package com.iflytek.challenge.singevent;

public final class SingEventTag {
}
