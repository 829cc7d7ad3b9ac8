/*
 * A paged list of CatalogDataAdapter entries, eight rows per page, built on AbsPagingList from the
 * searchlist layout. It moves the selection itself on up and down keys and slides a separate
 * selector view to the highlighted row on each selection change. Its adapter fills each row with
 * the entry's type name. show and dismiss toggle visibility and focus.
 */
package com.syvovio.olmusicepg.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.olmusicepg.CommonFunction;
import com.syvovio.olmusicepg.R;
import com.syvovio.olmusicepg.model.CatalogDataAdapter;
import com.syvovio.olmusicepg.util.AnimationMaker;

public class SearchList extends AbsPagingList<CatalogDataAdapter> {
	private static final String TAG = "SearchList: ";
	private static final String DEBUG = "mDebug";
	private static final int DEFAULT_PAGE_SIZE = 8;

	private View vSelector;

	public SearchList(Context context) {
		this(context, null);
	}

	public SearchList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSelctorVisible(boolean visible) {
		if (visible) {
			vSelector.setVisibility(VISIBLE);
		} else {
			// Stops any running slide before hiding, so the selector does not finish a move while
			// gone.
			vSelector.clearAnimation();
			vSelector.setVisibility(GONE);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean handled = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// Up and down are handled here and consumed without reaching the base dispatch;
				// every other key, and every event that is not a key-down, goes to super.
				selectPrev();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				selectNext();
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// Center and Enter fire the click first and then still pass the event to super.
				selItemClicked();
				handled = super.dispatchKeyEvent(event);
				break;
			default:
				handled = super.dispatchKeyEvent(event);
				break;
			}

		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	public void show() {
		clearAnimation();
		setVisibility(VISIBLE);
		requestFocus();
	}

	public void dismiss() {
		clearAnimation();
		// INVISIBLE, unlike GONE, keeps the list's space in its parent.
		setVisibility(INVISIBLE);
		clearFocus();
	}

	@Override
	protected void initLayout(Context context) {
		inflate(context, R.layout.searchlist, this);
	}

	@Override
	protected void initViews() {
		vList = (ListView) findViewById(R.id.searchlist);
		vSelector = findViewById(R.id.searchSel);

		// The list container must not get focus.
		setFocusable(false);
	}
	
	@Override
	protected void initPaging(Context context) {
		// Set before the base setup runs, so paging starts with eight rows per page.
		mPageSize = DEFAULT_PAGE_SIZE;
        super.initPaging(context);

	}

	@Override
	protected void onItemSelected(CatalogDataAdapter item, int position) {
		//At last Page if the last item is not same to page size.. 
		if (mCurrentSelection == getCurrentPageSize()) {
			mCurrentSelection--;
		} else if (mCurrentSelection == -1) {
			mCurrentSelection++;
		}
		vSelector.clearAnimation();
		// The selector slides from row mCurrentSelection to row position; the 54 is scaled by
		// screen density before it is passed.
		Animation transAnim = AnimationMaker.makeTransAnimationY(
				mCurrentSelection, position, CommonFunction.calLenByDensity(54), 180);
		vSelector.startAnimation(transAnim);
		super.onItemSelected(item, position);
	}

	@Override
	protected void onItemClick(CatalogDataAdapter item, int position) {
		super.onItemClick(item, position);
	}

	@Override
	protected AbsPagingAdapter newAdapter(Context context) {
		return new DevicesAdapter(context);
	}

	private class DevicesAdapter extends AbsPagingAdapter {
		private class ViewHolder {
			TextView vName;

		}

		private Drawable mBg = getResources().getDrawable(
				R.drawable.device_item_bg);

		public DevicesAdapter(Context context) {
			super(context);
		}

		@Override
		protected int getItemLayout() {
			return R.layout.searchlist_item;
		}

		/**
		 * position is relative to the page; getFirstPosition() plus position is the index into
		 * mDataList. Slots past the end of the data, as on a short last page, yield null.
		 */
		@Override
		public CatalogDataAdapter getItem(int position) {
			if (mDataList == null
					|| getFirstPosition() + position >= mDataList.size()) {
				return null;
			} else {
				return super.getItem(position);
			}
		}

		@Override
		protected void initView(View v) {
			ViewHolder holder = new ViewHolder();
			holder.vName = (TextView) v.findViewById(R.id.search_name);

			v.setTag(holder);
			// Rows use a drawing cache, which bindView rebuilds after each text change.
			v.setDrawingCacheEnabled(true);
		}

		@Override
		protected void bindView(View v, CatalogDataAdapter data, int position) {
			ViewHolder holder = (ViewHolder) v.getTag();
			// A null entry clears the text, so an empty slot does not show a stale name.
			if (data != null) {					
					holder.vName.setText(data.getTypeName());					
			} else {
				holder.vName.setText("");
			}
			v.buildDrawingCache();
		}

	}
}
