package com.fenvaza.mill.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 常见问题页加载时显示加载框，加载完关闭
 */
class SuggestChromeClient extends WebChromeClient {

	private SuggestActivity activity;
	private boolean loading;

	SuggestChromeClient(SuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress < 100 && !loading) {
			loading = true;
			activity.ac.showProgess(-1, activity);
		} else if (newProgress == 100 && loading) {
			loading = false;
			activity.ac.dismissProgess();
		}
	}
}
