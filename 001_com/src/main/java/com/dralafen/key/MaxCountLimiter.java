/*
 * Accepts any count up to the fixed limit of 30, whatever the uid; 31 is refused.
 */
package com.dralafen.key;

public final class MaxCountLimiter extends CountLimiter {

  private final int limit;

  public MaxCountLimiter() {
    limit = 30;
  }

  @Override protected boolean isAllowed(long uid, int count) {
    return count <= limit;
  }
}
