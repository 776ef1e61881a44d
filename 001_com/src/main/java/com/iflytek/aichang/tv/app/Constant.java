/*
 * Declares an empty class with no fields or methods.
 */
package com.iflytek.aichang.tv.app;

public class Constant {
}
