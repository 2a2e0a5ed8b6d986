/*
 * Stand-in for the pull-to-refresh library bundled in sino_library, which no registry serves: a
 * vertical layout around a scrolling view. Dragging down while that view is at its start shows
 * a "refreshing" line and calls OnRefreshListener2.onPullDownToRefresh; onRefreshComplete hides
 * the line again. Pulling from the end is not offered.
 */
package com.sino.sino_library.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final T refreshableView;
	private final TextView header;
	private final float pullDistance;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private float startY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pullDistance = 48 * getResources().getDisplayMetrics().density;
		header = new TextView(context);
		header.setText("正在刷新…");
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 16, 0, 16);
		header.setVisibility(GONE);
		addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its first item at the top, so a drag down may start a refresh. */
	protected abstract boolean isReadyForPullStart();

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public boolean isRefreshing() {
		return header.getVisibility() == VISIBLE;
	}

	public void onRefreshComplete() {
		header.setVisibility(GONE);
	}

	private boolean canPull() {
		return mode == Mode.PULL_FROM_START && !isRefreshing() && isReadyForPullStart();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && canPull() && ev.getY() - startY > pullDistance / 4;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && canPull() && ev.getY() - startY >= pullDistance) {
			header.setVisibility(VISIBLE);
			if (listener != null) {
				listener.onPullDownToRefresh(this);
			}
		}
		return true;
	}
}
