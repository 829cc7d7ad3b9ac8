/*
 * Base adapter for list rows: getView inflates a row only when the list view offers none to
 * recycle, runs initView once on that new row, and runs bindView on every call, so a subclass
 * supplies the layout, the one-time row setup and the per-item binding.
 */
package com.syvovio.olmusicepg.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a data list that inflates each row layout once and rebinds recycled rows.
 */
public abstract class EfficientAdapter<T> extends BaseAdapter {

	protected List<T> mDataList;
	private LayoutInflater mInflater;

	public EfficientAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the reference; attached views see the new data once notifyDataSetChanged is
	 * called.
	 */
	public void setDataSource(List<T> data) {
		mDataList = data;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public T getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// attachToRoot is false so the parent's layout params are applied but the list view
			// itself adds the row.
			view = mInflater.inflate(getItemLayout(), parent, false);
			initView(view);
		}
		// A recycled row keeps whatever the previous item set on it, so bindView must set every
		// part that varies.
		bindView(view, getItem(position), position);
		return view;
	}

	protected abstract int getItemLayout();

	protected abstract void initView(View view);

	protected abstract void bindView(View view, T data, int position);
}
