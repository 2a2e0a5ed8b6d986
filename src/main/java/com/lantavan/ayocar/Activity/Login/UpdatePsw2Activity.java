/*
 * Runs the second step of a password reset: the phone number and code come in through the intent,
 * the two new-password fields are checked, and the reset is posted. The request id chains the next
 * steps through onSuccess. Reset (3) leads to a login with the new password (1), which stores the
 * returned secret and then fetches the user info (2). That final step opens HomePageActivity on
 * its information tab and closes this screen. A failed result at any step only shows the server's
 * error message, and the chain stops there.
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

public class UpdatePsw2Activity extends BaseUIActivity {


    @ViewInject(R.id.editPasw)
    EditText editPasw;

    @ViewInject(R.id.editPasw2)
    EditText editPasw2;


    @ViewInject(R.id.btn_regis)
    Button btn_regis;



    /**
     * getStringExtra returns null when the intent has no such extra, so this "" default is
     * replaced by null in that case.
     */
    private String phone = "";
    private String code = "";


    Context mContext;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.updatepsw2_activity);

        ViewUtils.inject(this);

        mContext = this;

        // Both values are sent unchanged with the reset request, and phone is sent again as the
        // login username.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");


        // This activity is passed as the header's click listener; onClick below closes the screen
        // when R.id.leftImagebg is tapped.
        setHeadView(R.drawable.btn_back, "", "找回密码", 0, "", this, null);

        setListener();


    }

    private void setListener() {



        btn_regis.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {


                // Checks run in order and stop at the first failure: first empty, second empty,
                // second shorter than 6, then mismatch. Example: "12345" twice fails the length
                // check, and "123456" with "123457" fails the mismatch check. Because the two must
                // be equal, the length check on the second field covers both.
                if (editPasw.getText().toString().equals("")) {

                    ToastUtil.show(mContext, "请输入密码");

                } else if (editPasw2.getText().toString().equals("")) {

                    ToastUtil.show(mContext, "请再次输入密码");

                } else if (editPasw2.getText().toString().length() < 6) {

                    ToastUtil.show(mContext, "密码不少于6位的数字或字母");

                } else if (!editPasw.getText().toString().equals(editPasw2.getText().toString())) {

                    ToastUtil.show(mContext, "抱歉，2次输入的密码不一致");

                } else {

                    UpdatePsw();

                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftImagebg:
                finish();
                break;
        }
    }


    /**
     * Request id 3 makes onSuccess answer a successful reset by logging in.
     */
    void UpdatePsw() {


        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("username", phone);
        obj.put("password", editPasw.getText().toString());
        obj.put("pwdconfirm", editPasw2.getText().toString());

        obj.put("sign", UrlManager.getSign());
        obj.put("code", code);
        doPostRequest(3, UrlManager.Juppwd, obj);


    }

    /**
     * A result is acted on only when isSuccess() is true. The ids form the chain 3 → 1 → 2, and
     * each case starts the next request.
     */
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);

        if (result.isSuccess()) {

            switch (requestId) {

                case 1:

                    // The secret is kept in memory and in the "logininfo" preferences. commit()
                    // writes it to disk before getInfo is sent.
                    MyApplication.secret = (String) result.getDataMap().get("data");

                    SharedPreferences mlogin = getSharedPreferences("logininfo", MODE_PRIVATE);
                    mlogin.edit().putString("secret", MyApplication.secret).commit();


                    getInfo();


                    break;
                case 2:

                    MyApplication.userInfoBean = result.getBeanWithDataName("data", UserInfoBean.class);


                    // The "registere" extra makes HomePageActivity open its information tab. With
                    // CLEAR_TOP, if HomePageActivity is already in the task, the activities above
                    // it are removed.
                    Intent intent = new Intent(mContext, HomePageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("type", "registere");
                    startActivity(intent);
                    finish();

                    break;
                case 3:

                    login();


                    break;

            }
        } else {

            // The same toast is used for any request id, so the chain stops at whichever step
            // failed.
            Toast.makeText(this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    void getInfo() {

        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("sign", UrlManager.getSign());
        obj.put("apptoken", MyApplication.getToken());
        doPostRequest(2, UrlManager.infoUrl, obj);

    }

    /**
     * Logs in with the new password from the first field, since the two fields are known to match
     * by now.
     */
    void login() {

        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("sign", UrlManager.getSign());
        obj.put("username", phone);
        obj.put("password", editPasw.getText().toString());
        obj.put("type", "local");
        doPostRequest(1, UrlManager.JLoginName, obj);

    }

}
