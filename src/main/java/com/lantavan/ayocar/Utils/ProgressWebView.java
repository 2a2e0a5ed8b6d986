package com.lantavan.ayocar.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebView that shows its loading view (setDialog) while a page is under 100% and hides it
 * when the page is loaded.
 */
public class ProgressWebView extends WebView {

	private View dialog;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (dialog != null) {
					dialog.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	public void setDialog(View dialog) {
		this.dialog = dialog;
	}
}
