/*
 * Each get wraps the "disk_cache" preferences file in a new object; values are only read here.
 */
package com.scorpio.mylib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Small values kept on disk across starts. */
public class DiskCache {
    private final SharedPreferences prefs;

    private DiskCache(Context context) {
        prefs = context.getSharedPreferences("disk_cache", Context.MODE_PRIVATE);
    }

    public static DiskCache get(Context context) {
        return new DiskCache(context);
    }

    public String getAsString(String key) {
        // Null when the key was never stored.
        return prefs.getString(key, null);
    }
}
