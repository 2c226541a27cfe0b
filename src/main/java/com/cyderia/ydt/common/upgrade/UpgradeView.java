/*
 * Callbacks through which the upgrade presenter reports download start, progress, errors, stop,
 * verification and completion.
 */
package com.cyderia.ydt.common.upgrade;

import com.soltevio.common.ui.mvp.UIApi;

public interface UpgradeView extends UIApi
{
    void onDownloadStart();

    void onDownloadError(int code, String msg);

    void onDownloadProgress(long downloaded, long total);

    void onDownloadingChanged(boolean downloading);

    void onDownloadStop();

    void onDownloadFinish();
}
