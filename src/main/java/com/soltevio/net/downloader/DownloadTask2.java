/*
 * Declares the control calls of a download task and the Listener callbacks through which it
 * reports start, progress, errors, completion and verification. ListenerAdapter gives empty bodies
 * to five of the seven callbacks, so a subclass must supply only onError and onFinished, while
 * NullListener ignores every callback.
 */
package com.soltevio.net.downloader;

public interface DownloadTask2 {

    void start();

    void restart();

    void cancel();

    interface Listener {

        void onStart();

        /**
         * The downloaders here pass 101 when the HTTP response code is not the expected one, 102
         * for URL, connection or file I/O failures, and 103 when a chunk checksum fails or runs
         * past the list of checksums.
         */
        void onError(int code, String message);

        void onProgress(long current, long total);

        void onFinished(String path);

        void onVerified(boolean isOK);

        void onCancel();

        void onStop();
    }

    abstract class ListenerAdapter implements Listener {

        @Override
        public void onStart() {}

        @Override
        public void onCancel() {}

        @Override
        public void onProgress(long current, long total) {}

        @Override
        public void onStop() {}

        @Override
        public void onVerified(boolean isOK) {}
    }

    class NullListener implements Listener {

        @Override
        public void onStart() {}

        @Override
        public void onCancel() {}

        @Override
        public void onProgress(long current, long total) {}

        @Override
        public void onError(int code, String message) {}

        @Override
        public void onStop() {}

        @Override
        public void onFinished(String path) {}

        @Override
        public void onVerified(boolean isOK) {}
    }
}
