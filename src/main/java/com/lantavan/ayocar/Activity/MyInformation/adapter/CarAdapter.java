/*
 * Binds GoodsTotalBean items to rows inflated from car_adapter, loading each item's image and
 * writing its total with a fixed suffix. It never shows more than one row.
 */
package com.lantavan.ayocar.Activity.MyInformation.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sino.sino_library.framework.Utils.ImageTool;
import com.sino.sino_library.framework.Utils.ViewHolder;
import com.lantavan.ayocar.Model.GoodsTotalBean;
import com.lantavan.ayocar.R;

import java.util.ArrayList;
import java.util.List;

public class CarAdapter extends ArrayAdapter<GoodsTotalBean> {
	private Context mContext;
	private List<GoodsTotalBean> beans = new ArrayList<GoodsTotalBean>();

	public CarAdapter(Context context, List<GoodsTotalBean> mobjects) {
		super(context, 0, mobjects);
		this.mContext = context;
		// Holds the same list the base adapter was given, so positions reported through getCount
		// index it directly.
		this.beans = mobjects;
	}

	@Override
	public int getCount() {
		// Caps the row count at one: three items show only the first, and an empty list shows
		// none.
		return super.getCount() >1 ? 1:super.getCount();
	}

	@Override
	public int getPosition(GoodsTotalBean item) {
		return super.getPosition(item);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.car_adapter, parent, false);
		}
		ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
		TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
		TextView tv_number = ViewHolder.get(convertView, R.id.tv_number);

		// A non-empty image path uses logo_default as the placeholder; a null or empty path uses
		// car_nodata_default and still passes that path to the loader.
		if(!TextUtils.isEmpty(beans.get(position).getImg())) {
			// The cast requires the adapter to be built with an Activity; any other Context throws
			// ClassCastException here.
			ImageTool.displayWithLoadingImage((Activity) mContext, iv_pic,
					beans.get(position).getImg(),R.drawable.logo_default);
		} else {
			ImageTool.displayWithLoadingImage((Activity) mContext, iv_pic,
					beans.get(position).getImg(),R.drawable.car_nodata_default);
		}
		tv_number.setText(beans.get(position).getTotal()+"个");
		return convertView;
	}
}
