package com.lantavan.ayocar.Utils;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Addresses of the backend and its web pages. The domain is a setting, the system property
 * "ayocar.domain"; by default it is the stand-in server on this machine.
 */
public class UrlManager {

	public static String Domain = System.getProperty("ayocar.domain", "http://localhost:8080/");

	// 首页、热门、分类三个网页标签
	public static String mainUrl = Domain + "index.html";
	public static String hotListUrl = Domain + "hot.html";
	public static String categoryUrl = Domain + "category.html";

	public static String JLoginName = Domain + "api/member/login";
	public static String JLogoutName = Domain + "api/member/logout";
	public static String Jreg = Domain + "api/member/register";
	public static String Juppwd = Domain + "api/member/resetpwd";
	public static String infoUrl = Domain + "api/member/info";
	public static String upnameUrl = Domain + "api/member/name";
	public static String getcode = Domain + "api/sms/send";
	public static String forvcode = Domain + "api/sms/verify";
	public static String goodsTotal = Domain + "api/goods/total";
	public static String artsUrl = Domain + "api/article/list";

	private static final String APP_KEY = "ayocar-android";

	/** The app's signature that the backend checks: the MD5 of the app key, in hex. */
	public static String getSign() {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(APP_KEY.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
