/*
 * Resolves the app's storage folders, preferring external storage when it is mounted or not
 * removable. File reads, crash-log writes and deletions run as tasks on FILE_EXECUTOR. Read
 * methods return nothing to the caller; they hand the text, or null when the file is missing or
 * unreadable, to a ReadCallback. They post it through a JobHandler created on the calling thread
 * before the task is queued.
 */
package com.cyderia.ydt.util;

import android.os.Environment;

import com.cyderia.ydt.CommonApplication;
import com.cyderia.ydt.job.JobHandler;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileUtils {

    /**
     * One worker thread, so queued file tasks run one at a time in the order they were queued,
     * for example a write and a clear of the crash log.
     */
    private static final ExecutorService FILE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * The folder under the external storage root that GetProjectPath uses.
     */
    private static final String PROJECT_DIR = "CET";

    private static final String DOWNLOAD_DIR = "download";

    private static final String NET_DIR = "net";

    private static final String IMAGE_DIR = "image";

    private static final String LOG_DIR = "log";

    private static final String LOG_PATH = "crash.log";

    /**
     * Returns the CET folder at the external storage root, creating it with mkdir when absent;
     * otherwise it falls back to GetFilePath. The path is returned whether or not mkdir succeeds.
     */
    public static String GetProjectPath() {
        String projectPath = null;

        // Either condition is enough, so built-in storage that reports itself as unmounted still
        // takes the external branch.
        if ("mounted".equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {

            File dir = null;

            projectPath = Environment.getExternalStorageDirectory() + File.separator + PROJECT_DIR;

            dir = new File(projectPath);

            if (!(dir.exists() && dir.isDirectory())) {
                dir.mkdir();
            }
        } else {
            projectPath = GetFilePath();
        }

        return projectPath;
    }

    /**
     * Uses the external cache folder when storage qualifies. It uses the internal cache folder
     * when getExternalCacheDir returns null, as it does when that storage is not available, and
     * when removable storage is unmounted.
     */
    public static String GetCachePath() {
        String path = null;

        if ("mounted".equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {

            File file = CommonApplication.getAppContext().getExternalCacheDir();

            if (null != file) {
                path = file.getPath();
            } else {
                path = CommonApplication.getAppContext().getCacheDir().getPath();
            }
        } else {
            path = CommonApplication.getAppContext().getCacheDir().getPath();
        }

        return path;
    }

    /**
     * Same choice as GetCachePath, but between the external and internal files folders.
     */
    public static String GetFilePath() {
        String path = null;

        if ("mounted".equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {

            File file = CommonApplication.getAppContext().getExternalFilesDir(null);

            if (null != file) {
                path = file.getPath();
            } else {
                path = CommonApplication.getAppContext().getFilesDir().getPath();
            }
        } else {
            path = CommonApplication.getAppContext().getFilesDir().getPath();
        }

        return path;
    }

    public static String GetDownloadFilePath() {
        String path = GetProjectPath() + File.separator + DOWNLOAD_DIR;

        CreateDir(path);

        return path;
    }

    public static String GetNetCachePath() {
        String path = GetCachePath() + File.separator + NET_DIR;

        CreateDir(path);

        return path;
    }

    public static String GetImageCachePath() {
        String path = GetCachePath() + File.separator + IMAGE_DIR;

        CreateDir(path);

        return path;
    }

    public static String GetLogCachePath() {
        String path = GetCachePath() + File.separator + LOG_DIR;

        CreateDir(path);

        return path;
    }

    /**
     * mkdir creates only the last path element, so the parent must already exist; callers build on
     * folders resolved above. A failed mkdir is ignored and the path is still used.
     */
    public static void CreateDir(final String path) {
        File dir = new File(path);
        if (!(dir.exists() && dir.isDirectory())) {
            dir.mkdir();
        }
    }

    /**
     * Reads the whole file on the file thread, decodes it as GB2312 and posts the text to
     * callback. A missing path, a directory or an I/O error posts null instead.
     */
    public static void ReadFileContent(final String fileName, final ReadCallback callback) {
        final JobHandler handler = JobHandler.createJobHandler();

        FILE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File f = new File(fileName);

                if (f.exists() && f.isFile()) {
                    FileInputStream fis = null;

                    try {
                        fis = new FileInputStream(f);
                        // The buffer is sized from the length when reading starts; finalCount
                        // trims the string if fewer bytes arrive.
                        final byte[] content = new byte[(int) f.length()];
                        int pos = 0, count = 0;

                        // The buffer holds the whole file. Once it is full, a read of zero length
                        // returns 0 and the loop stops.
                        while ((count = fis.read(content, pos, content.length - pos)) > 0) {
                            pos += count;
                        }

                        final int finalCount = pos;

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.read(new String(content, 0, finalCount, "GB2312"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.read(null);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.read(null);
                            }
                        });
                    } finally {
                        FileUtils.CloseSlient(fis);
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.read(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Closes quietly: null is ignored and an IOException is printed rather than thrown, so a call
     * inside a finally block does not replace an exception already in flight.
     */
    public static void CloseSlient(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends content to crash.log in the log cache folder on the file thread. The file is created
     * when absent, and failures are only printed, never reported to the caller.
     */
    public static void WriteCrashLog(final String content) {
        FILE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File f = new File(GetLogCachePath() + File.separator + LOG_PATH);

                FileWriter fw = null;

                try {
                    if (!f.exists()) {
                        f.createNewFile();
                    }

                    // true opens the file in append mode, so each crash is added after earlier
                    // text instead of replacing it.
                    fw = new FileWriter(f, true);

                    fw.write(content);
                    fw.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    FileUtils.CloseSlient(fw);
                }
            }
        });
    }

    /**
     * Reads crash.log line by line and posts the joined text; a missing file posts null and
     * returns early. readLine drops line terminators and none are added back, so lines "a" and "b"
     * arrive as "ab".
     */
    public static void ReadCrashLog(final ReadCallback callback) {
        final JobHandler handler = JobHandler.createJobHandler();

        FILE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File f = new File(GetLogCachePath() + File.separator + LOG_PATH);
                String t = null;

                if (!f.exists()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.read(null);
                        }
                    });

                    return;
                }

                BufferedReader br = null;

                try {
                    br = new BufferedReader(new FileReader(f));

                    final StringBuilder sb = new StringBuilder();

                    while (null != (t = br.readLine())) {
                        sb.append(t);
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.read(sb.toString());
                        }
                    });
                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.read(null);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.read(null);
                        }
                    });
                } finally {
                    FileUtils.CloseSlient(br);
                }
            }
        });
    }

    /**
     * Because it shares the single file thread, a WriteCrashLog queued before this call finishes
     * first and its text is then deleted.
     */
    public static void ClearCrashLog() {
        FILE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File f = new File(GetLogCachePath() + File.separator + LOG_PATH);

                if (f.exists()) {
                    f.delete();
                }
            }
        });
    }

    /**
     * Deletes the direct entries of dirPath. File.delete removes only files and empty folders, so
     * a non-empty sub-folder stays.
     */
    public static void ClearDir(final String dirPath) {
        FILE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File dir = new File(dirPath);

                if (!(dir.exists() && dir.isDirectory())) {
                    return;
                }

                File[] fs = dir.listFiles();

                for (File f : fs) {
                    f.delete();
                }
            }
        });
    }

    /**
     * Receives file text, or null when the file is missing or could not be read; it runs through
     * the JobHandler rather than on the file thread.
     */
    public interface ReadCallback {

        void read(String content);
    }
}
