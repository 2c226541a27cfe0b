/*
 * Shows a driving route between two places by loading a map directions page into a WebView. Each
 * end is given by a picked region, a typed address or both, joined before sending. The progress
 * bar shows while the page loads and hides once progress reaches 100.
 */
package com.cyderia.service.common;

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

import com.cyderia.common.ui.dialog.SelectLocationDialog;
import com.cyderia.service.ResourceIds.LayoutIds;
import com.cyderia.service.ResourceIds.ViewIds;
import com.soltevio.common.util.ToastUtils;
import com.soltevio.common.ui.BaseActivity;

/**
 * 路程查询
 */
public class CheckRouteActivity extends BaseActivity implements View.OnClickListener {

	private TextView beginLocationView;
	private EditText beginAddressInput;
	private TextView endLocationView;
	private EditText endAddressInput;
	private WebView resultWebView;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_check_route);
		bindViews();
	}

	private void bindViews() {
		beginLocationView = (TextView) findViewById(ViewIds.check_route_begin_location);
		beginAddressInput = (EditText) findViewById(ViewIds.check_route_begin_address);
		endLocationView = (TextView) findViewById(ViewIds.check_route_end_location);
		endAddressInput = (EditText) findViewById(ViewIds.check_route_end_address);
		resultWebView = (WebView) findViewById(ViewIds.check_route_result);
		progressBar = (ProgressBar) findViewById(ViewIds.check_route_wait);

		beginLocationView.setOnClickListener(this);
		endLocationView.setOnClickListener(this);

		// The directions page is loaded with JavaScript, DOM storage, geolocation and zoom
		// controls enabled.
		WebSettings settings = resultWebView.getSettings();
		settings.setGeolocationEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		resultWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for every URL keeps navigation inside this view: http and https
				// links load here and any other scheme is ignored.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				}
				return true;
			}
		});
		resultWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (newProgress >= 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == ViewIds.check_route_begin_location){
			pickLocation(1);
		}else if(view.getId() == ViewIds.check_route_end_location){
			pickLocation(2);
		}
	}

	private void pickLocation(final int scope) {

		// Offers county-level places as well and requires a city to be chosen.
		SelectLocationDialog.cityBuilder(this).setScope(scope)
				.setShowCounty()
				.setRequireCity()
				.setListener(new SelectLocationDialog.EmptyLocationSelectListener() {
					@Override
					public void onCitySelected(int code, String address) {
						if (scope == 1) {
							beginLocationView.setText(address);
						} else {
							endLocationView.setText(address);
						}
					}

				}).build().show();
	}

	public void searchRoute(View view) {
		String fromRegion = beginLocationView.getText().toString();
		String fromAddress = beginAddressInput.getText().toString();
		// Each end needs a region or an address; either one alone is enough.
		if (fromRegion.length() == 0 && fromAddress.length() == 0) {
			toast("请选择起点或者输入起点详细地址");
			beginAddressInput.requestFocus();
			return;
		}

		String toRegion = endLocationView.getText().toString();
		String toAddress = endAddressInput.getText().toString();
		if (toRegion.length() == 0 && toAddress.length() == 0) {
			toast("请选择终点或者输入终点详细地址");
			endAddressInput.requestFocus();
			return;
		}
		// Hides the soft keyboard before the result page appears.
		ToastUtils.hideSoftInput(this, resultWebView);
		// Region and address are joined with no separator and URL-encoded, so region "A" with
		// address "B" is sent as origin "AB".
		String url = "http://api.map.baidu.com/direction?origin="
				+ Uri.encode(fromRegion + fromAddress) + "&destination="
				+ Uri.encode(toRegion + toAddress)
				+ "&mode=driving&region=全国&output=html&src=APP_SOURCE";
		resultWebView.loadUrl(url);
		// The progress bar appears with the view and is hidden by the chrome client once progress
		// reaches 100.
		resultWebView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}
}
