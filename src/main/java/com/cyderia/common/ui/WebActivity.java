/*
 * Shows a titled page in a WebView with JavaScript on. The title and URL come from saved state or
 * from the intent, and the screen closes if there is no URL. Pages on one map host also get
 * geolocation, DOM storage and zoom controls. http and https links are loaded in the same view.
 */
package com.cyderia.common.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyderia.common.R;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseActivity {

	public static final String FIELD_TITLE = "title_field";
	public static final String FIELD_URL = "url_field";
	
	private String title;
	private String url;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_web;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		
		// Saved state comes first, so a recreated activity shows the same page.
		if(savedInstanceState!=null){
			title = savedInstanceState.getString(FIELD_TITLE);
			url = savedInstanceState.getString(FIELD_URL);
		}else{
			title = getIntent().getStringExtra(FIELD_TITLE);
			url = getIntent().getStringExtra(FIELD_URL);
		}
		if (url == null) {
			finish();
			return;
		}
		setTitleContent(title);
		
		WebView webView = (WebView) findView(R.id.web_view);
		WebSettings setting = webView.getSettings();
		if (url.startsWith("http://api.map.baidu.com")) {// 启用地图JS
			setting.setGeolocationEnabled(true);
			setting.setDomStorageEnabled(true);
			setting.setBuiltInZoomControls(true);
		}
		setting.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {// 点击超链接不用系统浏览器打开
				// Only http and https links are loaded here; other schemes go to the default
				// handling.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		
		webView.loadUrl(url);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both values are stored so init can restore them when the activity is recreated.
		outState.putString(FIELD_TITLE, title);
		outState.putString(FIELD_URL, url);
		super.onSaveInstanceState(outState);
	}
	
}
