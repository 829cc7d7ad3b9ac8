/*
 * Thread-safe key-value cache that holds its values through soft references, so the garbage
 * collector may drop them under memory pressure.
 */
package com.syvovio.olmusicepg.util;

import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheMap<T>
{
  private static final String TAG = "CacheMap";

  public CacheMap()
  {
    mCache = new ConcurrentHashMap<Object, SoftReference<T>>();
  }

  public CacheMap(int capacity)
  {
    mCache = new ConcurrentHashMap<Object, SoftReference<T>>(capacity);
  }

  public T get(Object key)
  {
    SoftReference<T> ref = mCache.get(key);
    // A cleared reference yields null just like a missing key, and its entry stays in the map
    // until removed or overwritten.
    T value = ref != null ? ref.get() : null;
    if (value != null)
    {
      Log.w(TAG, "Hit Cache : " + key);
    }
    return value;
  }

  public void put(Object key, T obj)
  {
    mCache.put(key, new SoftReference<T>(obj));
  }

  public void remove(Object key)
  {
    mCache.remove(key);
  }

  public void clear()
  {
    mCache.clear();
  }

  private ConcurrentHashMap<Object, SoftReference<T>> mCache;
}
