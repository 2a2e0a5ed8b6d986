/*
 * Shows an about screen whose header reads 关于 and whose label joins the app name string, " v" and
 * the package version name; version 2.1, for example, gives the name followed by " v2.1".
 */
package com.lantavan.ayocar.Activity.Setting;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lantavan.ayocar.BaseUI.BaseUIActivity;
import com.lantavan.ayocar.R;
import com.lantavan.ayocar.Utils.WindowManagerUtil;

public class AboutActivity extends BaseUIActivity {
	
	Context mContext;
	@ViewInject(R.id.tv_appname)
	TextView tv_appname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		ViewUtils.inject(this);
		mContext = this;
		setHeadView(R.drawable.btn_back, "", "关于", 0, "", this, null);
		// Both lookups go through the inherited context field.
		tv_appname.setText(context.getString(R.string.about_appname
				) + " v" +WindowManagerUtil.getPackageVersionName(context));

	}
	
	
	
}
