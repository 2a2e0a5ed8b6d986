/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no registry serves: the members the
 * app calls. It sends a real HTTP POST of the form fields on a background thread and hands the
 * answer back on the main thread. It keeps no cache, so there is nothing for the cache expiry
 * settings to expire.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int retryCount = 3;

	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	public void configDefaultHttpCacheExpiry(long expiry) {
	}

	public void configRequestRetryCount(int count) {
		retryCount = count;
	}

	/** POSTs params as a UTF-8 form to url; callBack runs on the main thread. */
	public void send(final String url, final Map<String, Object> params, final RequestCallBack callBack) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				IOException error = null;
				for (int attempt = 0; attempt <= retryCount; attempt++) {
					try {
						final String answer = post(url, params);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onSuccess(answer);
							}
						});
						return;
					} catch (IOException e) {
						error = e;
					}
				}
				final IOException failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(failure, String.valueOf(failure.getMessage()));
					}
				});
			}
		});
	}

	private static String post(String url, Map<String, Object> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
