/*
 * Plans a driving route by building a map direction query from two places and loading its HTML
 * result in an embedded WebView. Each end is a city label picked through SelectCityDialog, plus an
 * optional typed address. searchRoute validates both ends, hides the keyboard and loads the query.
 * The WebChromeClient hides the progress bar once loading reaches 100. Picked cities only set
 * label text; their ids are not kept.
 */
package com.cyderia.ydt.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyderia.ydt.R;
import com.cyderia.ydt.ui.dialog.SelectCityDialog;
import com.cyderia.ydt.util.Utils;

public class CheckRouteActivity extends BasicActivity implements View.OnClickListener {
    private TextView beginLocationView;
    private EditText beginAddressView;
    private TextView endLocationView;
    private EditText endAddressView;

    private SelectCityDialog selectCityDialog;
    private WebView resultView;
    private ProgressBar waitView;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_check_route;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void init(Bundle savedInstanceState) {
        setTitleContent("里程查询 - 高级");
        beginLocationView = findView(R.id.check_route_begin_location);
        beginAddressView = findView(R.id.check_route_begin_address);
        endLocationView = findView(R.id.check_route_end_location);
        endAddressView = findView(R.id.check_route_end_address);
        resultView = findView(R.id.check_route_result);
        beginLocationView.setOnClickListener(this);
        endLocationView.setOnClickListener(this);

        // 配置WebView
        WebSettings settings = resultView.getSettings();
        // Geolocation, DOM storage and JavaScript are enabled for the result page, and built-in
        // zoom controls are turned on.
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        resultView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http and https links are reloaded in this view. The return value comes from
                // the default WebViewClient.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        resultView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // waitView is assigned later in init, but this callback runs only after a load
                // starts, by which time init has finished.
                if (newProgress >= 100) {
                    waitView.setVisibility(View.GONE);
                }
            }
        });
        waitView = findView(R.id.check_route_wait);
    }

    @Override
    public void onClick(View v) {
        // Only the two location labels use this listener; any other id does nothing.
        switch (v.getId()) {
            case R.id.check_route_begin_location:
                selectLocation(beginLocationView);
                break;

            case R.id.check_route_end_location:
                selectLocation(endLocationView);
                break;
        }
    }

    private void selectLocation(final TextView textView) {
        Utils.DestroyDialog(selectCityDialog);
        // The previous dialog is destroyed first. Comparing view references picks mode 1 for the
        // start label and 2 for the end label.
        selectCityDialog = SelectCityDialog.createAccurateSelectCityDialog(this, true,
                textView == beginLocationView ? 1 : 2);
        selectCityDialog.setOnSelectedCityListener(new SelectCityDialog.OnSelectedCityListener() {
            @Override
            public void onSelectedCity(int id, String text) {
                textView.setText(text);
            }

            @Override
            public void onSelectedSite(int id, String text) {

            }
        });
        selectCityDialog.show();
    }

    public void searchRoute(View view) {
        String beginLocation = beginLocationView.getText().toString();
        String beginAddress = beginAddressView.getText().toString();
        // An end counts as given when either its label or its address is non-empty, so a typed
        // address alone is enough.
        if (beginLocation.length() == 0 && beginAddress.length() == 0) {
            toast("请选择起点或者输入起点详细地址");
            beginAddressView.requestFocus();
            return;
        }
        String endLocation = endLocationView.getText().toString();
        String endAddress = endAddressView.getText().toString();
        if (endLocation.length() == 0 && endAddress.length() == 0) {
            toast("请选择终点或者输入终点详细地址");
            endAddressView.requestFocus();
            return;
        }
        Utils.HideInputMethod(this, resultView);
        // Label and address are joined with no separator and then percent-encoded. For example,
        // label A with address B gives an origin of AB. Mode, region and output are fixed.
        String url = "http://api.map.baidu.com/direction?origin=" + Uri.encode(beginLocation + beginAddress) + "&destination="
                + Uri.encode(endLocation + endAddress) + "&mode=driving&region=全国&output=html&src=CET";
        resultView.loadUrl(url);
        resultView.setVisibility(View.VISIBLE);
        // The progress bar stays visible until onProgressChanged reports 100.
        waitView.setVisibility(View.VISIBLE);
    }
}
