/*
 * Decodes an image file at a power-of-two sample size, reading only its dimensions first so
 * full-size pixels are never loaded just to choose the scale.
 */
package com.soltevio.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /** Decodes the file sub-sampled to about width x height (full size when either is 0). */
    public static Bitmap decodeScaledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            // Doubles the sample while both halved sides still meet the target; e.g. 3000x4000
            // toward 480x800 gives 4 (750x1000), since 8 would give 375 wide.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
