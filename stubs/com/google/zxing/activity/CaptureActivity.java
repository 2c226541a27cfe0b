/*
 * Stand-in for the zxing Android capture screen (com.google.zxing.activity.CaptureActivity), which is not
 * part of zxing core. It does not use the camera: it decodes a QR code with zxing core from the image file
 * named by the setting (system property) "cyderia.qrcode", or else the intent's data Uri, and returns
 * RESULT_OK with the text in extra "qrcode_result"; RESULT_CANCELED when there is no image or no code.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String image = System.getProperty("cyderia.qrcode");
        finishWith(image != null ? Uri.fromFile(new java.io.File(image)) : getIntent().getData());
    }

    private void finishWith(Uri image) {
        String text = image == null ? null : decode(image);
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("qrcode_result", text));
        }
        finish();
    }

    private String decode(Uri image) {
        try (InputStream in = getContentResolver().openInputStream(image)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) return null;
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(binaryBitmap).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
