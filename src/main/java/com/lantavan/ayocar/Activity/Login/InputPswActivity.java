/*
 * Finishes registration. It takes the phone number and verification code passed in, checks the two
 * password fields, then chains three POST requests by request id. Registration (3) triggers login
 * (1), whose secret goes into MyApplication.secret and into the "logininfo" preferences that
 * LoadingActivity reads at startup. Login then triggers the profile fetch (2), which stores the
 * user bean and opens the home page. All three answers arrive in onSuccess, where an unsuccessful
 * result only shows its error message as a toast and the chain stops there.
 */
package com.lantavan.ayocar.Activity.Login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sino.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.ayocar.Activity.MainPage.HomePageActivity;
import com.lantavan.ayocar.BaseUI.BaseUIActivity;
import com.lantavan.ayocar.Model.MyApplication;
import com.lantavan.ayocar.Model.UserInfoBean;
import com.lantavan.ayocar.R;
import com.lantavan.ayocar.Utils.ToastUtil;
import com.lantavan.ayocar.Utils.UrlManager;

import java.util.HashMap;
import java.util.Map;

//注册设置密码界面
public class InputPswActivity extends BaseUIActivity{



	//输入密码
	@ViewInject(R.id.editPasw)
	EditText editPasw;

	//确认密码
	@ViewInject(R.id.editPasw2)
	EditText editPasw2;

	//完成
	@ViewInject(R.id.btn_regis)
	Button btn_regis;

	/**
	 * Phone number and verification code from the launching Intent; both are sent again with the
	 * registration request.
	 */
	private String phone="";

	private String code="";

	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputpsw_activity);
		ViewUtils.inject(this);

		mContext=this;

		phone=getIntent().getStringExtra("phone");

		code=getIntent().getStringExtra("code");
		setHeadView(R.drawable.btn_back, "", "注册", 0, "", this, null);

		setListener();
	}

	private void setListener()
	{
		btn_regis.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Checks run in order and stop at the first failure. Only the second field is
				// length-checked, but the final equality test makes the first match it. So
				// "abc12"/"abc12" fails at the length step (5 < 6), and "abcdef"/"abcdeg" fails at
				// the mismatch step.
				if(editPasw.getText().toString().equals(""))
				{
					ToastUtil.show(mContext, "请输入密码");
				}
				else if(editPasw2.getText().toString().equals(""))
				{
					ToastUtil.show(mContext, "请再次输入密码");
				}
				else if(editPasw2.getText().toString().length()<6)
				{
					ToastUtil.show(mContext, "密码不少于6位的数字或字母");
				}
				else if(!editPasw.getText().toString().equals(editPasw2.getText().toString()))
				{
					ToastUtil.show(mContext, "抱歉，2次输入的密码不一致");
				}
				else
				{
					reg();
				}
			}
		});
	}

	/**
	 * A click on R.id.leftImagebg closes the screen without registering.
	 */
	@Override
	public void onClick(View v) 
	{
		super.onClick(v);
		switch (v.getId()) 
		{
		case R.id.leftImagebg:
			this.finish();
			break;

		default:
			break;
		}
	}

	void reg()
	{
		Map<String, Object> obj=new HashMap<String, Object>();
		obj.put("username", phone);
		obj.put("password", editPasw.getText().toString());
		obj.put("pwdconfirm", editPasw2.getText().toString());
		obj.put("sign", UrlManager.getSign());
		obj.put("code", code);
		doPostRequest(3, UrlManager.Jreg, obj);

	}
	@Override
	protected void onSuccess(int requestId, ResultObject result) {
		super.onSuccess(requestId, result);
		if (result.isSuccess()) 
		{
			switch (requestId) 
			{
			// The login answer's "data" entry is the secret. It is saved with commit() before
			// getInfo() runs, so the saved copy remains even if the profile request then fails.
			case 1:
				//login
				MyApplication.secret = (String) result.getDataMap().get("data");
				SharedPreferences mlogin = this.getSharedPreferences("logininfo",
						Context.MODE_PRIVATE);
				mlogin.edit().putString("secret", MyApplication.secret).commit();
				getInfo();
				break; 
			case 2:
				MyApplication.userInfoBean = result
						.getBeanWithDataName("data", UserInfoBean.class);

				Intent intent=new Intent(mContext, HomePageActivity.class);
				// Clears activities above an existing home page instance and adds type "registere"
				// as an extra before this screen finishes.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("type", "registere");
				startActivity(intent);
				finish();
				break;

			// Registration succeeded, so log in with the same phone and password to obtain the
			// secret.
			case 3:
				login();
				break;

			default:
				break;
			}
		}
		else 
		{

			Toast.makeText(this,
					result.getErrorMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	//请求信息
	void getInfo()
	{
		Map<String, Object> obj=new HashMap<String, Object>();
		obj.put("sign", UrlManager.getSign());
		obj.put("apptoken", MyApplication.getToken());
		doPostRequest(2, UrlManager.infoUrl, obj);
	}

	//登录请求
	void login()
	{ 
		Map<String, Object> obj=new HashMap<String, Object>();
		obj.put("sign", UrlManager.getSign());
		obj.put("username",phone);
		obj.put("password", editPasw.getText().toString());
		obj.put("type", "local");
		doPostRequest(1, UrlManager.JLoginName, obj);
	}

}
