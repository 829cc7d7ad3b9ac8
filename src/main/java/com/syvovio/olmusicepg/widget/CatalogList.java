/*
 * A catalog list of eight rows per page, driven by a remote. Up and down keys move the selection
 * through AbsPagingList and turn pages at either end, while Enter or the centre key reports a
 * click. Each selection change restyles the rows, making the old row small and grey and the new
 * row large and white, while a selector view animates between them. The adapter applies the same
 * styling when rows are bound, and each row shows its item's getTypeName.
 */
package com.syvovio.olmusicepg.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.olmusicepg.CommonFunction;
import com.syvovio.olmusicepg.R;
import com.syvovio.olmusicepg.model.CatalogDataAdapter;
import com.syvovio.olmusicepg.util.AnimationMaker;

public class CatalogList extends AbsPagingList<CatalogDataAdapter> {
	private static final String DEBUG = "mDebug";
	private static final String TAG = "CatalogList: ";

	private static final int DEFAULT_PAGE_SIZE = 8;
	private int FONT_SIZE_24 = 24;
	private int FONT_SIZE_20 = 20;

	private View vSelector;

	private Animation SelectorAnim;

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	public CatalogList(Context context) {
		this(context, null, 0);
	}

	public CatalogList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CatalogList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only key-down events are handled here. Up and down are consumed; the click keys still go on
	 * to the default dispatch, as do key-up events and all other keys.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean intercerptKeyEvent = false;
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				selectPrev();
				intercerptKeyEvent = true;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				selectNext();
				intercerptKeyEvent = true;
				break;
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				selItemClicked();
				break;
			default:
				break;
			}
		}

		if (!intercerptKeyEvent) {
			intercerptKeyEvent = super.dispatchKeyEvent(event);
		}

		return intercerptKeyEvent;
	}

	/**
	 * Clears any running animation first, then shows the list and takes focus; dismiss does the
	 * reverse.
	 */
	public void show() {
		clearAnimation();
		setVisibility(View.VISIBLE);
		requestFocus();
	}

	public void dismiss() {
		clearAnimation();
		setVisibility(View.INVISIBLE);
		clearFocus();
	}

	@Override
	protected void initLayout(Context context) {
		inflate(context, R.layout.devices_list, this);
	}

	@Override
	protected void initViews() {
		// vList must be set here because the base constructor calls setAdapter on it right
		// afterwards.
		vList = (ListView) findViewById(android.R.id.list);
		vSelector = findViewById(R.id.selector);

		setFocusable(true);
	}

	@Override
	protected void initPaging(Context context) {
		// Set before super so the base keeps 8 rows per page instead of falling back to one
		// unlimited page.
		mPageSize = DEFAULT_PAGE_SIZE;
		super.initPaging(context);
	}

	private Animation.AnimationListener SelectorAnimListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		// Once the selector has finished moving, turns the current row's name white if that row's
		// view exists. The cache is dropped because rows keep a drawing cache.
		@Override
		public void onAnimationEnd(Animation animation) {
			if (SelectorAnim.hasEnded()) {
				final View vItem = vList.getChildAt(mCurrentSelection);
				if (vItem != null) {
					final TextView vName = (TextView) vItem
							.findViewById(R.id.device_name);
					vName.setTextColor(getResources().getColor(R.color.white));
					vItem.destroyDrawingCache();
				}
			}
		}
	};

	/**
	 * Called from setSelection before mCurrentSelection holds the new index, so it still names the
	 * previously selected row. The parked values left by initSelection, -1 and the page size, are
	 * first pulled back into the page so they can serve as the starting row; for example -1
	 * becomes 0.
	 */
	@Override
	protected void onItemSelected(CatalogDataAdapter item, int position) {
		if (mCurrentSelection == getCurrentPageSize()) {
			mCurrentSelection = mCurrentSelection - 1;
		} else if (mCurrentSelection == -1) {
			mCurrentSelection = mCurrentSelection + 1;
		}

		// A selector move that is still running is cancelled before the new one starts.
		if (SelectorAnim != null) {
			SelectorAnim.cancel();
		}
		vSelector.clearAnimation();
		if (mCurrentSelection > 0 && mCurrentSelection == getCurrentPageSize()) {
			mCurrentSelection--;
		} else if (mCurrentSelection == -1) {
			mCurrentSelection = mCurrentSelection + 1;
		} else {
			// The old row goes back to the small grey style. getChildAt returns null when no view
			// exists at that index, and the row is then skipped.
			final View vItem = vList.getChildAt(mCurrentSelection);
			if (vItem != null) {
				final TextView vName = (TextView) vItem
						.findViewById(R.id.device_name);
				if (vName != null) {
					vName.setTextSize(FONT_SIZE_20);
					vName.setTextColor(getResources().getColor(R.color.gray));
					vName.setVisibility(View.VISIBLE);
					vItem.destroyDrawingCache();
				}
			}
		}
		// The selector animation is built from the old and new in-page indexes and started on
		// vSelector.
		SelectorAnim = AnimationMaker.makeTransAnimationY(mCurrentSelection,
				position, CommonFunction.calLenByDensity(58), 180);
		SelectorAnim.setAnimationListener(SelectorAnimListener);
		vSelector.startAnimation(SelectorAnim);

		// The new row gets the large white style right away; when the animation ends its colour is
		// set white again.
		mCurrentSelection = position;
		final View vItem = vList.getChildAt(mCurrentSelection);
		if (vItem != null) {
			final TextView vName = (TextView) vItem
					.findViewById(R.id.device_name);
			if (vName != null) {
				vName.setTextSize(FONT_SIZE_24);
				vName.setTextColor(getResources().getColor(R.color.white));
				vName.setVisibility(View.VISIBLE);
				vItem.destroyDrawingCache();
			}
		}
		super.onItemSelected(item, position);
	}

	@Override
	protected void onItemClick(CatalogDataAdapter item, int position) {
		super.onItemClick(item, position);
	}

	private class DevicesAdapter extends
			AbsPagingAdapter {

		private Drawable mBg = getResources().getDrawable(R.drawable.device_item_bg);

		public DevicesAdapter(Context context) {
			super(context);
		}

		@Override
		protected int getItemLayout() {
			return R.layout.device_item;
		}

		/**
		 * Returns null when there is no data or when the absolute index falls at or past the end
		 * of mDataList.
		 */
		@Override
		public CatalogDataAdapter getItem(int position) {
			return mDataList != null
					&& (getFirstPosition() + position) < mDataList.size() ? super
					.getItem(position) : null;
		}

		@Override
		protected void initView(View v) {
			ViewHolder holder = new ViewHolder();
			holder.vName = (TextView) v.findViewById(R.id.device_name);

			v.setTag(holder);
			// Rows cache their drawing, which is why every restyle destroys the cache first.
			v.setDrawingCacheEnabled(true);
		}

		@Override
		protected void bindView(View v, CatalogDataAdapter data, int position) {
			v.destroyDrawingCache();
			ViewHolder holder = (ViewHolder) v.getTag();

			// A null item binds as a blank row.
			if (data != null) {
				holder.vName.setText(data.getTypeName());
			}else{
				holder.vName.setText("");
			}

			// Rows are styled here too, so recycled views match the current selection: large and
			// white for mCurrentSelection, small and grey for the rest.
			if (position == mCurrentSelection) {
				holder.vName.setTextSize(FONT_SIZE_24);    
				holder.vName.setTextColor(getResources().getColor(R.color.white));
			} else {
				holder.vName.setTextSize(FONT_SIZE_20);
			    
				holder.vName.setTextColor(getResources().getColor(R.color.gray));
			}
		}

		private class ViewHolder {
			TextView vName;
		}
	}

	@Override
	protected AbsPagingAdapter newAdapter(Context context) {
		return new DevicesAdapter(context);
	}
}
