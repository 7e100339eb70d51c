package com.ch999.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class AndroidQUtils {
    /** The size of the image behind a content URI, read without decoding its pixels. */
    public static BitmapFactory.Options get(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException ignored) {
        }
        return options;
    }
}
