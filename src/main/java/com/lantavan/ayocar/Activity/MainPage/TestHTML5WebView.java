package com.lantavan.ayocar.Activity.MainPage;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantavan.ayocar.BaseUI.BaseUIActivity;
import com.lantavan.ayocar.R;

/**
 * Shows the page of the "url" extra, such as an article, under a header with back.
 */
public class TestHTML5WebView extends BaseUIActivity {

	@ViewInject(R.id.webview)
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testhtml5webview);
		ViewUtils.inject(this);
		setHeadView(R.drawable.btn_back, "", "攻略", 0, "", this, null);
		webview.getSettings().setJavaScriptEnabled(true);
		// links open in this view
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
