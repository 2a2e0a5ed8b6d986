/*
 * Stand-in for the sino_library framework's BaseUrlManager, which no registry serves: the base
 * domain that ImageTool resolves relative image paths against.
 */
package com.sino.sino_library.framework.Utils;

public class BaseUrlManager {

	private static String baseDomain = "";

	public static void setBaseDomain(String domain) {
		baseDomain = domain;
	}

	public static String getBaseDomain() {
		return baseDomain;
	}
}
