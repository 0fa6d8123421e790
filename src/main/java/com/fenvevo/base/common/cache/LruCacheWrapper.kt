/*
 * Base class wrapping one private Android LruCache, which evicts the least recently used entry
 * once capacity is exceeded.
 */
package com.fenvevo.base.common.cache

import android.util.LruCache

@SuppressWarnings(
    "PMD.AbstractNaming",
    "PMD.MissingStaticMethodInNonInstantiatableClass",
    "detekt.AbstractClassCanBeInterface",
)
/**
 * Capacity counts entries. With the default of 10, adding an eleventh distinct key evicts one.
 */
public abstract class LruCacheWrapper<T : Any, R>(capacity: Int = 10) {

    private val cache = LruCache<T, R>(capacity)

    public fun evictAll() {
        cache.evictAll()
    }

    public fun get(key: T): R? {
        return cache.get(key)
    }

    public fun getSnapshot(): MutableMap<T, R> {
        return cache.snapshot()
    }

    public fun set(key: T, value: R) {
        cache.put(key, value)
    }
}
