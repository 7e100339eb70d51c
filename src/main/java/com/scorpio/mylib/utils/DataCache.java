/*
 * One map serves the whole process and is lost when it ends; get ignores its Context and always
 * returns the same instance.
 */
package com.scorpio.mylib.utils;

import android.content.Context;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

/** Values the screens share while the app runs. */
public class DataCache {
    private static final DataCache INSTANCE = new DataCache();
    private final ConcurrentHashMap<String, Serializable> values = new ConcurrentHashMap<>();

    public static DataCache get(Context context) {
        return INSTANCE;
    }

    /**
     * ConcurrentHashMap rejects a null key or value with NullPointerException.
     */
    public void put(String key, Serializable value) {
        values.put(key, value);
    }

    public Object getAsObject(String key) {
        // Null for a missing key.
        return values.get(key);
    }
}
