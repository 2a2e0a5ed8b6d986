package com.lantavan.ayocar.BaseUI;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sino.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.ayocar.Model.MyApplication;
import com.lantavan.ayocar.R;
import com.lantavan.ayocar.Utils.ToastUtil;

import java.util.Map;

/**
 * Base of the app's screens: the header, POST requests to the backend whose answers come back in
 * onSuccess (the server answered) or onFailure (it could not be reached), and navigation.
 */
public class BaseUIActivity extends FragmentActivity implements View.OnClickListener {

	protected Context context;

	/** Whether a progress dialog shows while a request runs. */
	protected boolean isShowDialog = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	/**
	 * Fills the header of layout head_view: an image or text on each side, each with its listener,
	 * and the title in the middle. 0 means no image.
	 */
	protected void setHeadView(int leftImage, String leftText, String title, int rightImage, String rightText,
			View.OnClickListener leftListener, View.OnClickListener rightListener) {
		TextView left = findViewById(R.id.leftImagebg);
		left.setCompoundDrawablesWithIntrinsicBounds(leftImage, 0, 0, 0);
		left.setText(leftText);
		left.setOnClickListener(leftListener);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		TextView right = findViewById(R.id.rightImage);
		right.setCompoundDrawablesWithIntrinsicBounds(rightImage, 0, 0, 0);
		right.setText(rightText);
		right.setOnClickListener(rightListener);
	}

	protected void doPostRequest(final int requestId, String url, Map<String, Object> params) {
		post(isShowDialog ? this : null, url, params, new Answer() {
			@Override
			public void answer(boolean answered, ResultObject result) {
				if (answered) {
					onSuccess(requestId, result);
				} else {
					onFailure(requestId, result);
				}
			}
		});
	}

	interface Answer {
		void answer(boolean answered, ResultObject result);
	}

	/**
	 * Sends params through MyApplication's HttpUtils, with a progress dialog over dialogContext
	 * unless it is null, and hands the answer on.
	 */
	static void post(Context dialogContext, String url, Map<String, Object> params, final Answer answer) {
		final ProgressDialog dialog = dialogContext == null ? null
				: ProgressDialog.show(dialogContext, null, "加载中…");
		MyApplication.getInstance().httpUitls.send(url, params, new RequestCallBack() {
			@Override
			public void onSuccess(String result) {
				dismiss(dialog);
				answer.answer(true, new ResultObject(result));
			}

			@Override
			public void onFailure(Exception error, String msg) {
				dismiss(dialog);
				answer.answer(false, ResultObject.error(msg));
			}
		});
	}

	private static void dismiss(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	protected void onSuccess(int requestId, ResultObject result) {
	}

	/** The server could not be reached: the reason is shown. */
	protected void onFailure(int requestId, ResultObject result) {
		ToastUtil.show(this, result.getErrorMessage());
	}

	/** The header's left side goes back. */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftImagebg) {
			finish();
		}
	}

	protected void nextActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	protected void nextActivityForResult(Intent intent, Class<?> cls, int requestCode) {
		intent.setClass(this, cls);
		startActivityForResult(intent, requestCode);
	}
}
