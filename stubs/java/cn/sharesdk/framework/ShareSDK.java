/*
 * Stand-in for ShareSDK's sign-in service (cn.sharesdk), which is not rebuilt here: it hands out
 * the platforms by name. See Platform for what they answer.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}

	/** null for a name no platform has. */
	public static Platform getPlatform(String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo();
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat();
		} else if (QQ.NAME.equals(name)) {
			return new QQ();
		}
		return null;
	}
}
