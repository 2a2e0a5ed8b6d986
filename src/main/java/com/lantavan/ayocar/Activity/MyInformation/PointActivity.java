/*
 * Shows a screen headed 积分 that fills an avatar and a name from values cached in the application's
 * preferences helper. onCreate sets the layout, injects the annotated views and builds the header,
 * then runs init and the empty initListener.
 */
package com.lantavan.ayocar.Activity.MyInformation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sino.sino_library.framework.Utils.ImageTool;
import com.lantavan.ayocar.BaseUI.BaseUIActivity;
import com.lantavan.ayocar.Model.MyApplication;
import com.lantavan.ayocar.R;

public class PointActivity extends BaseUIActivity {

	@ViewInject(R.id.iv_head)
	ImageView iv_head;

	@ViewInject(R.id.tv_name)
	TextView tv_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_activity);
		// Must run after setContentView, because the injected fields are found in that layout and
		// init uses them.
		ViewUtils.inject(this);
		setHeadView(R.drawable.btn_back, "", "积分", 0, "", this, null);
		init();
		initListener();
	}

	private void init() {
		String head = MyApplication.getInstance().preferencesHelper
				.getString("headPath", null);
		// A null or empty stored path skips loading and leaves the layout's own image.
		if (!TextUtils.isEmpty(head)) {
			ImageTool.display(this, iv_head,head);
		}

		tv_name.setText(MyApplication.getInstance().preferencesHelper
				.getString("name", null));

	}

	private void initListener() {
	
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_head:// 头像
			break;
		default:
			break;
		}
	}

}
