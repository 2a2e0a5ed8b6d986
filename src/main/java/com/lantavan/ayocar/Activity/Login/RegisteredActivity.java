/*
 * Runs the first registration step. After checking that a phone number was entered, it asks the
 * server to text a code (type "2", request id 3). On success it opens InputYzmActivity with the
 * number as extra "phone"; any failed reply shows the server's error message.
 */
package com.lantavan.ayocar.Activity.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sino.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.ayocar.BaseUI.BaseUIActivity;
import com.lantavan.ayocar.R;
import com.lantavan.ayocar.Utils.ToastUtil;
import com.lantavan.ayocar.Utils.UrlManager;

import java.util.HashMap;
import java.util.Map;

public class RegisteredActivity extends BaseUIActivity {
	@ViewInject(R.id.editPhone)
	EditText editPhone;
	@ViewInject(R.id.btn_next)
	Button btn_next;
	Context mContext;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered_activity);
		ViewUtils.inject(this);
		mContext=this;
		setHeadView(R.drawable.btn_back, "", "注册", 0, "", this, null);
		setListener();
		
	}
	private void setListener() {
		btn_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editPhone.getText().toString().equals("")) {
					ToastUtil.show(mContext, "请输入手机号码");
				} else {
					getCode();
				}
				
			}
		});
	}
	void getCode() {
		Map<String, Object> obj = new HashMap<>();
		obj.put("sign", UrlManager.getSign());
		// The number is sent exactly as typed, with no trimming.
		obj.put("mobile", editPhone.getText().toString());
		obj.put("type", "2");
		doPostRequest(3, UrlManager.getcode, obj);
	}

	public void onClick(View v) {
		super.onClick(v);
	}
	protected void onSuccess(int requestId, ResultObject result) {
		super.onSuccess(requestId, result);
		if (result.isSuccess()) {
			switch (requestId) {
			case 3:
				Intent intent=new Intent(mContext, InputYzmActivity.class);
				// The field is read again when the reply arrives, so the next screen gets whatever
				// the field holds at that moment.
				intent.putExtra("phone", editPhone.getText().toString());
				startActivity(intent);
				break;

			default:
				break;
			}
		} else {
			// Covers every request id, though only id 3 is sent from this screen.
			Toast.makeText(this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
