/*
 * Shows a fragment that lays out the fixed labels from getData in a CustomListView through a
 * SexangleAdapter, with a gap of 10 on both axes. onCreateView inflates and injects the layout,
 * sets the inherited context, finds the list view, then calls init. init fills the list before
 * building the adapter over it. Item clicks and initListener do nothing.
 */
package com.lantavan.ayocar.Activity.Search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lantavan.ayocar.BaseUI.BaseUIFragment;
import com.lantavan.ayocar.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseUIFragment {
	private CustomListView sexangleView;
	SexangleAdapter adapter;

	private List<String> list = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before init because the adapter is constructed with this context.
		context = getActivity();
		View view = inflater.inflate(R.layout.search_fragment, container, false);
		ViewUtils.inject(this, view);
		sexangleView = view.findViewById(R.id.sexangleView);
		init();
		initListener();
		return view;
	}

	private void init() {
		// Must come before the adapter is built, so the adapter starts with all 24 labels in the
		// list field it is handed.
		getData();
		adapter = new SexangleAdapter(context, list);
		sexangleView.setDividerHeight(10);
		sexangleView.setDividerWidth(10);
		sexangleView.setAdapter(adapter);
		// 子类列表点击事件监听器
		sexangleView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
			}
		});
	}

	private void initListener() {

	}

	@Override
	public void onClick(View v) {
		// Only forwards to the base fragment; this class adds no click handling of its own.
		super.onClick(v);
	}

	/**
	 * Clears the list, then adds 24 fixed labels, the same 12 twice in order. Clearing first keeps
	 * a recreated view from showing the labels again after the old ones.
	 */
	private void getData() {
		list.clear();
		list.add("宇宙");
		list.add("宙即我心");
		list.add("心我心即宇");
		list.add("宇宙即我心我心即");
		list.add("心即宇宙细");
		list.add("即");
		list.add("宇宙细微");
		list.add("祥渊源");
		list.add("之发祥渊源实为");
		list.add("文明之");
		list.add("发祥");
		list.add("源实为诸人种");
		list.add("宇宙");
		list.add("宙即我心");
		list.add("心我心即宇");
		list.add("宇宙即我心我心即");
		list.add("心即宇宙细");
		list.add("即");
		list.add("宇宙细微");
		list.add("祥渊源");
		list.add("之发祥渊源实为");
		list.add("文明之");
		list.add("发祥");
		list.add("源实为诸人种");
	}

}
