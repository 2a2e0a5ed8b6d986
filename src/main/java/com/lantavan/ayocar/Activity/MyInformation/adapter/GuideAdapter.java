/*
 * Binds a list of ArtsBean articles to an AdapterView, one row per article showing its title.
 * Being an ArrayAdapter, it uses the given list as its data.
 */
package com.lantavan.ayocar.Activity.MyInformation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lantavan.ayocar.Model.ArtsBean;
import com.lantavan.ayocar.R;

import java.util.List;

/**
 * One row with the title per article.
 */
public class GuideAdapter extends ArrayAdapter<ArtsBean> {

	public GuideAdapter(Context context, List<ArtsBean> beans) {
		super(context, 0, beans);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is passed in, and the cast below needs
			// guide_adapter's root to be a TextView.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.guide_adapter, parent, false);
		}
		((TextView) convertView).setText(getItem(position).getTitle());
		return convertView;
	}
}
