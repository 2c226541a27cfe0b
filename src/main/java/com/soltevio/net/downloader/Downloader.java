package com.soltevio.net.downloader;

import java.io.Closeable;
import java.io.IOException;

/**
 * listener defaults to NullListener so stop and cancel can notify without a null check. Passing
 * null to setListener removes that guarantee.
 */
public abstract class Downloader implements DownloadTask2 {

    protected String url;

    protected String filePath;

    /**
     * Null until a subclass sets it, so isDownloading and isError return false then.
     */
    protected DownloadState state;

    protected Listener listener = new NullListener();

    enum DownloadState {

        PREPARE, START, DOWNLOADING, STOP, CANCEL, ERROR, FINISH
    }

    /**
     * Only changes state and notifies the listener; a subclass must check state itself to halt its
     * transfer.
     */
    public void stop() {
        state = DownloadState.STOP;
        listener.onStop();
    }

    @Override
    public void cancel() {
        state = DownloadState.CANCEL;
        listener.onCancel();
    }

    public boolean isDownloading() {
        return state == DownloadState.DOWNLOADING;
    }


    public boolean isError() {
        return state == DownloadState.ERROR;
    }

    public void setListener(DownloadTask2.Listener listener) {
        this.listener = listener;
    }

    /**
     * A null closeable is ignored. Close errors are printed and swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
