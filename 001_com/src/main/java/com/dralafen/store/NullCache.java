package com.dralafen.store;

import com.app.cache.CacheValue;

/**
 * {@link Cache} implementation that does nothing. Means that nothing will be cached and fetched
 * from cache.
 */
public final class NullCache implements Cache {

	@Override
	public CacheValue get(String key) {
		// Always a miss, so callers must handle a null result.
		return null;
	}

	@Override
	public void put(String key, CacheValue file) {
	}
}
