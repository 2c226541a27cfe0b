/*
 * Resolves the app's storage directories and handles small file tasks. Each directory method
 * prefers external storage when it is mounted or not removable, and otherwise falls back to
 * internal app storage. getImageDir backs ImageLoader's file cache, and getDownloadDir sits under
 * the app root. closeQuietly and writeBytesToFile report errors only by printing them.
 */
package com.cyderia.common.guard;

import android.os.Environment;

import com.cyderia.common.tinker.AppLike;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageUtil {

    public static String getAppRootDir() {
        String path;
        boolean isSdCardForCache = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // Uses a "CET" folder at the external storage root. mkdir's result is ignored, so the
        // returned path may not exist. The fallback calls getFilesDirPath, which checks the same
        // condition again.
        if (isSdCardForCache || !Environment.isExternalStorageRemovable()) {
            path = Environment.getExternalStorageDirectory() + File.separator + "CET";

            File f = new File(path);
            if (!f.exists() || !f.isDirectory()) {
                f.mkdir();
            }
        } else {
            path = getFilesDirPath();
        }

        return path;
    }

    public static String getCacheDirPath() {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File extCacheDir = AppLike.getContext().getExternalCacheDir();
            // getExternalCacheDir returns null when external storage is unavailable, hence the
            // internal fallback.
            if (extCacheDir != null) {
                cachePath = extCacheDir.getPath();
            } else {
                cachePath = AppLike.getContext().getCacheDir().getPath();
            }
        } else {
            cachePath = AppLike.getContext().getCacheDir().getPath();
        }

        return cachePath;
    }

    public static String getFilesDirPath() {
        String filePath;
        // Same choice as getCacheDirPath, with getExternalFilesDir(null) as the external app
        // directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File extFilesDir = AppLike.getContext().getExternalFilesDir(null);
            if (extFilesDir != null) {
                filePath = extFilesDir.getPath();
            } else {
                filePath = AppLike.getContext().getFilesDir().getPath();
            }
        } else {
            filePath = AppLike.getContext().getFilesDir().getPath();
        }

        return filePath;
    }

    /**
     * Built under getAppRootDir, so it lands at the external storage root when that is available.
     */
    public static String getDownloadDir() {
        String dir = getAppRootDir() + File.separator + "download";
        ensureDirExists(dir);
        return dir;
    }

    public static String getImageDir() {
        String dir = StorageUtil.getCacheDirPath() + File.separator + "image";
        ensureDirExists(dir);
        return dir;
    }

    /**
     * mkdir creates only one level, so the parent must already exist. A failure is silent.
     */
    public static void ensureDirExists(String path) {
        File f = new File(path);
        if (!f.exists() || !f.isDirectory()) {
            f.mkdir();
        }
    }

    /**
     * Accepts null. An IOException from close is printed and swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes any existing file first, then writes the whole array. Failures are printed, not
     * thrown, so callers such as ImageLoader go on to read the file after a failed write.
     */
    public static void writeBytesToFile(byte[] bfile, String filePath) {
        FileOutputStream fos = null;
        File file = new File(filePath);
        try {
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            fos.write(bfile);
            fos.flush();
            System.err.println("保存文件成功");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
    }
}
