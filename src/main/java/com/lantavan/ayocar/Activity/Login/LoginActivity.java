/*
 * Runs a login screen where the user signs in with a phone number and either a password or an SMS
 * code, or authorizes through QQ, WeChat or Sina Weibo. Each server call goes through
 * doPostRequest with a numeric request id, and onSuccess branches on that id. Id 1 (login) stores
 * the returned secret and then issues id 2 (user info), which stores the user bean and closes the
 * screen. Id 3 (send code) starts a countdown thread that feeds seconds to mTime, which toggles
 * canGetCode. ShareSDK callbacks are turned into messages for handleMessage, which shows one toast
 * per outcome.
 */
package com.lantavan.ayocar.Activity.Login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sino.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.ayocar.BaseUI.BaseUIActivity;
import com.lantavan.ayocar.Model.MyApplication;
import com.lantavan.ayocar.Model.UserInfoBean;
import com.lantavan.ayocar.R;
import com.lantavan.ayocar.Utils.ToastUtil;
import com.lantavan.ayocar.Utils.UrlManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements PlatformActionListener so authorize() can register the activity itself for ShareSDK
 * results, and Handler.Callback so those results are handled through handler.
 */
public class LoginActivity extends BaseUIActivity implements PlatformActionListener, Handler.Callback {
    @ViewInject(R.id.btn_sina)
    ImageButton btn_sina;
    @ViewInject(R.id.btn_wx)
    ImageButton btn_wx;
    @ViewInject(R.id.btn_qq)
    ImageButton btn_qq;
    @ViewInject(R.id.btn_loginforpsw)
    TextView btn_loginforpsw;
    @ViewInject(R.id.btn_updatepsw)
    TextView btn_updatepsw;
    @ViewInject(R.id.tv_getyzm)
    TextView tv_getyzm;
    @ViewInject(R.id.layout_psw)
    LinearLayout layout_psw;
    @ViewInject(R.id.layout_yzm)
    LinearLayout layout_yzm;
    Context mContext;
    @ViewInject(R.id.editPhone)
    EditText editPhone;
    @ViewInject(R.id.editPasw)
    EditText editPasw;
    @ViewInject(R.id.edityzm)
    EditText edityzm;
    @ViewInject(R.id.btn_login)
    Button btn_login;
    /**
     * Flipped by btn_loginforpsw; it decides both which empty-field check the login button applies
     * and which parameters login() sends.
     */
    private int type = 0;//0：密码登录  1：短信验证码登录
    /**
     * Written by each social button just before authorize(); only handleMessage reads it, to pick
     * the error text.
     */
    private int authType = 0;//1：QQ登录  2：微信登录  3：新浪登录

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ViewUtils.inject(this);
        mContext = this;
        // Because the callback is this activity, every message sent to handler arrives in
        // handleMessage(Message) below. It must be set before any ShareSDK callback can fire.
        handler = new Handler(this);
        // ShareSDK is initialized here, before any button listener calls ShareSDK.getPlatform.
        ShareSDK.initSDK(mContext);
        setListener();
        // This activity is passed as the header's listener, and onClick below opens registration
        // when the rightImage view is clicked.
        setHeadView(R.drawable.btn_back, "", "登录", 0, "注册", this, this);
        btn_updatepsw.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    public void onClick(View v) {
        // Every click goes to the base class first; this switch adds only the rightImage case.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightImage:
                Intent intent = new Intent(mContext, RegisteredActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void setListener() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This phone check is not trimmed, unlike the one for getting a code.
                if (editPhone.getText().toString().equals("")) {
                    ToastUtil.show(mContext, "请输入手机号码");
                } else if (type == 0 && editPasw.getText().toString().equals("")) {
                    ToastUtil.show(mContext, "请输入密码");
                } else if (type == 1 && edityzm.getText().toString().equals("")) {
                    ToastUtil.show(mContext, "请输入验证码");
                } else {
                    login();
                }
            }
        });
        tv_getyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editPhone.getText().toString().trim().equals("")) {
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
        btn_updatepsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, UpdatePsw1Activity.class);
                startActivity(it);
            }
        });
        // Toggles between the two modes, swapping which input row is visible. The label always
        // names the mode that a tap would switch to.
        btn_loginforpsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    type = 0;
                    layout_psw.setVisibility(View.VISIBLE);
                    layout_yzm.setVisibility(View.GONE);
                    btn_loginforpsw.setText("使用验证码登录");
                } else {
                    type = 1;
                    layout_psw.setVisibility(View.GONE);
                    layout_yzm.setVisibility(View.VISIBLE);
                    btn_loginforpsw.setText("使用密码登录");
                }
            }
        });
        btn_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authType = 3;
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                authorize(sina);
            }
        });
        btn_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authType = 2;
                Platform wechat = ShareSDK.getPlatform(mContext, Wechat.NAME);
                authorize(wechat);
            }
        });
        btn_qq.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                authType = 1;
                Platform qq = ShareSDK.getPlatform(mContext, QQ.NAME);
                authorize(qq);
            }
        });

    }

    /**
     * Request id 2 is sent only from onSuccess after login succeeded, using the token held by
     * MyApplication.
     */
    void getInfo() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("sign", UrlManager.getSign());
        obj.put("apptoken", MyApplication.getToken());
        doPostRequest(2, UrlManager.infoUrl, obj);
    }

    /**
     * Type 0 sends username and password with type "local"; type 1 sends mobile and code with type
     * "code". Only the phone is trimmed.
     */
    void login() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("sign", UrlManager.getSign());
        if (type == 0) {
            obj.put("username", editPhone.getText().toString().trim());
            obj.put("password", editPasw.getText().toString());
            obj.put("type", "local");
        } else {
            obj.put("mobile", editPhone.getText().toString().trim());
            obj.put("code", edityzm.getText().toString());
            obj.put("type", "code");
        }
        // Id 1 routes the reply to the branch in onSuccess that saves the secret.
        doPostRequest(1, UrlManager.JLoginName, obj);
    }

    /**
     * Asks the server to text a code with type "1"; the registration and password-reset screens
     * send "2" and "3" instead. Id 3 starts the countdown on success.
     */
    void getCode() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("sign", UrlManager.getSign());
        obj.put("mobile", editPhone.getText().toString().trim());
        obj.put("type", "1");
        doPostRequest(3, UrlManager.getcode, obj);
    }

    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        // Whatever the request id, a failed result only shows the server's error message and
        // changes no state.
        if (result.isSuccess()) {
            switch (requestId) {
                case 1:
                    // The data field is cast straight to String and kept on MyApplication. It is
                    // also written to the "logininfo" preferences, where commit() writes
                    // synchronously.
                    MyApplication.secret = (String) result.getDataMap().get("data");
                    SharedPreferences mlogin = getSharedPreferences(
                            "logininfo", MODE_PRIVATE);
                    mlogin.edit().putString("secret", MyApplication.secret).commit();
                    // Login and profile fetch are chained: the screen closes only after the second
                    // request succeeds.
                    getInfo();
                    break;
                case 3:
                    // The countdown starts only once the server confirms the send, so a failed
                    // send leaves canGetCode true and the button usable.
                    new CountdownThread().start();//启动线程
                    ToastUtil.show(mContext, "验证码发送成功");
                    break;
                case 2:
                    MyApplication.userInfoBean = result.getBeanWithDataName("data", UserInfoBean.class);
                    // Ends the screen once the user bean is stored, returning to whichever screen
                    // opened login.
                    finish();
                    break;
            }
        } else {
            Toast.makeText(this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Written only by mTime's handleMessage: false while the countdown value is above 0, true
     * again when 0 arrives.
     */
    private boolean canGetCode = true;

    /**
     * Sends 61 messages, 60 down to 0, one second apart. An interrupt, or the screen finishing,
     * ends the loop early.
     */
    public class CountdownThread extends Thread {
        @Override
        public void run() {
            for (int i = 60; i >= 0 && !isFinishing(); i--) {
                try {
                    Message msg = new Message();
                    msg.what = i;
                    // Each value goes through mTime rather than touching the view here. For
                    // example, the first message shows "验证码已发送(60)" and the last one, 0, restores
                    // "获取验证码".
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
                tv_getyzm.setText("获取验证码");
            }
        }

    };

    private static final int MSG_SMSSDK_CALLBACK = 1;
    /**
     * These ids are sent as msg.what to handler and matched in handleMessage.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    private Handler handler;

    /**
     * 第三方授权登录
     */
    private void authorize(Platform plat) {
        // A null platform returns without registering a listener, so no toast follows.
        if (plat == null) {
            return;
        }

        // 判断指定平台是否已经完成授权
        if (plat.isValid()) {
            // If an authorization already exists it is removed first, so every tap shows the
            // authorization screen again instead of reusing an old login.
            plat.removeAccount();
        }
        // 注册授权回调接口
        plat.setPlatformActionListener(this);
        // 设置SSO授权方式
        plat.SSOSetting(false);
        // 显示授权的界面
        plat.showUser(null);
    }

    // 第三方操作回调
    @Override
    public void onCancel(Platform platform, int action) {
        System.out.println("action:" + action + "        platform:" + platform.toString());
        // A cancel is reported to the user only for the user-info action that showUser triggers;
        // other actions are just printed.
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        System.out.println("action:" + action + "        platform:" + platform.toString());
        Message msg = new Message();
        msg.what = MSG_AUTH_COMPLETE;
        // The platform name and the returned data map travel together in a two-element array,
        // unpacked in that order in handleMessage.
        msg.obj = new Object[]{platform.getName(), hashMap};
        handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        System.out.println("action:" + action + "        platform:" + platform.toString());
        // As with cancel, only a user-info failure produces a toast, but the stack trace is
        // printed for any action.
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        throwable.printStackTrace();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_ERROR: {
                // authType 2 is WeChat, which gets its own error text.
                if (authType == 2) {
                    Toast.makeText(mContext, R.string.auth_error1, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, R.string.auth_error, Toast.LENGTH_SHORT).show();

                }
            }
            break;

            case MSG_AUTH_CANCEL: {
                Toast.makeText(mContext, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
            }
            break;

            case MSG_AUTH_COMPLETE: {
                Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();

                Object[] objs = (Object[]) msg.obj;
                // Index 0 holds the platform name put there by onComplete.
                String typeName = (String) objs[0];
                ShareSDK.getPlatform(typeName);
            }
            break;
        }
        // Returning false lets Handler also run its own handleMessage after this one.
        return false;
    }

}
