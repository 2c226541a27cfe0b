package com.soltevio.net.downloader;

/**
 * Implemented by Md5Digest, the hasher every DownloadTaskBuilder assigns.
 */
public interface Hasher {

    void update(byte[] buf);

    void update(byte[] buf, int offset, int len);

    String hexDigest();

    void reset();
}
