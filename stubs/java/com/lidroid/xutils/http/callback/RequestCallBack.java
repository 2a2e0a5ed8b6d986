/*
 * Stand-in for xUtils 2's RequestCallBack (com.lidroid.xutils), which no registry serves: the
 * answer of HttpUtils.send, called on the main thread.
 */
package com.lidroid.xutils.http.callback;

public abstract class RequestCallBack {

	/** The body of a 200 answer. */
	public abstract void onSuccess(String result);

	/** The request could not be sent or got no 200 answer. */
	public abstract void onFailure(Exception error, String msg);
}
