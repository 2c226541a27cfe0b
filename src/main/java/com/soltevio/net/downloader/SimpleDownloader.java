/*
 * Downloads a URL straight into filePath with one GET on a worker thread, with no resuming and no
 * checksum. download deletes any existing target, accepts only a 200 response, then copies the
 * body in 1024-byte reads while reporting progress, ending in FINISH and onFinished or in ERROR
 * and onError. restart just starts again, so the file is deleted and fetched anew.
 */
package com.soltevio.net.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * 简单下载器。
 * 从url下载内容到filePath
 */
public class SimpleDownloader extends Downloader {

    public SimpleDownloader(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                state = DownloadState.PREPARE;
                download();
            }
        }).start();
    }

    private void download() {
        state = DownloadState.START;
        listener.onStart();
        File target = new File(filePath);
        // 检测目标文件是否存在
        if (target.exists() && target.isFile()) {
            target.delete();  // 简单处理，不做校验
        }
        InputStream is = null;
        FileOutputStream os = null;
        HttpURLConnection conn = null;
        try {
            URL url0 = new URL(url);
            conn = (HttpURLConnection) url0.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setConnectTimeout(8000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                state = DownloadState.ERROR;
                listener.onError(101, "请求失败：" + conn.getResponseCode());
                return;
            }
            state = DownloadState.DOWNLOADING;
            // getContentLength returns -1 when the server sends no length, so progress reports may
            // carry a total of -1.
            long total = conn.getContentLength();
            long current = 0;
            int bufLen = 0;
            byte[] buf = new byte[1024];
            is = conn.getInputStream();
            target.createNewFile();
            os = new FileOutputStream(target);
            // The state is checked on each pass so a change made elsewhere stops the copy.
            while ((bufLen = is.read(buf)) > 0 && state == DownloadState.DOWNLOADING) {
                os.write(buf, 0, bufLen);
                current += bufLen;
                listener.onProgress(current, total);
            }
            os.flush();
            // A positive bufLen means the loop ended on a state change while data was still
            // arriving, so the partial file stays without FINISH or onFinished; a normal end of
            // stream leaves -1.
            if (bufLen > 0) {
                return;
            }
            state = DownloadState.FINISH;
            listener.onFinished(filePath);
        } catch (ProtocolException e) {
            e.printStackTrace();
            state = DownloadState.ERROR;
            listener.onError(102, e.getMessage());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            state = DownloadState.ERROR;
            listener.onError(102, e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            state = DownloadState.ERROR;
            listener.onError(102, e.getMessage());
        } finally {
            closeQuietly(is);
            closeQuietly(os);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public void restart() {
        start();
    }
}
