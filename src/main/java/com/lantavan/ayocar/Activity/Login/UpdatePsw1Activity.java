/*
 * Runs the first step of password recovery. The user requests an SMS code for a phone number
 * (request id 3, type "3"), and a one-minute countdown blocks resending. The phone and code are
 * then checked with the server (request id 4). If that succeeds, UpdatePsw2Activity opens with
 * extras "phone" and "code". canGetCode is shared between the code button and the mTime handler,
 * which the countdown thread feeds.
 */
package com.lantavan.ayocar.Activity.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

public class UpdatePsw1Activity extends BaseUIActivity {
    @ViewInject(R.id.editPhone)
    EditText editPhone;
    @ViewInject(R.id.edityzm)
    EditText edityzm;
    @ViewInject(R.id.tv_getyzm)
    TextView tv_getyzm;
    @ViewInject(R.id.btn_next)
    Button btn_next;
    Context mContext;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatepsw_activity);
        ViewUtils.inject(this);
        mContext = this;
        setHeadView(R.drawable.btn_back, "", "找回密码", 0, "", this, null);
        setListener();

    }


    private void setListener() {
        tv_getyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is compared untrimmed, and the same raw text is sent in both requests.
                if (editPhone.getText().toString().equals("")) {
                    ToastUtil.show(mContext, "请输入手机号码");
                } else {
                    // canGetCode is false while the countdown shows a number above 0, which blocks
                    // a second send.
                    if (canGetCode) {
                        getCode();
                    } else {
                        ToastUtil.show(mContext, "不能重复发送");
                    }

                }

            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty before the code is checked; the phone check runs
                // first, so its message wins when both are empty.
                if (editPhone.getText().toString().equals("")) {
                    ToastUtil.show(mContext, "请输入手机号码");
                } else {
                    if (edityzm.getText().toString().equals("")) {
                        ToastUtil.show(mContext, "请输入您收到的验证码");
                    } else {
                        forvcode();
                    }
                }
            }
        });
    }

    /**
     * Type "3" marks this as a password-reset code, as opposed to "1" for login and "2" for
     * registration elsewhere.
     */
    void getCode() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("sign", UrlManager.getSign());
        obj.put("mobile", editPhone.getText().toString());
        obj.put("type", "3");
        doPostRequest(3, UrlManager.getcode, obj);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Sends the same type "3" as the code request, with request id 4 so onSuccess can tell the
     * replies apart.
     */
    void forvcode() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("sign", UrlManager.getSign());
        obj.put("mobile", editPhone.getText().toString());
        obj.put("code", edityzm.getText().toString());
        obj.put("type", "3");
        doPostRequest(4, UrlManager.forvcode, obj);
    }

    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 3:
                    // Like the login screen, the countdown starts only after the server confirms
                    // the code was sent.
                    new CountdownThread().start();//启动线程
                    break;
                case 4:
                    Intent intent = new Intent(mContext, UpdatePsw2Activity.class);
                    // Phone and code are re-read from the fields at reply time and passed on, so
                    // the next step gets exactly what was verified unless the user edited them in
                    // between.
                    intent.putExtra("phone", editPhone.getText().toString());
                    intent.putExtra("code", edityzm.getText().toString());
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        } else {
            // Any failed reply, for either id, only shows the server's message, so a failed send
            // leaves resending allowed.
            Toast.makeText(this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set only by mTime: false while the countdown value is above 0, true once 0 arrives.
     */
    private boolean canGetCode = true;

    /**
     * Sends 61 messages, 60 down to 0, one second apart. The final 0 re-enables sending. It stops
     * once the screen is finishing.
     */
    public class CountdownThread extends Thread {
        @Override
        public void run() {
            for (int i = 60; i >= 0 && !isFinishing(); i--) {
                try {
                    Message msg = new Message();
                    msg.what = i;
                    mTime.sendMessage(msg);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    private int reGetSeconds = 60;
    /**
     * 重新获取验证码时间倒数
     */
    public Handler mTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what > 0) {
                canGetCode = false;
                tv_getyzm.setText("验证码已发送(" + msg.what + ")");
            } else {
                canGetCode = true;
                // Unlike the login screen, the reset label reads "重新获取验证码" after the countdown
                // reaches 0.
                tv_getyzm.setText("重新获取验证码");
            }
        }

    };
}
