package com.fenvaza.mill.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 常见问题页里的链接在同一个 WebView 中打开
 */
class SuggestWebViewClient extends WebViewClient {

	SuggestWebViewClient(SuggestActivity activity) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
