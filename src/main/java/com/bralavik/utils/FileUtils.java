/*
 * Decodes an image file downsampled by a power of two, so its size stays at least the requested
 * width and height.
 */
package com.bralavik.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class FileUtils {
    public static Bitmap getSmallBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: a 4000x3000 file for 1000x1000 moves to sample 2, since 2000x1500 still fits;
        // sample 4 would give 1000x750, below the height, so it stays 2.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
