package image;

import android.graphics.BitmapFactory;

public class ImageUtils {
    /** The size of the image at the path, read without decoding its pixels. */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
