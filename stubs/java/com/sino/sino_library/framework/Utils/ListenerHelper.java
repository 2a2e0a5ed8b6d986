/*
 * Stand-in for the sino_library framework's ListenerHelper, which no registry serves: sets one
 * click listener on the views of the given ids.
 */
package com.sino.sino_library.framework.Utils;

import android.app.Activity;
import android.view.View;

public class ListenerHelper {

	public static void bindOnCLickListener(Activity activity, View.OnClickListener listener, int... ids) {
		bindOnCLickListener(activity.getWindow().getDecorView(), listener, ids);
	}

	public static void bindOnCLickListener(View root, View.OnClickListener listener, int... ids) {
		for (int id : ids) {
			root.findViewById(id).setOnClickListener(listener);
		}
	}
}
