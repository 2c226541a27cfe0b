/*
 * Shows the details of a newer version and downloads its package through the presenter, reflecting
 * each download callback in the progress bar, the tip text and the button. The VersionInfo arrives
 * through the intent or saved state. Without it the screen closes; when it is marked out, its URL
 * opens in a browser instead. download toggles between starting and stopping. After the download
 * finishes, onDownloadingChanged reports the verification result. Success installs the file and
 * closes with RESULT_OK, while failure enables a fresh download.
 */
package com.cyderia.ydt.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyderia.common.guard.StorageUtil;
import com.cyderia.common.tinker.AppLike;
import com.cyderia.ydt.R;
import com.cyderia.ydt.common.presenter.UpgradePresenter;
import com.cyderia.ydt.common.upgrade.UpgradeView;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.common.ui.mvp.UIActivity;
import com.soltevio.gxt.model.VersionInfo;
import com.soltevio.router.SchemeStore;

/**
 * App更新界面
 */
public class UpgradeActivity extends UIActivity<UpgradePresenter> implements UpgradeView {
    private ImageView logoView;
    private TextView currentVersionText;
    private TextView newVersionText;

    private TextView contentText;

    private ProgressBar progressBar;
    private TextView progressTipText;
    private Button downloadButton;

    private VersionInfo versionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upgrade);

        if (savedInstanceState != null) {
            // Saved state takes priority over the intent, so the same version is kept across
            // recreation.
            versionInfo = (VersionInfo) savedInstanceState.getSerializable("version_info_field");
        } else {
            versionInfo = (VersionInfo) getIntent().getSerializableExtra("version_info_field");
        }

        if (versionInfo == null) {
            finish();
            return;
        }

        // Returns before any view is bound or a downloader is created; the activity itself is not
        // finished here.
        if (versionInfo.out) {
            openInBrowser();
            return;
        }

        initViews();

        // The views are bound first because every download callback writes to them. The md5 is
        // passed along for the later verification.
        present.createDownloader(versionInfo.url, buildDownloadPath(), versionInfo.md5);
    }

    private void openInBrowser() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(versionInfo.url));
        startActivity(intent);
    }

    private void initViews() {
        logoView = (ImageView) findViewById(R.id.upgrade_logo);
        currentVersionText = (TextView) findViewById(R.id.upgrade_current_version);
        newVersionText = (TextView) findViewById(R.id.upgrade_new_version);

        contentText = (TextView) findViewById(R.id.upgrade_content);
        progressBar = (ProgressBar) findViewById(R.id.upgrade_progress);
        progressTipText = (TextView) findViewById(R.id.upgrade_progress_tip);
        downloadButton = (Button) findViewById(R.id.upgrade_download);

        logoView.setImageResource(AppLike.getLogo());
        currentVersionText.setText("17.5.66");
        newVersionText.setText(versionInfo.ver + " (" + versionInfo.build + ")");

        StringBuilder builder = new StringBuilder();
        // split takes a regex, so the pipe is escaped. For example, "a|b" becomes "(1) a", a
        // newline, then "(2) b", with no trailing newline.
        String[] contents = versionInfo.prompt.split("\\|");
        for (int i = 0; i < contents.length; i++) {
            builder.append("(").append(i + 1).append(") ").append(contents[i]);
            if (i != contents.length - 1) {
                builder.append("\n");
            }
        }
        contentText.setText(builder.toString());
        progressTipText.setText("0M / " + formatSize(versionInfo.size));
    }

    private String buildDownloadPath() {
        // Dots are stripped from the version, so "2.1.0" gives a file named with the scheme
        // followed by "210.apk" in the download directory.
        String version = versionInfo.ver.replace(".", "");
        return StorageUtil.getDownloadDir() + "/" + SchemeStore.getScheme(this) + version + ".apk";
    }

    /**
     * Stops a running download, or otherwise starts (or resumes) one.
     */
    public void download(View view) {
        if (present.isDownloading()) {
            present.stopDownload();
        } else {
            present.startDownload();
        }
    }

    private String formatSize(long value) {
        // Below 1 MiB the size is shown in whole KB, truncated: 1536 bytes shows "1K". Otherwise
        // the integer KB count is divided by 1024.0 and shown to one decimal: 5767168 bytes gives
        // 5632 / 1024.0 = "5.5M".
        if (value < 1 * 1024 * 1024) {
            return value / 1024 + "K";
        }
        return String.format("%1$1.1f", (value / 1024) / 1024.0) + "M";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("version_info_field", versionInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDownloadProgress(long curSize, long totalSize) {
        // Multiplying by 100 before dividing keeps the integer division from dropping to 0. For
        // example, 3 of 4 bytes gives 300 / 4 = 75.
        int pro = (int) (100 * curSize / totalSize);
        progressBar.setProgress(pro);
        progressTipText.setText(formatSize(curSize) + " / " + formatSize(totalSize));
    }

    @Override
    public void onDownloadStart() {
        downloadButton.setText("停 止 下 载");
    }

    @Override
    public void onDownloadStop() {
        downloadButton.setText("继 续 下 载");
    }

    @Override
    public void onDownloadError(int errorCode, String errorMsg) {
        showDownloadError(errorCode, errorMsg);
    }

    @Override
    public void onDownloadFinish() {
        progressBar.setProgress(100);
        // The button stays disabled until the verification result arrives.
        downloadButton.setEnabled(false);
        downloadButton.setText("下 载 完 成");
        progressTipText.setText("校验中...");
    }

    @Override
    public void onDownloadingChanged(boolean verifySuccess) {
        // The file is installed only when verification passed and a path exists. Otherwise the tip
        // names which check failed, and the button allows a fresh download.
        if (verifySuccess && present.getDownloadedFilePath() != null) {
            progressTipText.setText("安装应用");
            PhoneValidator.installApk(this, present.getDownloadedFilePath());
            setResult(RESULT_OK);
            finish();
        } else {
            progressTipText.setText(!verifySuccess ? "校验失败" : "文件不存在");
            downloadButton.setEnabled(true);
            downloadButton.setText("重 新 下 载");
        }
    }

    private void showDownloadError(int code, String msg) {
        TipDialog.create(this)
                .setTitle("下载失败")
                .setContent(msg + "(" + code + ")\n请重新下载")
                .setOkButton("重新下载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying restarts the download through the presenter, the same call the
                        // download button uses.
                        present.startDownload();
                    }
                })
                .show();
    }
}
