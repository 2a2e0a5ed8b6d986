/*
 * Settings screen with a logout button and an entry that opens AboutActivity. onResume shows the
 * logout button only while MyApplication.userInfoBean holds a user. Logout posts the token and
 * signature as request 1. When the base class reports success for that id, the cached user and the
 * secret are cleared in memory and in the logininfo preferences, and the login screen starts. Any
 * failed result shows its error message as a toast.
 */
package com.lantavan.ayocar.Activity.Setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sino.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.ayocar.Activity.Login.LoginActivity;
import com.lantavan.ayocar.BaseUI.BaseUIActivity;
import com.lantavan.ayocar.Model.MyApplication;
import com.lantavan.ayocar.R;
import com.lantavan.ayocar.Utils.UrlManager;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseUIActivity{
    Context mContext;


    @ViewInject(R.id.textView2)
    TextView textView2;

    @ViewInject(R.id.btn_logout)
    Button btn_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        ViewUtils.inject(this);
        mContext = this;
        setHeadView(R.drawable.btn_back, "", "设置", 0, "", this, null);
        setListener();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not once in onCreate, so the button follows a login or logout
        // made on another screen.
        if (MyApplication.userInfoBean != null) {
            btn_logout.setVisibility(View.VISIBLE);
        } else {
            btn_logout.setVisibility(View.GONE);
        }
    }

    private void setListener() {
    	btn_logout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivity(AboutActivity.class);
            }
        });
    }

    void logout() {
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("apptoken", MyApplication.getToken());
        obj.put("sign", UrlManager.getSign());
        // Request id 1 selects the logout branch in onSuccess, so the two must change together.
        doPostRequest(1, UrlManager.JLogoutName, obj);
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        // A non-success result for any request id shows the server's error message as a toast.
        if (result.isSuccess()) {
            switch (requestId) {
                case 1:
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    MyApplication.userInfoBean = null;
                    MyApplication.secret = "";
                    SharedPreferences mlogin = getSharedPreferences("logininfo",MODE_PRIVATE);
                    // Clearing the stored secret along with the in-memory one makes getToken
                    // return an empty token afterwards.
                    mlogin.edit().putString("secret","").commit();
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
