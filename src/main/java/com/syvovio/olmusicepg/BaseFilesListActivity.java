/*
 * Keeps the list a screen last showed and reports through onListEmpty or onListNotEmpty whether it
 * has rows; subclasses build the views and handle selection, and call refreshListView(data)
 * whenever new data arrives.
 */
package com.syvovio.olmusicepg;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.syvovio.olmusicepg.model.CatalogDataAdapter;

import java.util.List;

/**
 * Base of a screen that shows one list of catalog data; it keeps the data last shown and reports
 * whether it is empty.
 */
public abstract class BaseFilesListActivity extends Activity {

	private List<CatalogDataAdapter> mListData;

	protected abstract void findViews();

	protected abstract int setupContentView();

	public abstract int getListSelectedItemPosition();

	public abstract void setListSelection(int position);

	protected abstract void onListItemSelected(AbsListView l, View v, int position, long id);

	protected void onListEmpty() {
	}

	protected void onListNotEmpty() {
	}

	protected abstract void refreshListView();

	/**
	 * A null list counts as empty, so the hooks only ever see two cases; the list is stored even
	 * when it is empty.
	 */
	protected void refreshListView(List<CatalogDataAdapter> data) {
		mListData = data;
		if (data == null || data.isEmpty()) {
			onListEmpty();
		} else {
			onListNotEmpty();
		}
	}

	/**
	 * Reads the list stored by the latest refresh, so a refresh with a list longer than position
	 * must come first.
	 */
	protected CatalogDataAdapter getListItem(int position) {
		return mListData.get(position);
	}
}
