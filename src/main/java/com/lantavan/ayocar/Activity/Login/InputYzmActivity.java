/*
 * Checks a verification code for the phone number passed in and, on success, opens
 * InputPswActivity with that phone and code. It can also request a new code for the same phone. A
 * countdown thread posts one message per second to the mTime handler, which relabels tv_getyzm and
 * sets canGetCode, so resend stays blocked until the count reaches 0. A countdown starts in
 * onCreate and again after each successful send (request 3). A successful check (request 4) opens
 * the password screen without finishing this one.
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

public class InputYzmActivity extends BaseUIActivity{

	//验证码
	@ViewInject(R.id.edityzm)
	EditText edityzm;
	
	//获取验证码
	@ViewInject(R.id.tv_getyzm)
	TextView tv_getyzm;
	
	//完成
	@ViewInject(R.id.btn_next)
	Button btn_next;
	
	    /**
	     * Written only by mTime on the main thread; it stays false until the countdown's final 0
	     * message arrives.
	     */
	    private boolean canGetCode=false;
	    
	    String phone="";
		
		Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inputyzm_activity);
		ViewUtils.inject(this);
		
		mContext=this;
		
		phone=getIntent().getStringExtra("phone");
		setHeadView(R.drawable.btn_back, "", "注册", 0, "", this, null);
		
		setListener();
		
		// No code request is made here; only the countdown starts, so resend stays blocked for
		// about 60 seconds.
		new CountdownThread().start();
	}
	
	private void setListener()
	{
		tv_getyzm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					// Resend is allowed only after the countdown has reached 0 and set canGetCode.
					if(phone.equals(""))
					{
						ToastUtil.show(mContext, "请输入手机号码");
					}
					else if(canGetCode)
					{
						getCode();
					}
					else
					{
						ToastUtil.show(mContext, "不能重复发送");
					}
				}
			});
		
		btn_next.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				if(edityzm.getText().toString().equals(""))
				{
					ToastUtil.show(mContext, "请输入您收到的验证码");
				}
				else
				{
					forvcode();
				}
			}
		
		});
	}

	@Override
	public void onClick(View v) 
	{

		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftImagebg:
			this.finish();

			break;

		default:
			break;
		}

	}
	
	//发送
    void getCode()
    {
    	Map<String, Object> obj=new HashMap<String, Object>();
    	obj.put("sign", UrlManager.getSign());
    	obj.put("mobile", phone);
    	// The send (3) and the check (4) both carry type "2" and the same phone.
    	obj.put("type", "2");
    	doPostRequest(3, UrlManager.getcode, obj);
    }
    
    //效验
    void forvcode()
    {
    	Map<String, Object> obj=new HashMap<String, Object>();
    	obj.put("sign", UrlManager.getSign());
    	obj.put("mobile", phone);
    	obj.put("code", edityzm.getText().toString());
    	obj.put("type", "2");
    	doPostRequest(4, UrlManager.forvcode, obj);
    }
    
    /**
	 * 倒计时开始的线程
	 * It stops once the screen is finishing.
	 */
	public class CountdownThread extends Thread
	{
		public void run() 
		{
			  
			// Counts from 60 down to 0 inclusive, 61 messages one second apart. The 0 that enables
			// resend therefore arrives about 60 seconds after start. The loop ends early once the
			// activity is finishing or the sleep is interrupted.
			for(int i = 60; i>=0 && !isFinishing(); --i)
			{
				try 
				{	
					Message msg = new  Message();
					msg.what = i;
					mTime.sendMessage(msg);
					Thread.sleep(1000);	
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
					break;
				}
			}
		}
	}
	
	

	/**
	 * 开启一个handler计时
	 */
	public Handler mTime = new Handler() 
	{
		// The handler is created as a field while the activity is built on the main thread, so
		// this runs on that thread and may update tv_getyzm. Any count above 0 shows the remaining
		// seconds and blocks resend.
		public void handleMessage(Message msg) 
		{	
			
			if( msg.what>0)
			{	
				canGetCode=false;
				tv_getyzm.setText("验证码已发送("+msg.what+")");
				
			}
			else
			{
				canGetCode=true;
				tv_getyzm.setText("重新获取验证码");
			}
		};
	};

	@Override
	protected void onSuccess(int requestId, ResultObject result) {
		super.onSuccess(requestId, result);
		if (result.isSuccess()) 
		{
			switch (requestId) 
			{
			case 3:
				// A successful send starts a fresh 60-second countdown. A failed one only shows a
				// toast, and the label and canGetCode stay as they were.
				new CountdownThread().start();
				break;
				
			case 4:
				// Forwards the phone and the entered code, which InputPswActivity sends with its
				// registration request.
				Intent intent=new Intent(mContext, InputPswActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("code", edityzm.getText().toString());
				startActivity(intent);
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
}
