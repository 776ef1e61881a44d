/*
 * String-keyed store: put saves a CacheValue under a key, and get reads it back.
 */
package com.dralafen.store;

import com.app.cache.CacheValue;

public interface Cache {

  CacheValue get(String key);

  void put(String key, CacheValue file);
}
