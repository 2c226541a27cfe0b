/*
 * Shrinks an image file into a JPEG written to a target path. It first reads only the bounds to
 * pick a sample factor aimed near 480x800, then decodes at RGB_565 and rotates the bitmap upright
 * from its EXIF orientation. It then lowers JPEG quality in steps of 5 until the bytes fit the
 * limit or quality reaches 30, and writes them out. The private helpers each handle one of these
 * stages and are called only from compressPicture.
 */
package com.cyderia.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils
{
	public static boolean compressPicture(String srcPicturePath,
			String targetPicturePath, int size)
	{
		// size is a limit in kilobytes, compared with the byte count as size * 1024. Returns false
		// if the source cannot be decoded or the target cannot be written, and true once the bytes
		// are written.
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 该属性设置true只会加载图片的边框进来，并不会加载图片具体的像素点
		options.inJustDecodeBounds = true;
		// This call returns no bitmap, but it fills outWidth and outHeight, which
		// calculateInSampleSize reads.
		BitmapFactory.decodeFile(srcPicturePath, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		// RGB_565 keeps 2 bytes per pixel instead of 4 and drops alpha, halving decode memory.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPicturePath, options);
		if (bitmap == null)
		{
			return false;
		}
		// 获取图像旋转角度
		int angle = BitmapUtils.readPictureDegree(srcPicturePath);
		// 把原图旋转为正的方向
		if (angle != 0)
		{
			bitmap = BitmapUtils.rotateBitmap(bitmap, angle);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options1 = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options1, baos);
		// Quality drops 100, 95, …, and never goes below 30, even if still too large.
		while (baos.toByteArray().length > size * 1024L && options1 > 30)
		{
			baos.reset();
			options1 -= 5;
			bitmap.compress(Bitmap.CompressFormat.JPEG, options1, baos);
		}
		File filetemp = new File(targetPicturePath);
		// An existing target is deleted only when it is a regular file.
		if (filetemp.exists())
		{
			if (filetemp.isFile())
			{
				filetemp.delete();
			}
		}
		Log.e("size", "compress size : " + baos.toByteArray().length);
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(filetemp);
			out.write(baos.toByteArray());
			out.flush();
			return true;
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			FileUtils.CloseSlient(baos);
			FileUtils.CloseSlient(out);
		}
		return false;
	}

	// 获取图片的合适的缩放比
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight)
	{
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth)
		{
			// 获得宽度和高度需求的比例。
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Taking the smaller ratio keeps both sides at or above the target. A 3000x4000 image
			// gives widthRatio round(6.25) = 6 and heightRatio 5, so 5 is used; images within
			// 480x800 keep 1.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	// 获取图片的角度
	private static int readPictureDegree(String path)
	{
		// Stays 0 for normal, missing or mirrored orientations and when EXIF cannot be read.
		int degree = 0;
		try
		{
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation)
			{
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return degree;
	}

	// 图片根据角度旋转
	private static Bitmap rotateBitmap(Bitmap bitmap, int degress)
	{
		if (bitmap != null)
		{
			// A null bitmap is returned unchanged. Otherwise a new filtered bitmap is built, and a
			// 90 or 270 turn swaps width and height.
			Matrix m = new Matrix();
			m.postRotate(degress);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true);
		}
		return bitmap;
	}
}
