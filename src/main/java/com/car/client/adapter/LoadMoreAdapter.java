/*
 * Wraps another BaseAdapter and appends one footer row at index mAdapter.getCount() whenever the
 * state is not DISABLE. Changes in the wrapped adapter are forwarded through a DataSetObserver, so
 * the list refreshes when either one changes. The footer has its own view type, one past the
 * wrapped adapter's types, and is never enabled. Drawing the footer while in DONE moves to LOADING
 * and fires onLoad once; the caller's next hasMore call either rearms it or removes the row.
 */
package com.car.client.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 给列表加一行"加载更多"。hasMore(true) 后末尾显示加载行，加载行一显示就进入 LOADING 并
 * 通知 OnLoadMoreListener 取下一页；数据回来后调用方再用 hasMore 决定是否还有下一页。
 */
public class LoadMoreAdapter extends BaseAdapter {
	private final Context mContext;
	private final BaseAdapter mAdapter;
	private OnLoadMoreListener mListener;
	private LoadState mState = LoadState.DISABLE;

	public LoadMoreAdapter(Context context, BaseAdapter adapter) {
		mContext = context;
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mListener = listener;
	}

	public void hasMore(boolean hasMore) {
		mState = hasMore ? LoadState.DONE : LoadState.DISABLE;
		notifyDataSetChanged();
	}

	private boolean isFooter(int position) {
		return position == mAdapter.getCount();
	}

	@Override
	public int getCount() {
		// For example, 10 wrapped rows give 11 in DONE or LOADING, the last being the footer, and
		// 10 in DISABLE.
		return mAdapter.getCount() + (mState == LoadState.DISABLE ? 0 : 1);
	}

	@Override
	public Object getItem(int position) {
		return isFooter(position) ? null : mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return isFooter(position) ? -1 : mAdapter.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		return mAdapter.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		// With a wrapped adapter of 2 types (0 and 1), the footer uses type 2, which the +1 in
		// getViewTypeCount makes valid; footer views are therefore recycled only into footer
		// positions.
		return isFooter(position) ? mAdapter.getViewTypeCount() : mAdapter.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isFooter(position) && mAdapter.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!isFooter(position)) {
			return mAdapter.getView(position, convertView, parent);
		}
		// 加载行只请求一次，直到调用方再次 hasMore(true)
		if (mState == LoadState.DONE) {
			mState = LoadState.LOADING;
			if (mListener != null) {
				mListener.onLoad();
			}
		}
		// Because the footer has its own view type, a recycled view here is always a footer that
		// already shows the loading text.
		if (convertView != null) {
			return convertView;
		}
		TextView footer = new TextView(mContext);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 20, 0, 20);
		footer.setText("正在加载...");
		return footer;
	}
}
