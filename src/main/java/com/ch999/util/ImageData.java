/*
 * Scales a device picture down by a power of two and writes it as a JPEG into the app's cache,
 * reading the picture from its URI twice.
 */
package com.ch999.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.scorpio.mylib.utils.FileUtils;

import java.io.FileOutputStream;
import java.io.InputStream;

/** A picture on the device, to be sent smaller. */
public class ImageData {
    private final Uri uri;

    public ImageData(Uri uri) {
        this.uri = uri;
    }

    /** Writes the picture, scaled down to fit width x height, as a JPEG under the name in the app's cache. */
    public boolean compress(Context context, int width, int height, String name) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // The first pass decodes only the bounds, so the image's outWidth and outHeight are
            // known without loading its pixels.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size while halving once more still leaves both sides at least the
            // target. For a 4000x3000 image and a 1000x1000 target, 2 and then 4 pass, 8 fails
            // (500 < 1000), so it decodes at 1000x750.
            while (bounds.outWidth / (options.inSampleSize * 2) >= width && bounds.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            try (FileOutputStream out = new FileOutputStream(FileUtils.getFilePath(context, name))) {
                // Quality 80 on the 0 to 100 JPEG scale; the result is whatever compress reports.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (Exception e) {
            // Any failure, such as an unreadable URI, a null bitmap from decoding or a file that
            // cannot be written, comes back as false instead of an exception.
            return false;
        }
    }
}
