/*
 * Shows one page of up to 12 catalog items as a 4-column grid of posters, with a second grid
 * showing the items' type names, both fed the same data list. A separate selector view is moved
 * onto the selected cell by translation animations, and clicking plays a zoom animation on it.
 * When the zoom ends, the listener gets the item and its position in the whole list. D-pad keys
 * are handled here unless the paging flag is set. Moving up from the first row or down from the
 * last row calls prevPage or nextPage with the cell to select in the same column.
 */
package com.syvovio.olmusicepg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.olmusicepg.CommonFunction;
import com.syvovio.olmusicepg.R;
import com.syvovio.olmusicepg.model.CatalogDataAdapter;
import com.syvovio.olmusicepg.util.AnimationMaker;

import java.util.List;

public class EpgSingerList extends AbsPagingList<CatalogDataAdapter> {
	private static final String TAG = "MovieList: ";
	private static final String DEBUG = "mDebug";
	private static final int DEFAULT_MAX_KEY_DELAY = 500;
	private static final int DEFAULT_PAGE_SIZE = 12;
	private AbsListView vFilesNameList;
	private AbsPagingList<CatalogDataAdapter>.AbsPagingAdapter mFilesNameAdapter;
	/**
	 * Distance in pixels between neighbouring cells; used both for the selector's margins and for
	 * its translation animations.
	 */
	private int mSpacingHorizon = CommonFunction.calLenByDensity(196);
	private int mSpacingVertical = CommonFunction.calLenByDensity(177);
	private View vSelector;
	private Animation mClickAnimation;

	public EpgSingerList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EpgSingerList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnimations(context);
	}

	public EpgSingerList(Context context) {
		this(context, null, 0);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		int code = event.getKeyCode();
		// Only key-down events are handled here, and none while bPagingFlag is set, so during a
		// page change every key goes straight to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN && !bPagingFlag) {
			switch (code) {
			// Arrow keys are consumed here and never reach super.
			case KeyEvent.KEYCODE_DPAD_UP:
				selectPrevRow();
				return ret;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				selectNextRow();
				return ret;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				selectPrev();
				return ret;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				selectNext();
				return ret;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// The centre key starts the click with the page-relative selection, then still
				// falls through to super.dispatchKeyEvent.
				onItemClick(mCurrentSelectedItem, mCurrentSelection);
				break;
			default:
				break;
			}
		}
		ret = super.dispatchKeyEvent(event);
		return ret;
	}

	public void show() {
		this.setVisibility(View.VISIBLE);
		requestFocus();
		// Making the selector visible also re-runs onItemSelected, which moves it onto the current
		// cell.
		setSelctorVisible(true);
	}

	public void dismiss() {
		this.setVisibility(View.INVISIBLE);
		clearFocus();
		setSelctorVisible(false);
	}

	private void initAnimations(Context context) {
		mClickAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom);
		mClickAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// reset the selector layout and hold it on the current cell
				// with a zero-duration translation, then notify the listener
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
						vSelector.getLayoutParams());
				p.leftMargin = CommonFunction.calLenByDensity(20);
				p.topMargin = 0;
				vSelector.setLayoutParams(p);
				final Animation ani = AnimationMaker.makeTransAnimation(
						mCurrentSelection % mColSize, mCurrentSelection
								% mColSize, mCurrentSelection / mColSize,
						mCurrentSelection / mColSize, mSpacingHorizon,
						mSpacingVertical, 0);
				vSelector.startAnimation(ani);

				// Adding getFirstPosition turns the cell index on this page into an index in the
				// whole data list.
				if (mListener != null) {
					mListener.onItemClick(EpgSingerList.this,
							mCurrentSelectedItem, mCurrentSelection
									+ getFirstPosition(), 0);
				}
			}

		});
	}

	/**
	 * While true, dispatchKeyEvent passes every key to super.
	 */
	private boolean bPagingFlag = false;

	public void setPagingFlag(boolean f) {
		bPagingFlag = f;
	}

	public boolean getPagingFlag() {
		return bPagingFlag;
	}

	@Override
	protected void initLayout(Context context) {
		inflate(context, R.layout.files_list, this);
	}

	@Override
	protected void initViews() {
		vList = (GridView) findViewById(android.R.id.list);
		vFilesNameList = (GridView) findViewById(R.id.files_name_list);
		vSelector = findViewById(R.id.selector);

		// The name grid cannot take focus, so focus and keys stay with this view.
		vFilesNameList.setFocusable(false);
		setFocusable(true);
	}

	@Override
	protected void initPaging(Context context) {
		mPageSize = DEFAULT_PAGE_SIZE;
		// Page size and column count are set before super.initPaging runs.
		setColSize(4);
		super.initPaging(context);
	}

	@Override
	public void setData(List<CatalogDataAdapter> data) {
		super.setData(data);
		// The name grid shares the same list, so each poster cell has a matching name cell.
		mFilesNameAdapter.setDataSource(data);
	}

	@Override
	public void refreshView() {
		super.refreshView();
		mFilesNameAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onNothingSelected() {
		super.onNothingSelected();
	}

	@Override
	protected void onItemSelected(CatalogDataAdapter data, int position) {
		// The old selector animation is cleared only when the click zoom has finished.
		if (mClickAnimation.hasEnded()) {
			vSelector.clearAnimation();
		}
		// Example: on a page holding 5 items, a selection of 5 points past the end and becomes 4;
		// a selection of -1 becomes 0.
		if (mCurrentSelection > 0
				&& mCurrentSelection == getCurrentPageSize()) {
			// if selected position is empty, adjust to previous
			mCurrentSelection--;
		} else if (mCurrentSelection == -1) {
			// adjust to first item

			mCurrentSelection++;
		}

		// Slides the selector from the old cell to the new one over 100; for example, going from
		// cell 1 to cell 6 moves it from column 1 to column 2 and from row 0 to row 1.
		final Animation ani = AnimationMaker.makeTransAnimation(mCurrentSelection
				% mColSize, position % mColSize, mCurrentSelection / mColSize,
				position / mColSize, mSpacingHorizon, mSpacingVertical, 100);
		vSelector.startAnimation(ani);

		super.onItemSelected(data, position);
	}

	@Override
	protected void onItemClick(CatalogDataAdapter data, int position) {
		Animation old = vSelector.getAnimation();
		if (old != null && old.hasEnded()) {
			vSelector.clearAnimation();
		}

		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(vSelector.getLayoutParams());
		// The selector is placed on the clicked cell so the zoom plays there; for example, cell 6
		// gets a left margin of 2 * mSpacingHorizon plus 20 dp and a top margin of 1 *
		// mSpacingVertical.
		p.leftMargin = (position % mColSize) * mSpacingHorizon + CommonFunction.calLenByDensity(20);
		p.topMargin = (position / mColSize) * mSpacingVertical;
		vSelector.setLayoutParams(p);

		// A zoom that is still running is not restarted by repeated clicks.
		if (!mClickAnimation.hasStarted() || mClickAnimation.hasEnded()) {
			vSelector.startAnimation(mClickAnimation);
		}
	}

	@Override
	public void selectPrevRow() {
		// From the top row, the previous page opens with its bottom-row cell in the same column
		// selected; for example, cell 2 maps to 12 - 4 + 2 = 10.
		if (mCurrentSelection < mColSize) {
			prevPage(DEFAULT_PAGE_SIZE - mColSize + mCurrentSelection);
		} else {
			super.selectPrevRow();
		}
	}

	@Override
	public void selectNextRow() {
		// Cells 0 to 7 lie above the last row of a full page; from there the selection moves down
		// only when this page has a lower row.
		if (mCurrentSelection < DEFAULT_PAGE_SIZE - mColSize) {
			if (mCurrentSelection / mColSize < (getCurrentPageSize() - 1)
					/ mColSize) {
				int position = mCurrentSelection + mColSize;
				// Example: on a page of 10 items, moving down from cell 7 gives 11, which is
				// clamped to the last item, 9.
				if (position >= getCurrentPageSize()) {
					position = getCurrentPageSize() - 1;
				}
				setSelection(position);
			}
		} else {
			// From the bottom row, the next page opens with the top-row cell in the same column
			// selected; for example, cell 9 maps to 1.
			nextPage(mCurrentSelection - (DEFAULT_PAGE_SIZE - mColSize));
		}

	}

	@Override
	protected AbsPagingList<CatalogDataAdapter>.AbsPagingAdapter newAdapter(Context context) {
		// Creating the poster adapter also creates the name adapter and attaches it to the name
		// grid, so vFilesNameList must already be found by initViews.
		mFilesNameAdapter = new FilesNameAdapter(context);
		vFilesNameList.setAdapter(mFilesNameAdapter);
		return new FilesThumbAdapter(context);
	}

	public void setSelctorVisible(boolean enable) {
		if (enable) {
			Log.d("DDDD", "Files List Selector VISIBLE!!");
			onItemSelected(mCurrentSelectedItem, mCurrentSelection);
			vSelector.setVisibility(View.VISIBLE);
		} else {
			Log.d("DDDD", "Files List Selector INVISIBLE!!");
			vSelector.clearAnimation();
			vSelector.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onPageChanged(int dir, int position, int total) {
		if (mListener != null) {
			mListener.onPageChanged(dir, position, total);
		}
	}

	private class FilesThumbAdapter extends
			AbsPagingList<CatalogDataAdapter>.AbsPagingAdapter {
		public FilesThumbAdapter(Context context) {
			super(context);
		}

		@Override
		protected int
				getItemLayout() {
			return R.layout.file_thumb_item;
		}

		@Override
		protected void initView(View view) {
			ViewHolder holder = new ViewHolder();
			holder.vThumb = (EpgSingerPoster) view.findViewById(R.id.file_thumb);
			view.setTag(holder);
		}

		@Override
		protected void bindView(View view, CatalogDataAdapter data, int position) {
			ViewHolder holder = (ViewHolder) view.getTag();
			// The poster view does the loading itself; a null URL leaves whatever image the view
			// showed before.
			bindThumbnail(data, holder.vThumb, data.getImgURL());
		}

		private class ViewHolder {
			EpgSingerPoster vThumb;
		}

		private void bindThumbnail(CatalogDataAdapter data, EpgSingerPoster view,
				String uri) {
			if (uri != null) {
				view.setImageFromURL(uri);
			}
		}

		private void cancelLastWork(View view) {
		}

		public void stop() {
		}

		private void cancel() {
		}

		@Override
		public void notifyDataSetChanged() {
			cancel();
			super.notifyDataSetChanged();
		}

		@Override
		public void notifyDataSetInvalidated() {
			Log.w("DDDD", "NotifyDataSetInvalidated!!");
			cancel();
			super.notifyDataSetInvalidated();
		}
	}

	private class FilesNameAdapter extends
			AbsPagingList<CatalogDataAdapter>.AbsPagingAdapter {
		public FilesNameAdapter(Context context) {
			super(context);
		}

		@Override
		protected int getItemLayout() {
			return R.layout.file_name_item;
		}

		@Override
		protected void initView(View view) {
			ViewHolder holder = new ViewHolder();
			holder.vName = (TextView) view.findViewById(R.id.file_name);
			view.setTag(holder);
		}

		@Override
		protected void bindView(View view, CatalogDataAdapter data, int position) {
			ViewHolder holder = (ViewHolder) view.getTag();
			// The name grid shows the item's type name.
			String name = data.getTypeName();
			holder.vName.setText(name);
		}

		private class ViewHolder {
			TextView vName;
		}
	}
}
