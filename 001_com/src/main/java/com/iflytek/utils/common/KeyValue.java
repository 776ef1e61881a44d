/*
 * Holds a key and a value in final public fields, which can also be read through getKey and
 * getValue.
 */
package com.iflytek.utils.common;

/**
 * 键值对
 */
public class KeyValue<K, V> {
    public final K key;
    public final V value;

    public KeyValue(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
