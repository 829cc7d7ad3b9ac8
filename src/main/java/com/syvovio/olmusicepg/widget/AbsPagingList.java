/*
 * A paged list widget: a FrameLayout whose AbsListView shows one page of the data at a time.
 * ListPaging tracks the page, and an adapter offsets every lookup by the page's first index. The
 * selection is an index within the current page. Moving past either end turns the page and lands
 * on its first or last item, and every change is reported to an optional OnListActionListener with
 * absolute positions. The constructor fixes the setup order that subclasses must follow: the
 * layout is inflated and vList is found before paging is built, and the adapter is created last.
 */
package com.syvovio.olmusicepg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.syvovio.olmusicepg.util.AbsPaging;
import com.syvovio.olmusicepg.util.EfficientAdapter;
import com.syvovio.olmusicepg.util.ListPaging;

import java.util.List;

public abstract class AbsPagingList<T> extends FrameLayout {
	private static final String DEBUG = "mDebug";
	private static final String TAG = "AbsPagingList: ";

	protected AbsListView vList;
	protected List<T> mData;
	protected EfficientAdapter<T> mAdapter;
	/**
	 * Columns per row; selectPrevRow and selectNextRow move the selection by this many items.
	 */
	protected int mColSize = 1;
	/**
	 * Index within the current page, not within the whole data; initSelection parks it at -1 or at
	 * the page size just before selecting.
	 */
	protected int mCurrentSelection = 0;
	protected int mPageSize;

	protected T mCurrentSelectedItem;
	protected OnListActionListener<T> mListener;

	private ListPaging mPaging;

	public AbsPagingList(Context context) {
		this(context, null, 0);
	}

	public AbsPagingList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Subclasses must assign vList in initViews, because initList calls setAdapter on it. Paging
	 * is built before the adapter, so setPageSize skips its refresh here while mAdapter is still
	 * null.
	 */
	public AbsPagingList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initLayout(context);
		initViews();

		initPaging(context);
		initList(context);
	}

	protected void initList(Context context) {
		mAdapter = newAdapter(context);
		vList.setAdapter(mAdapter);
		vList.setFocusable(false);
	}

	protected void initPaging(Context context) {
		mPaging = new ListPaging();
		mPaging.setOnPageChangedListener(new AbsPaging.OnPageChangedListener() {
			@Override
			public void onPageChanged(int turnMode) {
				AbsPagingList.this.onPageChanged(turnMode, getCurrentPage(),
						getPageCount());
			}
		});
		// A page size of zero or less means no paging: Integer.MAX_VALUE lets one page hold every
		// item. Subclasses set mPageSize before calling this to choose a real size.
		if (mPageSize <= 0)
			mPageSize = Integer.MAX_VALUE;
		setPageSize(mPageSize);
	}

	protected abstract void initLayout(Context context);

	protected abstract void initViews();

	protected abstract AbsPagingAdapter newAdapter(Context context);

	/**
	 * mData is the caller's list itself, so removeItem later changes that list. After any data
	 * change the selection goes to the first item of the current page.
	 */
	public void setData(List<T> data) {
		mData = data;
		mPaging.setDataSet(mData);
		mAdapter.setDataSource(mData);
		this.onDataChanged();
	}

	/**
	 * The index is absolute across all pages, as given by getRealPosition. The paging and the
	 * adapter are handed the list again, and the selection resets to the top of the current page.
	 */
	protected List<T> removeItem(int index) {
		mData.remove(index);
		mPaging.setDataSet(mData);
		mAdapter.setDataSource(mData);
		this.onDataChanged();
		return mData;
	}

	public List<T> removeCurrItem() {
		return removeItem(getRealPosition());
	}

	public void setOnListActionListener(OnListActionListener<T> listener) {
		this.mListener = listener;
	}

	/**
	 * Parks the selection one step outside the page, so the following selectNext or selectPrev
	 * lands on index 0 or on the last index. setSelection ignores an unchanged index, so parking
	 * also makes it notify again. Example: a page of 3 items with toTop false parks at 3, and
	 * selectPrev(3) selects 2. The item is cleared first so nothing stale remains when no item
	 * ends up selected.
	 */
	protected void initSelection(boolean toTop) {
		if (toTop) {
			mCurrentSelection = -1;
		} else {
			mCurrentSelection = getCurrentPageSize();
		}
		mCurrentSelectedItem = null;

		if (toTop) {
			selectNext();
		} else {
			selectPrev();
		}
	}

	protected void onDataChanged() {
		if (getItemsCount() > 0) {
			initSelection(true);
		} else {
			// No item is left to be the selected one.
			mCurrentSelectedItem = null;
			onNothingSelected();
		}
	}

	/**
	 * Once the adapter exists, changing the size also resets the selection to the top of the
	 * current page.
	 */
	public void setPageSize(int pageSize) {
		this.mPageSize = pageSize;
		mPaging.setPerPage(pageSize);
		if (mAdapter != null) {
			refreshView();
			initSelection(true);
		}
	}

	public void setColSize(int colSize) {
		this.mColSize = colSize;
	}

	public void selectPrev() {
		selectPrev(mCurrentSelection);
	}

	public void selectNext() {
		selectNext(mCurrentSelection);
	}

	public void selItemClicked() {
		selItemClicked(mCurrentSelection);
	}

	public void selItemClicked(int index) {
		if (index < getCurrentPageSize()) {
			T item = getItem(index);
			onItemClick(item, index);
		}
	}

	/**
	 * selectPrev decrements its argument, so the +1 makes the net step exactly mColSize. With 4
	 * columns, index 6 becomes 2; a result below 0 turns to the previous page instead.
	 */
	public void selectPrevRow() {
		selectPrev(mCurrentSelection - mColSize + 1);
	}

	public void selectNextRow() {
		selectNext(mCurrentSelection + mColSize - 1);
	}

	/**
	 * Takes the index to move from, not to. At the start of the page it goes to the previous page
	 * without wrapping; on the first page nothing happens.
	 */
	protected void selectPrev(int selection) {
		if (--selection >= 0) {
			setSelection(selection);
		} else {
			prevPage();
		}
	}

	/**
	 * Also moves from the given index. At the page end it turns to the next page and selects that
	 * page's first item; on the last page the selection stays put.
	 */
	protected void selectNext(int selection) {
		if (++selection < mPaging.getCurrentPageSize()) {
			setSelection(selection);
		} else {
			nextPage();
		}
	}

	/**
	 * An index at or past the page size only switches to the page that calcInWitchPage returns,
	 * and leaves the selection unchanged. Otherwise onItemSelected runs before mCurrentSelection
	 * is updated, so overrides still see the old index.
	 */
	public void setSelection(int position) {
		if (position >= getCurrentPageSize()) {
			gotoPage(mPaging.calcInWitchPage(position));
		} else if (position != mCurrentSelection) {
			T item = getItem(position);
			setSelected(item);
			onItemSelected(item, position);
			mCurrentSelection = position;
		}
	}

	/**
	 * Unlike setSelection, it stores the index before notifying, and it reports a click rather
	 * than a selection.
	 */
	public void setClicked(int index) {
		if (index != mCurrentSelection) {
			mCurrentSelection = index;
			T item = getItem(index);
			setSelected(item);
			onItemClick(item, index);
		}
	}

	protected void setSelected(T item) {
		mCurrentSelectedItem = item;
	}

	public void prevPage() {
		prevPage(false);
	}

	public void nextPage() {
		nextPage(false);
	}

	/**
	 * With several pages it goes back one page and selects that page's last item. It wraps from
	 * the first page to the last only when isToTail is set. With a single page, isToTail just
	 * reselects the last item.
	 */
	protected void prevPage(boolean isToTail) {
		if (getPageCount() > 1) {
			if (mPaging.hasPrevPage()) {
				mPaging.gotoPrevPage();
				initSelection(false);
			} else if (mPaging.isFirstPage() && isToTail) {
				lastPage();
			}
		} else if (isToTail) {
			initSelection(false);
		}
	}

	protected void nextPage(boolean isToHead) {
		if (getPageCount() > 1) {
			if (mPaging.hasNextPage()) {
				mPaging.gotoNextPage();
				initSelection(true);
			} else if (mPaging.isLastPage() && isToHead) {
				firstPage();
			}
		} else if (isToHead) {
			initSelection(true);
		}
	}

	/**
	 * Keeps the same index on the new page instead of jumping to one end.
	 */
	protected void prevPage(int selection) {
		if (getPageCount() > 1 && mPaging.hasPrevPage()) {
			mPaging.gotoPrevPage();
			// Parked off the page, as initSelection does, so the same index on the new page is
			// still selected and notified.
			mCurrentSelection = -1;
			setSelection(selection);
		}
	}

	protected void nextPage(int selection) {
		if (getPageCount() > 1 && mPaging.hasNextPage()) {
			mPaging.gotoNextPage();
			mCurrentSelection = -1;
			// The new page can be shorter, so the index is clamped to its last item: index 6 on a
			// next page of 3 items becomes 2.
			setSelection(selection >= getCurrentPageSize() ? (getCurrentPageSize() - 1)
					: selection);
		}
	}

	protected void firstPage() {
		mPaging.gotoFirstPage();
		initSelection(true);
	}

	protected void lastPage() {
		mPaging.gotoLastPage();
		initSelection(false);
	}

	/**
	 * The position is within the current page; the adapter adds the page's first index.
	 */
	public T getItem(int position) {
		return mAdapter.getItem(position);
	}

	public int getItemsCount() {
		return mPaging.getItemCount();
	}

	public int getCurrentPageSize() {
		return mPaging.getCurrentPageSize();
	}

	public int getCurrentPage() {
		return mPaging.getCurrentPage();
	}

	public int getPageCount() {
		return mPaging.getPageCount();
	}

	public boolean hasPrevPage() {
		return mPaging.hasPrevPage();
	}

	public boolean hasNextPage() {
		return mPaging.hasNextPage();
	}

	/**
	 * These only move the paging. Unlike firstPage and lastPage, they leave mCurrentSelection and
	 * the selected item as they were.
	 */
	public void gotoPage(int page) {
		mPaging.gotoPage(page);
	}

	public void gotoFirstPage() {
		mPaging.gotoFirstPage();
	}

	public void gotoLastPage() {
		mPaging.gotoLastPage();
	}

	/**
	 * Steps forward from the current selection rather than from the start, one selectNext per
	 * step. Crossing a page end restarts at index 0 of the next page.
	 */
	public void gotoPosition(int position) {
		for (int i = 0; i < position; i++) {
			selectNext();
		}
	}

	protected int getFirstPosition() {
		return mPaging.getPageFirstIndex();
	}

	/**
	 * Page start plus in-page index: a page starting at 16 with selection 2 gives 18.
	 */
	public int getRealPosition() {
		return mPaging.getPageFirstIndex() + mCurrentSelection;
	}

	public void refreshView() {
		Log.i("DDDD", "RefreshView!!" + this.getClass());
		mAdapter.notifyDataSetChanged();
	}

	protected void onPageChanged(int turnMode, int currentPage, int pageCount) {
		// turn modes 2 and 3 switch to another page of data
		if (turnMode == 2 || turnMode == 3) {
			refreshView();
		}
		if (mListener != null) {
			mListener.onPageChanged(turnMode, currentPage, pageCount);
		}
	}

	public int getCurrentSelection() {
		return mCurrentSelection;
	}

	public T getCurrentSelectedItem() {
		return mCurrentSelectedItem;
	}

	protected void onNothingSelected() {
		if (mListener != null) {
			mListener.onNothingSelected(this);
		}
	}

	/**
	 * Listeners get the absolute position; col is always 0 here.
	 */
	protected void onItemSelected(T item, int position) {
		if (mListener != null) {
			mListener.onItemSelected(this, item, getFirstPosition() + position,
					0);
		}
	}

	protected void onItemClick(T item, int position) {
		if (mListener != null) {
			mListener.onItemClick(this, item, getFirstPosition() + position, 0);
		}
	}

	public AbsListView getListView() {
		return vList;
	}

	/**
	 * Shows only the current page: the count is the page size, and each position is shifted by the
	 * page's first index before it reaches the base adapter.
	 */
	public abstract class AbsPagingAdapter extends EfficientAdapter<T> {

		public AbsPagingAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return getCurrentPageSize();
		}

		@Override
		public T getItem(int position) {
			return super.getItem(getFirstPosition() + position);
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(getFirstPosition() + position);
		}
	}

	public static interface OnListActionListener<T> {

		void onNothingSelected(AbsPagingList<T> list);

		void onItemSelected(AbsPagingList<T> list, T item, int position, int col);

		void onItemClick(AbsPagingList<T> list, T item, int position, int col);

		void onPageChanged(int turnMode, int currentPage, int pageCount);
	}
}
