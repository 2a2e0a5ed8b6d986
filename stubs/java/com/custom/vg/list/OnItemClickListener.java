/*
 * Stand-in for com.custom.vg.list, which no registry serves: a tap on an item of a
 * CustomListView. CustomListView is no AdapterView, so parent is null.
 */
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {
	void onItemClick(AdapterView<?> parent, View view, int index, long id);
}
