/*
 * Shows a titled WebView page loaded from a URL, from an HTML string, or both, taking the three
 * values from saved state or intent extras and finishing at once if neither URL nor HTML is given.
 * When the page asks for a file, the chrome client stores the WebView's callback and launches an
 * image picker. onActivityResult then turns the picked item into a path, converts it to a Uri
 * through PhoneValidator, and hands it back to whichever callback is pending. A waiting dialog
 * covers loading until progress reaches 100.
 */
package com.soltevio.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.soltevio.common.R;
import com.soltevio.common.util.PhoneValidator;
import com.soltevio.common.ui.dialog.WaitingDialog;

public class WebActivity extends Activity {
    private String title;
    private String url;
    private String body;
    private WaitingDialog loadingDialog;

    private ValueCallback<Uri[]> fileCallback;
    private ValueCallback<Uri> fileCallbackLegacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // Saved state wins over the intent so the page survives recreation; the keys match those
        // written in onSaveInstanceState and start.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title_field");
            url = savedInstanceState.getString("url_field");
            body = savedInstanceState.getString("body_field");
        } else {
            title = getIntent().getStringExtra("title_field");
            url = getIntent().getStringExtra("url_field");
            body = getIntent().getStringExtra("body_field");
        }

        // finish() only schedules closing, so return to skip the rest of onCreate.
        if (url == null && body == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.action_bar_title)).setText(title);
        WebView webView = (WebView) findViewById(R.id.web_view);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setGeolocationEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(2);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only full progress hides the dialog, so a load that never gets there leaves it
                // up until onDestroy.
                if (newProgress == 100) {
                    hideLoadingDialog();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true promises the WebView that fileCallback will be answered, which
                // onActivityResult does.
                fileCallback = filePathCallback;
                openFilePicker();
                return true;
            }

            // These overloads carry no @Override and take a single-Uri callback, which is kept
            // apart in fileCallbackLegacy.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                fileCallbackLegacy = valueCallback;
                openFilePicker();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                fileCallbackLegacy = valueCallback;
                openFilePicker();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                fileCallbackLegacy = valueCallback;
                openFilePicker();
            }
        });

        webView.setWebViewClient(new WebViewClient() {

        });

        // Empty strings are skipped, so an empty url with no body passes the finish check yet
        // loads nothing. When both are present, the HTML is loaded second and replaces the URL
        // page.
        if (url != null && !"".equals(url)) {
            webView.loadUrl(url);
        }

        if (body != null && !"".equals(body)) {
            webView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
        }
        // Loading is asynchronous, so the dialog shown here is already up when progress callbacks
        // start arriving.
        showLoadingDialog();
    }

    private void openFilePicker() {
        // Picks from the shared external image store under request code 0; onActivityResult does
        // not check the code.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle saveState) {
        saveState.putString("title_field", title);
        saveState.putString("url_field", url);
        saveState.putString("body_field", body);
        super.onSaveInstanceState(saveState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Success needs RESULT_OK and a data Uri; a result that arrives with no pending callback
        // is ignored.
        if (resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            if (fileCallback != null || fileCallbackLegacy != null) {
                Uri result = intent.getData();
                String scheme = result.getScheme();
                String path = null;
                // A file Uri already holds the path, and a content Uri is queried for its DATA
                // column. Any other scheme leaves path null, and null is passed on.
                if ("file".equals(scheme)) {
                    path = result.getPath();
                } else if ("content".equals(scheme)) {
                    Cursor cursor = getContentResolver().query(result, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (cursor != null) {
                        // The cursor is closed on both branches, and an empty cursor leaves path
                        // null.
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            if (columnIndex > -1) {
                                path = cursor.getString(columnIndex);
                            }
                            cursor.close();
                        } else {
                            cursor.close();
                        }
                    }
                }
                Uri uri = PhoneValidator.getUriFromPath(this, path);
                System.err.println("uri : " + uri.toString());
                // Each callback is nulled after use so a later result cannot answer it twice.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(new Uri[]{uri});
                    fileCallback = null;
                }
                if (fileCallbackLegacy != null) {
                    fileCallbackLegacy.onReceiveValue(uri);
                    fileCallbackLegacy = null;
                }
            }
        } else {
            // On cancel or missing data, each pending callback still gets an empty answer (an
            // empty array or null), so the WebView can open another chooser.
            if (fileCallback != null) {
                fileCallback.onReceiveValue(new Uri[0]);
                fileCallback = null;
            }

            if (fileCallbackLegacy != null) {
                fileCallbackLegacy.onReceiveValue(null);
                fileCallbackLegacy = null;
            }
        }

    }


    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new WaitingDialog(this);
        }
        loadingDialog.show();
    }

    protected void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super avoids a leaked-window error when the activity closes during
        // loading.
        hideLoadingDialog();
        super.onDestroy();
    }

    /**
     * Takes a View so it can serve as a click handler for a back control.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Sends no body extra, so pages started here load by URL only.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title_field", title);
        intent.putExtra("url_field", url);
        context.startActivity(intent);
    }
}
