package com.syvovio.olmusicepg.util;

import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values are held through soft references, so the collector may clear them under memory pressure.
 * get() then returns null just as for a missing key, and the emptied entry stays until removed.
 * Keys must be non-null.
 */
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
    Object ref = mCache.get(key);
    ref = ref != null ? ((SoftReference<T>) (ref)).get() : null;
    if (ref != null)
    {
      Log.w("CacheMap", (new StringBuilder()).append("Hit Cache : ").append(key).toString());
    }
    return (T) ref;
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
