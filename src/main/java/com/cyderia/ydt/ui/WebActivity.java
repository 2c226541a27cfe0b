/*
 * Shows either a page from a URL or an HTML string, both taken from the Intent or, after
 * recreation, from the saved state along with the title. With neither a URL nor a body it closes
 * at once. An empty or missing URL renders the body with JavaScript on and a single-column layout.
 * Otherwise the URL is loaded with JavaScript on, and one map host prefix also gets location,
 * storage and zoom settings.
 */
package com.cyderia.ydt.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyderia.ydt.R;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseActivity{

	public static final String FIELD_TITLE = "title_field";
	public static final String FIELD_URL = "url_field";
	public static final String FIELD_BODY = "body_field";
	
	private String title, url, body;
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_web;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		
		if(savedInstanceState != null){
			title = savedInstanceState.getString(FIELD_TITLE);
			url = savedInstanceState.getString(FIELD_URL);
			body = savedInstanceState.getString(FIELD_BODY);
		}else{
			title = getIntent().getStringExtra(FIELD_TITLE);
			url = getIntent().getStringExtra(FIELD_URL);
			body = getIntent().getStringExtra(FIELD_BODY);
		}
		if(url == null && body == null){
			finish();
			return;
		}
		setTitleContent(title);
		
		// WebView初始化
		WebView webView =  (WebView) findView(R.id.web_view);
		WebSettings webSettings = webView.getSettings();
		if(url == null || "".equals(url)) {
			webSettings.setJavaScriptEnabled(true);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(new WebViewClient());

			// 加载html内容
			webView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
		}else {
			if(url.startsWith("http://api.map.baidu.com")) {
				webSettings.setGeolocationEnabled(true);
				webSettings.setDomStorageEnabled(true);
				webSettings.setBuiltInZoomControls(true);
			}
			
			// 支持javascript
			webSettings.setJavaScriptEnabled(true);
			
			// Links with an http or https scheme are loaded into this same view; the superclass
			// result is still returned for every link.
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// 处理链接
					if(url.startsWith("http:") || url.startsWith("https:")){
						view.loadUrl(url);
					}
					
					return super.shouldOverrideUrlLoading(view, url);
				}

				
			});
			
			// 加载url
			webView.loadUrl(url);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Saving all three fields lets init rebuild the page from the saved state instead of the
		// Intent.
		outState.putString(FIELD_TITLE, title);
		outState.putString(FIELD_URL, url);
		outState.putString(FIELD_BODY, body);
		
		super.onSaveInstanceState(outState);
	}
}
