// Stand-in for the pull-to-refresh library's base view: a vertical layout with a one-line header
// above the refreshable view. Pulling down while the view is at its top and letting go past
// PULL_DISTANCE_DP, or requestToRefresh(), shows "正在刷新…" and calls the OnRefreshListener;
// onRefreshComplete() hides the header again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_DISTANCE_DP = 60;

	protected final T mRefreshableView;
	private final TextView mHeader;
	private final float mPullDistance;
	private OnRefreshListener<T> mListener;
	private boolean mRefreshing;
	private float mDownY = -1;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mPullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
		// The header is one plain TextView with fixed Chinese labels that is only shown or hidden;
		// the library instead uses a loading layout with an indicator, which scrolls into view as
		// the user pulls and scrolls back out when refreshing completes.
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		int pad = (int) (mPullDistance / 4);
		mHeader.setPadding(pad, pad, pad, pad);
		mHeader.setVisibility(GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its top, so that a pull down means refresh. */
	protected abstract boolean isReadyForPull();

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	public void requestToRefresh() {
		mRefreshing = true;
		mHeader.setText("正在刷新…");
		mHeader.setVisibility(VISIBLE);
		if (mListener != null)
			mListener.onRefresh(this);
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = !mRefreshing && isReadyForPull() ? ev.getY() : -1;
			return false;
		case MotionEvent.ACTION_MOVE:
			return mDownY >= 0 && ev.getY() - mDownY > mPullDistance / 6;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDownY < 0)
			return super.onTouchEvent(ev);
		boolean farEnough = ev.getY() - mDownY > mPullDistance;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mHeader.setText(farEnough ? "松开刷新" : "下拉刷新");
			mHeader.setVisibility(VISIBLE);
			return true;
		case MotionEvent.ACTION_UP:
			mDownY = -1;
			if (farEnough)
				requestToRefresh();
			else
				mHeader.setVisibility(GONE);
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDownY = -1;
			mHeader.setVisibility(GONE);
			return true;
		default:
			return true;
		}
	}
}
