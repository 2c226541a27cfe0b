/*
 * Compresses the image at filePath into a temporary JPEG, then sends its bytes as the body of an
 * HTTP POST to url from an Android AsyncTask. The background step returns null for success or the
 * Exception that describes the failure. onPostExecute passes that value to the UploadListener on
 * the main thread, and the temporary file is deleted whether or not the upload worked.
 */
package com.cyderia.user.common.network;

import android.os.AsyncTask;

import com.cyderia.common.guard.StorageUtil;
import com.soltevio.common.util.ImageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传用户头像
 */
public class HeadUploader {

    public interface UploadListener {
        void onSuccess();

        void onFailure(Exception e);
    }
    private String url;
    private String filePath;
    private AsyncTask<Void, Void, Exception> uploadTask;

    /**
     * 构造函数
     *
     * @param url      服务器地址
     * @param filePath 图片存储地址
     */
    public HeadUploader(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    /**
     * 上传头像
     */
    public void upload(final UploadListener listener) {
        uploadTask = new AsyncTask<Void, Void, Exception>() {

            @Override
            protected Exception doInBackground(Void... params) {
                HttpURLConnection conn = null;
                OutputStream out = null;
                FileInputStream in = null;
                Exception result = null;
                // 压缩图片并保存为临时文件
                String temp = StorageUtil.getImageDir() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
                // Everything below uploads the compressed copy at temp, not filePath.
                ImageUtil.cropImage(filePath, temp, 600);
                try {
                    // 用户上传头像
                    URL connUrl = new URL(url);
                    conn = (HttpURLConnection) connUrl.openConnection();
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");

                    in = new FileInputStream(new File(temp));
                    out = conn.getOutputStream();
                    byte[] buf = new byte[1024];
                    int total;
                    // Copies the file into the request body in chunks of up to 1024 bytes; read
                    // returns -1 at end of file, and only the first total bytes of each chunk are
                    // written.
                    while (true) {
                        total = in.read(buf);
                        if (total == -1) break;
                        out.write(buf, 0, total);
                    }
                    out.flush();
                    // Reading the response code completes the request; any status other than 200,
                    // such as 201 or 500, becomes a failure that carries the code.
                    int code = conn.getResponseCode();
                    if (code != 200) {
                        result = new Exception("错误码:" + code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception is returned, not thrown, so onPostExecute still runs and
                    // reports it.
                    result = e;
                } finally {
                    try {
                        if (conn != null) conn.disconnect();
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after success and failure alike, so no compressed copy is left behind.
                    new File(temp).delete();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Exception e) {
                // null goes to onSuccess, anything else to onFailure.
                onUploadDone(e);
            }

            private void onUploadDone(Exception e) {
                if (e == null) listener.onSuccess();
                else listener.onFailure(e);
            }
        };
        uploadTask.execute();
    }
}
