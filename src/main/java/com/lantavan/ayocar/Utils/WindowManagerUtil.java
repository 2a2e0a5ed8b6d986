/*
 * Reads the screen width in pixels from the display metrics, and the app's own version name from
 * the package manager.
 */
package com.lantavan.ayocar.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class WindowManagerUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The manifest's versionName. */
	public static String getPackageVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The app looks up its own package, and the checked exception is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
