package com.scorpio.mylib.utils;

import android.content.Context;

import java.io.File;

/** Where the app keeps its own files. */
public class FileUtils {
    /** The path of the named file in the app's cache. */
    public static String getFilePath(Context context, String name) {
        return new File(context.getCacheDir(), name).getPath();
    }
}
