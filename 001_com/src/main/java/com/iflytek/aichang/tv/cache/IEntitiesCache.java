package com.iflytek.aichang.tv.cache;

import java.util.Collection;

/**
 * Cache of entity collections per key; loadCache fills the caller's collection instead of
 * returning a new one.
 */
public interface IEntitiesCache<T> {

    /**
     * * 保存实体集合到缓存
     *
     * @param key
     *            键
     * @param entities
     *            要保存的集合
     */
    public boolean saveCache(Object key, Collection<T> entities);

    /**
     * 加载缓存到实体的集合
     *
     * @param key
     *            键
     * @param destEntities
     *            目标缓存集合
     */
    public boolean loadCache(Object key, Collection<T> destEntities);

    public boolean clearCache(Object key);
}
