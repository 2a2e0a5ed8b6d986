/*
 * Feeds a list of label strings to an AdapterView, one TextView row per string, and reuses
 * recycled rows. The list is kept by reference, so changes to it show once notifyDataSetChanged is
 * called.
 */
package com.lantavan.ayocar.Activity.Search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantavan.ayocar.R;

import java.util.List;

/**
 * The search labels, one text view each.
 */
public class SexangleAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<String> list;

	public SexangleAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id belongs to a place in the list rather than to a
		// label.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated against the parent without attaching it, so the parent's layout
			// params apply; sexangle_adapter's root must be a TextView for the cast below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sexangle_adapter, parent, false);
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}
}
