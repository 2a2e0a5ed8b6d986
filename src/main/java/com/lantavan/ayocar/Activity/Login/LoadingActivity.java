/*
 * Startup screen that restores a saved login. A non-empty "secret" in the "logininfo" preferences,
 * as written by InputPswActivity, is put back into MyApplication.secret and used for a profile
 * request (id 2). With no secret, the screen instead waits about two seconds on a background
 * thread. Both branches end by opening HomePageActivity and finishing this screen, whether the
 * profile request succeeds or fails.
 */
package com.lantavan.ayocar.Activity.Login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.sino.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.ayocar.Activity.MainPage.HomePageActivity;
import com.lantavan.ayocar.BaseUI.BaseUIActivity;
import com.lantavan.ayocar.Model.MyApplication;
import com.lantavan.ayocar.Model.UserInfoBean;
import com.lantavan.ayocar.R;
import com.lantavan.ayocar.Utils.UrlManager;

import java.util.HashMap;
import java.util.Map;

public class LoadingActivity extends BaseUIActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);


		// auto login
		autoLogin();



	}

	private void autoLogin() {

		SharedPreferences mlogin = LoadingActivity.this.getSharedPreferences(
				"logininfo", Context.MODE_PRIVATE);
		// Any non-empty saved secret is taken as a login. It is only checked by the getInfo()
		// request that follows, and a failed answer clears it in onSuccess.
		if (mlogin.getString("secret", "") != null
				&& mlogin.getString("secret", "").length() > 0) {
			MyApplication.secret = mlogin.getString("secret", "");
			isShowDialog = false;
			getInfo();
		} else {
			// no saved login: show the splash for at least 2 seconds, then open the home page
			new AsyncTask<Void, Void, Integer>() {
				@Override
				protected Integer doInBackground(Void... arg0) {
					int result = 0;
					long startTime = System.currentTimeMillis();
					// Because it is measured right after startTime, loadingTime is about 0, so the
					// sleep lasts close to the full 2000 ms.
					long loadingTime = System.currentTimeMillis() - startTime;
					if (loadingTime < 2000) {
						try {
							Thread.sleep(2000 - loadingTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					return result;
				}

				@Override
				protected void onPostExecute(Integer result) {


					Intent mIntent = new Intent(LoadingActivity.this,
							HomePageActivity.class);
					// Runs on the main thread after the wait, so the next activity can be started
					// and this one finished here.
					startActivity(mIntent);
					finish();

					super.onPostExecute(result);


				}
			}.execute();
		}
	}

	//请求信息
	void getInfo()
	{
		Map<String, Object> obj=new HashMap<String, Object>();
		obj.put("sign", UrlManager.getSign());
		obj.put("apptoken", MyApplication.getToken());

		// Id 2 is the only request this screen sends, matching the single case handled in
		// onSuccess.
		doPostRequest(2, UrlManager.infoUrl, obj);
	}
	@Override
	protected void onSuccess(int requestId, ResultObject result) {
		super.onSuccess(requestId, result);
		if (result.isSuccess()) 
		{
			switch (requestId) 
			{
			case 2:
				// Stores the profile from the answer's "data" entry before the home page opens and
				// this screen finishes.
				MyApplication.userInfoBean = result
				.getBeanWithDataName("data", UserInfoBean.class);
				Intent mIntent = new Intent(LoadingActivity.this,
						HomePageActivity.class);
				startActivity(mIntent);
				finish();
				break;


			default:
				break;
			}
		}
		else 
		{
			// Auto login failed, so drop the secret, saved copy included, and continue to the home
			// page anyway. Only the toast reports the error.
			MyApplication.secret="";
			getSharedPreferences("logininfo", MODE_PRIVATE).edit().putString("secret", "").commit();
			Intent mIntent = new Intent(LoadingActivity.this,
					HomePageActivity.class);
			startActivity(mIntent);
			finish();
			Toast.makeText(this,
					result.getErrorMessage(), Toast.LENGTH_SHORT).show();
		}



	}

	private boolean auto_login = false;

	private Intent iService;

	private int REQUEST_OPEN_BT_CODE = 1;
	String Passwd;
	String UserId;

}
