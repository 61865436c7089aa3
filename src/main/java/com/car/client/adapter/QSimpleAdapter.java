/*
 * Keeps the rows in a private list. getView creates a row through newView only when no recycled
 * view is given, and it always calls bindView, so bindView must reset everything it shows.
 * setIdToTag and getViewFromTag cache child views in the row's keyed tags, so bindView skips
 * repeated lookups.
 */
package com.car.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 简单列表适配器：子类只需创建行视图(newView)并绑定数据(bindView)。
 * 数据保存在自己的列表副本里，调用方之后再改自己的列表不会影响这里。
 */
public abstract class QSimpleAdapter<T> extends BaseAdapter {
	private final Context mContext;
	private final List<T> mObjects = new ArrayList<T>();

	public QSimpleAdapter(Context context) {
		this(context, null);
	}

	public QSimpleAdapter(Context context, List<T> objects) {
		mContext = context;
		if (objects != null) {
			mObjects.addAll(objects);
		}
	}

	protected abstract View newView(Context context, ViewGroup parent);

	protected abstract void bindView(View view, Context context, T item, int position);

	/** 替换全部数据，null 视为空列表 */
	public void setData(List<T> objects) {
		mObjects.clear();
		if (objects != null) {
			mObjects.addAll(objects);
		}
		notifyDataSetChanged();
	}

	/** 追加数据(分页加载) */
	public void addAll(Collection<? extends T> objects) {
		// Null appends nothing but still notifies the list.
		if (objects != null) {
			mObjects.addAll(objects);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mObjects.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int position) {
		// Positions outside 0 to getCount()-1 throw IndexOutOfBoundsException from the list.
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id names a different item after setData, addAll at the front or
		// clear.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still holds the previous item's values until bindView overwrites them.
		View view = convertView == null ? newView(mContext, parent) : convertView;
		bindView(view, mContext, getItem(position), position);
		return view;
	}

	protected View inflate(int resource, ViewGroup root, boolean attachToRoot) {
		return LayoutInflater.from(mContext).inflate(resource, root, attachToRoot);
	}

	/** 把 id 对应的子视图存进行视图的 tag(以 id 为键)，bindView 时不必再查找 */
	protected void setIdToTag(View view, int id) {
		// View.setTag with a key requires that key to be a resource id, which a view id is. The
		// cached child is null if the row has no view with that id.
		view.setTag(id, view.findViewById(id));
	}

	protected View getViewFromTag(View view, int id) {
		return (View) view.getTag(id);
	}
}
