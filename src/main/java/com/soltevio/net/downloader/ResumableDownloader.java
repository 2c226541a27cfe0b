/*
 * Downloads a URL into filePath by appending to a filePath + ".cache" file, checking each
 * fixed-size chunk against an expected MD5 list before writing it, so an interrupted download can
 * resume from the cache length with an HTTP Range request. start and restart each run prepare then
 * download on a new thread; prepare leaves the state at PREPARE, or sets FINISH or ERROR so
 * download does nothing. download opens the ranged connection and hands the stream to transfer;
 * when transfer leaves the state at DOWNLOADING the cache is renamed to the target and verifyFile
 * hashes the whole file. Listener callbacks come from the worker thread.
 */
package com.soltevio.net.downloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 断点续传下载器
 */
public class ResumableDownloader extends Downloader {

    private String cachePath;
    /**
     * Supplies the chunk size, the expected per-chunk digests in order, and the hasher shared by
     * transfer and verifyFile.
     */
    private DownloadTask chunkInfo;

    public ResumableDownloader(String url, String filePath, DownloadTask chunkInfo) {
        this.url = url;
        this.filePath = filePath;
        // Verified chunks accumulate here until the whole download is renamed to filePath.
        this.cachePath = filePath + ".cache";
        this.chunkInfo = chunkInfo;
    }

    @Override
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                prepare(false);
                download();
            }
        }).start();
    }

    @Override
    public void restart() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passing true deletes both the target and the cache, so the download begins again
                // at byte 0.
                prepare(true);
                download();
            }
        }).start();
    }

    /**
     * 文件预处理
     * 1、检测目标文件状态
     *  1-1、目标文件已存在，不重新下载，直接回调 `onFinished`
     *  1-2、目标文件不存在，进行下一步
     * 2、检测缓存文件状态
     *  2-1、缓存文件非正常状态，情况异常，删除缓存文件，当做下载初始化处理，设置下载位置为起点。
     *  2-2、缓存文件正常，当做下载初始化处理，设置下载位置为缓存文件大小。
     */
    private void prepare(boolean isRestart) {
        state = DownloadState.PREPARE;
        File target = new File(filePath);
        // 检测目标文件是否存在
        if (target.exists() && target.isFile()) {
            if (!isRestart) {
                // 不需要重新下载
                listener.onFinished(target.getAbsolutePath());
                // FINISH makes the following download() call return at once, since it runs only in
                // PREPARE.
                state = DownloadState.FINISH;
                verifyFile();
                return;
            }
            else {
                target.delete();
            }
        }
        if (isRestart) {
            // 删除缓存文件，重新开始下载
            deleteCache();
        }
        // 检测缓存文件是否存在
        RandomAccessFile cache = null;
        try {
            // Mode "rw" creates an empty cache when none exists, so a first run reads length 0 and
            // downloads from the start.
            cache = new RandomAccessFile(cachePath, "rw");
            long length = cache.length();
            // The cache should hold only whole verified chunks, so a remainder means a broken
            // file; with 4096-byte chunks a length of 10000 leaves 1808 and the cache is
            // discarded, while 8192 is kept and resumed from.
            if (length % chunkInfo.getChunkSize() != 0) {
                // 缓存文件异常，不是完整的分块，直接删除
                cache.close();
                deleteCache();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // ERROR here also stops download(), which runs only in PREPARE.
            state = DownloadState.ERROR;
            listener.onError(102, "检测失败：检测文件不存在");
        } catch (IOException e) {
            e.printStackTrace();
            state = DownloadState.ERROR;
            listener.onError(102, "检测失败：检测文件IO错误");
        } finally {
            closeQuietly(cache);
        }
    }

    private void download() {
        if (state != DownloadState.PREPARE) {
            // 没有准备好
            return;
        }

        state = DownloadState.START;
        listener.onStart();
        InputStream is = null;
        RandomAccessFile cache = null;
        HttpURLConnection conn = null;
        try {
            cache = new RandomAccessFile(cachePath, "rw");
            long cachePos = cache.length();
            // Positions writes at the end so new verified chunks are appended after those already
            // cached.
            cache.seek(cachePos);
            URL url0 = new URL(url);
            conn = (HttpURLConnection) url0.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setConnectTimeout(8000);
            // Asks for the rest of the file from the cached length, for example bytes=8192- after
            // two 4096-byte chunks; an empty cache still sends bytes=0-.
            conn.setRequestProperty("Range", "bytes=" + cache.length() + "-");
            // 非正常连接错误
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                state = DownloadState.ERROR;
                listener.onError(101, "下载失败，请求错误：" + conn.getResponseCode());
                return;
            }
            is = conn.getInputStream();
            // The content length here counts only the remaining bytes, so adding the cached length
            // gives the whole size; getContentLength returns -1 when the server sends no length.
            long total = cachePos + conn.getContentLength();   // 要下载的文件总大小
            transfer(cache, is, cachePos, total);
            // transfer leaves DOWNLOADING only when every chunk it received passed its check; any
            // other state skips the rename and completion.
            if (state == DownloadState.DOWNLOADING) {
                // 下载完成,更改文件名
                File c = new File(cachePath);
                File t = new File(filePath);
                if (c.exists() && c.isFile()) {
                    c.renameTo(t);
                }
                state = DownloadState.FINISH;
                listener.onFinished(filePath);
                verifyFile();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            state = DownloadState.ERROR;
            listener.onError(102, "下载失败：" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            state = DownloadState.ERROR;
            listener.onError(102, "下载失败：" + e.getMessage());
        } finally {
            closeQuietly(is);
            closeQuietly(cache);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the stream in 1024-byte pieces, hashing and buffering them until a chunk of
     * getChunkSize bytes is complete, then compares its digest with getChunks()[index] and appends
     * it to the cache only on a match. Failures set ERROR, report 103 or 102 and end the transfer;
     * a shorter final chunk is checked after the stream ends.
     */
    private void transfer(RandomAccessFile cache, InputStream is, long cachePos, long total) {
        state = DownloadState.DOWNLOADING;
        ByteArrayOutputStream bos = null;
        // Cached chunks were verified in earlier runs, so their count picks the next expected
        // digest; 8192 cached bytes with 4096-byte chunks start at index 2.
        int index = (int)(cachePos / chunkInfo.getChunkSize());
        int chunkPos = 0;  // 记录当前已下载的块的大小
        int block = 1024;
        int bs = block * 2;  // 下载缓冲区为一块的两倍大小
        BytePool bp = new BytePool(bs);
        byte[] buf = new byte[block];
        int bufLen;
        try {
            // Clears any earlier hashing so the first chunk's digest covers only its own data.
            chunkInfo.getHasher().reset();
            while ((bufLen = is.read(buf)) > 0 && state == DownloadState.DOWNLOADING) {
                bp.write(buf, bufLen);
                byte[] chunk = bp.read(block);
                if (chunk != null) {
                    if (chunkPos == 0) {
                        bos = new ByteArrayOutputStream();
                    }
                    chunkInfo.getHasher().update(chunk);
                    bos.write(chunk);
                    chunkPos += chunk.length;  // 当前块的大小+新读取的数据大小
                    // Progress counts cached, verified bytes plus the bytes of the chunk still
                    // being assembled.
                    listener.onProgress(cache.length() + chunkPos, total);
                    if (chunkPos == chunkInfo.getChunkSize()) {
                        // 新的chunk下载完成
                        chunkPos = 0;
                        // hexDigest resets the hasher, so the next chunk is hashed from a fresh
                        // state.
                        String chunkMD5 = chunkInfo.getHasher().hexDigest();
                        if (index >= chunkInfo.getChunks().length) {
                            // 总数不一致
                            state = DownloadState.ERROR;
                            listener.onError(103, "校验失败：超过校验码长度");
                            break;
                        }
                        if (chunkMD5.equals(chunkInfo.getChunks()[index])) {
                            // 校验通过，写入
                            index++;
                            // Writing only after a match keeps the cache a whole number of
                            // verified chunks, which prepare relies on when resuming.
                            cache.write(bos.toByteArray());
                        }
                        else {
                            state = DownloadState.ERROR;
                            listener.onError(103, "校验失败：不匹配");
                            break;
                        }
                    }
                }
            }
            // On error, or when the state was changed elsewhere, bytes of an unfinished chunk are
            // dropped, so a later resume fetches that chunk again.
            if (state != DownloadState.DOWNLOADING) {
                return;
            }
            // 下载结束，处理缓存区中剩余的数据，校验最后一块
            int size = bp.size();
            if (size != 0) {
                byte[] chunk = bp.read(size);
                if (chunkPos == 0) {
                    bos = new ByteArrayOutputStream();
                }
                chunkInfo.getHasher().update(chunk);
                bos.write(chunk);
            }
            // True when a final chunk shorter than the chunk size remains; a stream ending exactly
            // on a chunk boundary leaves nothing to check.
            if (chunkPos + size != 0) {
                String chunkMD5 = chunkInfo.getHasher().hexDigest();
                if (index >= chunkInfo.getChunks().length) {
                    // 总数不一致
                    state = DownloadState.ERROR;
                    listener.onError(103, "校验失败：超过校验码长度");
                    return;
                }
                if (!chunkMD5.equals(chunkInfo.getChunks()[index])) {
                    state = DownloadState.ERROR;
                    listener.onError(103, "校验失败：不匹配");
                    return;
                }
                cache.write(bos.toByteArray());
            }
        } catch (IOException e) {
            e.printStackTrace();
            state = DownloadState.ERROR;
            listener.onError(102, "下载失败：" + e.getMessage());
        } finally {
            closeQuietly(bos);
        }
    }

    private void deleteCache() {
        File c = new File(cachePath);
        if (c.exists() && c.isFile()) {
            c.delete();
        }
    }

    /**
     * Hashes the whole target file in 1024-byte reads and reports onVerified with whether the
     * digest equals the last entry of getChunks.
     */
    private void verifyFile() {
        byte[] buf = new byte[1024];
        int bufLen;
        InputStream is = null;
        try {
            is = new FileInputStream(filePath);
            while ((bufLen = is.read(buf)) > 0) {
                chunkInfo.getHasher().update(buf, 0, bufLen);
            }
            String last = chunkInfo.getHasher().hexDigest();
            if (last.equals(chunkInfo.getChunks()[chunkInfo.getChunks().length - 1])) {
                listener.onVerified(true);
            }
            else {
                listener.onVerified(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            listener.onError(102, "文件校验失败");
            state = DownloadState.ERROR;
        } finally {
            closeQuietly(is);
        }
    }

}
