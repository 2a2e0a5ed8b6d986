/*
 * Stand-in for Baidu's push service (com.baidu.android.pushservice), which is not rebuilt here:
 * starting it only logs.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "push service stand-in: startWork(" + loginType + ") for " + context.getPackageName());
	}
}
