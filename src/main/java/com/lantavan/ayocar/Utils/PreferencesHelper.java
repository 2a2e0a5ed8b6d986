/*
 * Reads and writes string values in one private SharedPreferences file, chosen by name, and
 * commits each write at once.
 */
package com.lantavan.ayocar.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地数据缓存: strings kept in the shared preferences of the given name.
 */
public class PreferencesHelper {

	private final SharedPreferences preferences;

	public PreferencesHelper(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void setString(String key, String value) {
		// commit writes synchronously on the calling thread.
		preferences.edit().putString(key, value).commit();
	}
}
