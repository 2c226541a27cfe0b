/*
 * Wraps a resumable download of an upgrade file and relays its events to an UpgradeView.
 * createDownloader builds the ResumableDownloader and attaches a single listener, and it must run
 * before isDownloading, startDownload, stopDownload or onDestroy, because each of those uses the
 * downloader field directly. Each downloader callback is re-posted with runOnUiThread so the view
 * methods run on the UI thread, and it is skipped when no view is attached. The finished callback
 * also stores the saved path, which getDownloadedFilePath returns later.
 */
package com.cyderia.ydt.common.presenter;

import com.cyderia.ydt.common.upgrade.UpgradeView;
import com.soltevio.common.ui.mvp.UIPresenter;
import com.soltevio.net.downloader.DownloadTask;
import com.soltevio.net.downloader.DownloadTask2;
import com.soltevio.net.downloader.Downloader;
import com.soltevio.net.downloader.ResumableDownloader;

public class UpgradePresenter extends UIPresenter<UpgradeView>
{
    /**
     * Null until createDownloader runs; the other public methods here use it without a null check.
     */
    private Downloader downloader;

    /**
     * Set by the onFinished callback and null before that.
     */
    private String downloadedFilePath;

    /**
     * Each call builds a new task from chunkMd5s and replaces the downloader field with a new
     * ResumableDownloader.
     */
    public void createDownloader(String url, String savePath, String chunkMd5s)
    {

        DownloadTask task = new DownloadTask.DownloadTaskBuilder(524288)
                .setChunkMd5s(chunkMd5s).build();

        downloader = new ResumableDownloader(url, savePath, task);
        // The listener reads api at every callback rather than capturing it once, so a view
        // attached or detached later is picked up.
        downloader.setListener(new DownloadTask2.Listener() {

            @Override
            public void onStart()
            {
                // The api check runs on the thread that delivers the callback, and the view call
                // itself is posted to the UI thread; every callback below follows the same
                // pattern.
                if (api != null)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            api.onDownloadStart();
                        }
                    });
            }

            @Override
            public void onCancel()
            {
                // A cancel is reported to the view as a stop.
                if (api != null)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            api.onDownloadStop();
                        }
                    });
            }

            @Override
            public void onProgress(final long downloaded, final long total)
            {
                if (api != null)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            api.onDownloadProgress(downloaded, total);
                        }
                    });
            }

            @Override
            public void onError(final int errorCode, final String errorMsg)
            {
                if (api != null)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            api.onDownloadError(errorCode, errorMsg);
                        }
                    });
            }

            @Override
            public void onStop()
            {

            }

            @Override
            public void onFinished(String savePath)
            {
                if (api != null)
                {
                    // Stored before posting, so getDownloadedFilePath already returns the path
                    // when onDownloadFinish runs on the UI thread.
                    downloadedFilePath = savePath;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            api.onDownloadFinish();
                        }
                    });
                }
            }

            @Override
            public void onVerified(final boolean verified)
            {
                // The verification result is passed on as the argument of onDownloadingChanged.
                if (api != null)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            api.onDownloadingChanged(verified);
                        }
                    });
            }
        });
    }

    public boolean isDownloading()
    {
        return downloader.isDownloading();
    }

    public void startDownload()
    {
        // After an error, restart is called instead of start; in every other state start is used.
        if (downloader.isError())
        {
            downloader.restart();
        } else
        {
            downloader.start();
        }
    }

    public void stopDownload()
    {
        downloader.stop();
    }

    public String getDownloadedFilePath()
    {
        return downloadedFilePath;
    }

    /**
     * Cancels the download task when the presenter is destroyed, which also requires
     * createDownloader to have run.
     */
    @Override
    public void onDestroy()
    {
        downloader.cancel();
    }

}
