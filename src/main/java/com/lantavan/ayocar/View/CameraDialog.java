/*
 * Shows a full-screen popup offering three choices and reports the tapped one to a listener as an
 * integer code before dismissing itself. The constructor inflates the layout, wraps it in a
 * PopupWindow and wires the click handlers. PopShow displays the popup centred over the window of
 * a given view. PopClose dismisses it and clears parentView.
 */
package com.lantavan.ayocar.View;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantavan.ayocar.R;

public class CameraDialog {

	private PopupWindow pop;

	private TextView iv_close;
	private TextView tv_photo;
	private TextView tv_camera;
	public Context mContext;
	public View view;

	public View parentView = null;

	/**
	 * Invoked directly by every click handler, so it must be non-null when the dialog is built.
	 */
	private OnCustomDialogListener photoListener;

	// 自定义接口
	public interface OnCustomDialogListener {
		public void back(int type);
	}

	public CameraDialog(Context ctx, OnCustomDialogListener listener) {
		mContext = ctx;
		view = LayoutInflater.from(ctx).inflate(R.layout.camera_dialog, null);
		tv_camera = view.findViewById(R.id.tv_camera);
		tv_photo = view.findViewById(R.id.tv_photo);
		iv_close = view.findViewById(R.id.iv_close);

		// Both dimensions fill the parent, so the popup covers the whole window rather than
		// wrapping its content.
		pop = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		this.photoListener = listener;

		initListener();
	}

	private void initListener() {

		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The callback runs before dismissal, so the listener still sees the popup as
				// showing; code 2 comes from iv_close, 1 from tv_photo and 0 from tv_camera.
				photoListener.back(2);
				PopClose();
			}
		});

		tv_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				photoListener.back(1);
				PopClose();
			}
		});

		tv_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				photoListener.back(0);
				PopClose();
			}
		});
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param view
	 */
	public void PopShow(View view) {
		parentView = view;
		// 获取parent的坐标
		final int[] location = new int[2];
		parentView.getLocationOnScreen(location);

		// The background drawable is set so that the outside-touchable setting on the next line
		// has effect.
		pop.setBackgroundDrawable(new BitmapDrawable());// 设置背景
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.PopupAnimation);

		// Gravity.CENTER with zero offsets centres the popup in the window; parentView only
		// identifies which window to use.
		pop.showAtLocation(parentView, Gravity.CENTER, 0, 0);

	}

	public boolean IsShow() {
		return pop.isShowing();
	}

	/**
	 * 关闭popupWindow
	 */
	public void PopClose() {
		// A repeat call finds the popup already hidden and does nothing.
		if (pop != null) {
			if (pop.isShowing()) {
				pop.setFocusable(false);
				pop.dismiss();
				parentView = null;
			}
		}
	}

}
