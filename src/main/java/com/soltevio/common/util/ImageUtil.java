/*
 * Decodes a picture scaled down through BitmapUtils, turns it upright from its EXIF orientation,
 * then re-encodes it as JPEG at falling quality until it fits the size limit, and writes the bytes
 * to the output path.
 */
package com.soltevio.common.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public class ImageUtil {

    /**
     * Writes inPath as an upright JPEG of at most about 800 px to outPath, lowering the quality
     * (not below 30) until it is no more than maxKb kilobytes. Returns whether the file was written.
     */
    public static boolean cropImage(String inPath, String outPath, int maxKb) {
        // With these targets both decoded sides stay at least 480 and 800 when the source is that
        // large, because the sample only grows while both halves remain above.
        Bitmap bitmap = BitmapUtils.decodeScaledBitmap(inPath, 480, 800);
        if (bitmap == null) {
            return false;
        }
        int degree = 0;
        try {
            // A missing tag gives ORIENTATION_NORMAL and a read error is caught, so degree stays
            // 0; mirrored orientations also map to 0.
            int o = new ExifInterface(inPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degree = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down by 5 from 100, so at most 14 re-encodes reach 30, and the last
        // encoding is written even if still above maxKb; the limit is computed in long so a large
        // maxKb cannot overflow.
        while (out.size() > maxKb * 1024L && quality > 30) {
            out.reset();
            quality -= 5;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        FileOutputStream file = null;
        try {
            file = new FileOutputStream(outPath);
            file.write(out.toByteArray());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (file != null) file.close();
            } catch (Exception ignored) {
            }
        }
    }
}
