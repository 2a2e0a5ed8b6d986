/*
 * Builds a tab strip of up to three text labels with an indicator image that slides under the
 * selected label. setMtab drops empty names and passes the rest to setTotalTitle. That method
 * sizes the indicator to screen width divided by the title count and shows that many labels. A tap
 * or a call to setCurrentPos animates the indicator from the slot in mCurrPos to the new one and
 * notifies the listener. setTotalTitle must run first, since the slide distance comes from
 * moveImgWidth.
 */
package com.lantavan.ayocar.View;

import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavan.ayocar.R;
import com.lantavan.ayocar.Utils.KYAnimationUtil;
import com.lantavan.ayocar.Utils.WindowManagerUtil;

import java.util.ArrayList;
import java.util.List;

public class KYViewPagerTitleBar extends LinearLayout {
	private LayoutInflater layoutInflater;
	private View mView;
	private Context mContext;

	public TextView tv_name1, tv_name2, tv_name3;

	public OnBarChangedListener barChangedListener;

	public ImageView iv_img;
	private List<String> mtitleNames;

	/**
	 * Index of the slot the indicator currently sits under; it is the starting point of the next
	 * slide.
	 */
	private int mCurrPos = 0;
	private KYAnimationUtil animationUtil;

	/**
	 * Width of one slot in pixels, used as the step between slots; it stays 0 until setTotalTitle
	 * runs.
	 */
	private int moveImgWidth;// 移动图片长度

	public void setOnBarChangedListener(OnBarChangedListener barChangedListener) {
		this.barChangedListener = barChangedListener;
	}

	/**
	 * 到达不同位置时的回调
	 * 
	 */
	public static interface OnBarChangedListener {
		public void onChangedPos(int currPos);
	}

	public KYViewPagerTitleBar(Context context) {
		super(context);
		mContext = context;
		initView();
		initListener();
	}

	public KYViewPagerTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// In a layout preview nothing is inflated, so the views and listeners stay unset.
		if (!isInEditMode()) {
			initView();
			initListener();
		}
	}

	/**
	 * Null or empty names are skipped, so ("A", "", "C") yields two tabs, with C in the second
	 * label; the position resets to 0 without moving the indicator.
	 */
	public void setMtab(String name1, String name2, String name3) {
		mtitleNames = new ArrayList<String>();

		if (!TextUtils.isEmpty(name1)) {
			mtitleNames.add(name1);
		}
		if (!TextUtils.isEmpty(name2)) {
			mtitleNames.add(name2);
		}
		if (!TextUtils.isEmpty(name3)) {
			mtitleNames.add(name3);
		}
		setTotalTitle(mtitleNames);
		mCurrPos = 0;
	}

	private void initView() {
		layoutInflater = LayoutInflater.from(mContext);
		// The layout is inflated without attaching it, then added explicitly by addView below.
		mView = layoutInflater.inflate(R.layout.kyviewpagertitlebar_view, this,
				false);

		tv_name1 = mView.findViewById(R.id.tv_name1);
		tv_name2 = mView.findViewById(R.id.tv_name2);
		tv_name3 = mView.findViewById(R.id.tv_name3);

		iv_img = mView.findViewById(R.id.iv_img);
		addView(mView);
		animationUtil = new KYAnimationUtil();
		// A zero translation leaves the matrix as identity, so the image starts at the left edge.
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		iv_img.setImageMatrix(matrix);
	}

	private void initListener() {
		// Each label selects a fixed slot index: 0, 1 or 2.
		tv_name1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setCurrentPos(0);
			}
		});

		tv_name2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setCurrentPos(1);
			}
		});

		tv_name3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setCurrentPos(2);
			}
		});
	}

	public void setTotalTitle(List<String> titleNames) {
		int barTotalNum = titleNames.size();// 导航栏总数量
		ViewGroup.LayoutParams param = iv_img.getLayoutParams();
		// For example, a 1080 px screen with 3 titles gives 360 px for the indicator width and for
		// each step.
		param.width = WindowManagerUtil.getScreenWidth(mContext) / barTotalNum;
		moveImgWidth = WindowManagerUtil.getScreenWidth(mContext)
				/ barTotalNum;
		iv_img.setLayoutParams(param);
		// All labels are hidden first, so a smaller title count leaves no stale labels visible.
		tv_name1.setVisibility(View.GONE);
		tv_name2.setVisibility(View.GONE);
		tv_name3.setVisibility(View.GONE);
		if (barTotalNum == 1) {
			tv_name1.setVisibility(View.VISIBLE);
			tv_name1.setText(titleNames.get(0));
		} else if (barTotalNum == 2) {
			tv_name1.setVisibility(View.VISIBLE);
			tv_name2.setVisibility(View.VISIBLE);
			tv_name1.setText(titleNames.get(0));
			tv_name2.setText(titleNames.get(1));
		} else if (barTotalNum == 3) {
			tv_name1.setVisibility(View.VISIBLE);
			tv_name2.setVisibility(View.VISIBLE);
			tv_name3.setVisibility(View.VISIBLE);
			tv_name1.setText(titleNames.get(0));
			tv_name2.setText(titleNames.get(1));
			tv_name3.setText(titleNames.get(2));
		} else if (barTotalNum == 4) {
			tv_name1.setVisibility(View.VISIBLE);
			tv_name2.setVisibility(View.VISIBLE);
			tv_name3.setVisibility(View.VISIBLE);
			tv_name1.setText(titleNames.get(0));
			tv_name2.setText(titleNames.get(1));
			tv_name3.setText(titleNames.get(2));
		}
	}

	/**
	 * 标签跳转
	 * 
	 * @param currPos
	 */
	public void setCurrentPos(int currPos) {
		// The slide runs from mCurrPos*width to currPos*width over 200 ms; moving from 0 to 2 at
		// 360 px animates from 0 to 720 px. Indexes other than 0–2 start no animation and keep
		// mCurrPos.
		if (currPos == 0) {
			iv_img.startAnimation(KYAnimationUtil.setTranslate(mCurrPos
					* moveImgWidth, moveImgWidth * currPos, 0.0F, 0.0F, 200L, 0));
			mCurrPos = currPos;
		} else if (currPos == 1) {
			iv_img.startAnimation(KYAnimationUtil.setTranslate(mCurrPos
					* moveImgWidth, moveImgWidth * currPos, 0.0F, 0.0F, 200L, 0));
			mCurrPos = currPos;
		} else if (currPos == 2) {
			iv_img.startAnimation(KYAnimationUtil.setTranslate(mCurrPos
					* moveImgWidth, moveImgWidth * currPos, 0.0F, 0.0F, 200L, 0));
			mCurrPos = currPos;
		}

		// The listener is notified even when the position did not change.
		if (null != barChangedListener)
			barChangedListener.onChangedPos(currPos);
	}
}
