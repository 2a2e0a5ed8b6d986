package com.lantavan.ayocar.BaseUI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sino.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.ayocar.Utils.ToastUtil;

import java.util.Map;

/**
 * Base of the app's fragments, with the same requests and navigation as BaseUIActivity. context
 * is the activity, set when the view is created.
 */
public class BaseUIFragment extends Fragment implements View.OnClickListener {

	protected Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/** A progress dialog shows while it runs once the fragment is attached to its activity. */
	protected void doPostRequest(final int requestId, String url, Map<String, Object> params) {
		BaseUIActivity.post(getActivity(), url, params, new BaseUIActivity.Answer() {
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

	protected void onSuccess(int requestId, ResultObject result) {
	}

	/** The server could not be reached: the reason is shown. */
	protected void onFailure(int requestId, ResultObject result) {
		if (getActivity() != null) {
			ToastUtil.show(getActivity(), result.getErrorMessage());
		}
	}

	@Override
	public void onClick(View v) {
	}

	protected void nextActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}

	/** The result comes back to this fragment's onActivityResult. */
	protected void nextActivityForResult(Intent intent, Class<?> cls, int requestCode) {
		intent.setClass(getActivity(), cls);
		startActivityForResult(intent, requestCode);
	}

	/** Whether the fragment took Back for itself; by default it does not. */
	public boolean onBackPressed() {
		return false;
	}
}
