package com.brararix.diaryprivate.Cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of bitmaps by key, holding up to an eighth of the app's memory class; the least
 * recently used bitmaps are dropped first.
 */
public class Cache {
    private final LruCache<String, Bitmap> memoryCache;

    private Cache(int maxKilobytes) {
        // The limit is in kilobytes, so sizeOf has to report kilobytes as well.
        memoryCache = new LruCache<String, Bitmap>(maxKilobytes) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Integer division rounds down, so a bitmap under 1024 bytes counts as zero.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static Cache newInstance(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // For example, a memory class of 256 MB gives 256 * 1024 / 8 = 32768 KB, which is a 32 MB
        // cache.
        return new Cache(activityManager.getMemoryClass() * 1024 / 8);
    }

    public Bitmap get(String key) {
        return memoryCache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
    }

    public void remove(String key) {
        memoryCache.remove(key);
    }
}
