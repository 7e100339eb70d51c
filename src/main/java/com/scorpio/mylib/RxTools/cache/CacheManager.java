package com.scorpio.mylib.RxTools.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** Texts kept on the device under a key, such as drafts. */
public class CacheManager {
    /** A kept text. */
    public static class Entry {
        private final String value;

        Entry(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final SharedPreferences prefs;

    private CacheManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static CacheManager getInstance(Context context) {
        return new CacheManager(context);
    }

    /** The text kept under the key, or null. */
    public Entry get(String key) {
        String value = prefs.getString(key, null);
        return value == null ? null : new Entry(value);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
