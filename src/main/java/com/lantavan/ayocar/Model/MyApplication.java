/*
 * Holds process-wide state: the single instance set in onCreate, an HTTP client with zero cache
 * expiry and zero retries, a preferences helper, the cached user and secret, and a list of
 * registered activities. getToken turns the secret and the current seconds into a Base64 token,
 * and getTrace URL-encodes that token as a query parameter. Registered activities can be found by
 * local class name, finished together, or finished before the process exits.
 */
package com.lantavan.ayocar.Model;

import android.app.Activity;
import android.app.Application;
import android.util.Base64;

import com.lidroid.xutils.HttpUtils;
import com.sino.sino_library.framework.Utils.BaseUrlManager;
import com.lantavan.ayocar.Utils.PreferencesHelper;
import com.lantavan.ayocar.Utils.UrlManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

/**
 * 网络访问类，本地缓存，当前用户实体类
 */
public class MyApplication extends Application {

	public HttpUtils httpUitls = new HttpUtils();// 网络访问类
	public PreferencesHelper preferencesHelper;// 本地数据缓存类
    public static UserInfoBean userInfoBean = null; // 用户信息缓存

	//登录用的
	public static boolean isLogin = false;
	public static  String secret="";

	private static MyApplication instance;

	// 初始化一个集合来存放全部的Activity
	private List<Activity> mList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		// Assigned first so that getInstance() returns this object to code that runs during the
		// rest of startup.
		instance = this;
		super.onCreate();
		preferencesHelper = new PreferencesHelper(this, "");
		httpUitls.configCurrentHttpCacheExpiry(0);
		httpUitls.configDefaultHttpCacheExpiry(0);
		httpUitls.configRequestRetryCount(0);
		BaseUrlManager.setBaseDomain(UrlManager.Domain);
	}

	public static String getToken() {
		String token = "";
		if(!secret.equals("")) {
			// secret<<->>10位秒级时间戳，Base64编码
			token = (System.currentTimeMillis() + "").substring(0, 10);
			token = secret +"<<->>"+ token;
			token = Base64.encodeToString(token.getBytes(), Base64.DEFAULT);
		}
		return token;
	}

	public static String getTrace() {
		String trace = "";
		try {
			if (!getToken().equals(""))
				trace = "?trace=" + URLEncoder.encode(getToken(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return trace;
	}

	// 单例模式中获取唯一的MyApplication实例
	public static MyApplication getInstance() {
		return instance;
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	public boolean isExistActivity(String activityName) {
		boolean isExist = false;
		for (int i = 0; i < mList.size(); i++) {
			// Compares against getLocalClassName, the name relative to the package, so callers
			// must pass the name in that form.
			if (mList.get(i).getLocalClassName().equals(activityName)) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	// 清除容器中全部Activity
	public void clearActivity() {
		try {
			for (Activity activity : mList) {
				if (activity != null) {
					activity.finish();
				}
			}
			mList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 遍历所有Activity并finish
	public void exitActivity() {
		try {
			for (Activity activity : mList) {
				if (activity != null) {
					activity.finish();
				}
			}
			mList.clear();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			// Runs even after the catch block returns, so the process exits whether or not
			// finishing succeeded.
			System.exit(0);
		}
	}

}
