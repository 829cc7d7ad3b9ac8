/*
 * Slide-in popup menu with five items per page, built on MenuBar. Up and down keys move the
 * selection, and right clicks the selected item like enter does; every key then reaches MenuBar,
 * which restarts the auto-dismiss. The selected row is enlarged while the previously selected row
 * is shrunk back, and the highlight slides to the new row with a translate animation.
 */
package com.syvovio.olmusicepg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.olmusicepg.CommonFunction;
import com.syvovio.olmusicepg.R;
import com.syvovio.olmusicepg.util.AnimationMaker;

/**
 * 电影、音乐播放器中的弹出菜单控件
 * @see CascadingMenu
 */
public class PopupMenu extends MenuBar {
	private static final int DEFAULT_PAGE_SIZE = 5;
	/**
	 * Index, among the visible children, of the row that was enlarged last; starts at 0.
	 */
	private int prePositon = 0;
	public PopupMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		//弹出式菜单控件自动消失时间
		mAutoDismissDelay = 5000;
	}

	public PopupMenu(Context context) {
		this(context, null, 0);
	}

	public PopupMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 上下键移动选中项，右键触发当前选中项的点击，再交给父类处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			selectPrev();
			break;

		case KeyEvent.KEYCODE_DPAD_DOWN:
			selectNext();
			break;

		case KeyEvent.KEYCODE_DPAD_RIGHT:
			onItemClick(mCurrentSelectedItem, mCurrentSelection);
			break;

		default:
			break;
		}
		// MenuBar then consumes arrow keys, clicks on enter or center, and restarts the
		// auto-dismiss timer.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initLayout(Context context) {
		inflate(context, R.layout.popup_menu, this);
	}

	@Override
	protected void initPaging(Context context) {
		// Set before super.initPaging so paging uses five rows per page.
		mPageSize = DEFAULT_PAGE_SIZE;
		super.initPaging(context);
	}
	
	@Override
	protected void initViews() {
		vList = (ListView) findViewById(android.R.id.list);
		// vList is set first; the MenuBar version looks up the same list id again, finds the
		// selector and hides the menu.
		super.initViews();
	}

	@Override
	protected void initAnimations() {
		// Loaded before calling super so MenuBar can attach its show and dismiss listeners to
		// them.
		mShowAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.push_right_in);
		mDismissAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.push_left_out);
		super.initAnimations();
	}
	
    @Override
	public void show(){
    	// The selector background and the selection are reset before MenuBar.show makes the menu
    	// visible.
    	vSelector.setBackgroundResource(R.drawable.popup_menu_sub_list_item_selector);
    	initSelection(true);
		super.show();
    }
	/*********************************************************
	 * MenuBar
	 * ********************************************************/
    @Override
    protected Animation newTransAnim(int position) {
        Animation anim;
        anim = AnimationMaker.makeTransAnimationY(mCurrentSelection, position,
                CommonFunction.calLenByDensity(50), 100);
        return anim;
    }
    
	@Override
	protected void onItemSelected(CascadingMenu.MenuItem item, int position) {
		TextView mText = null;
		ImageView mImage = null;
		// getChildAt counts only attached children, so prePositon and position are row indexes on
		// the current page; a row that is not there yields null and is skipped.
		View vItem = vList.getChildAt(prePositon);
		if (vItem != null) {
			mText = (TextView) vItem.findViewById(R.id.text);
			mImage = (ImageView) vItem.findViewById(R.id.icon);
		}
		if (mText != null) {
			mText.setTextSize(19);
		}
		if (vItem != null) {
			// The cast requires the icon's parent in popup_menu_item to be a LinearLayout.
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mImage.getLayoutParams(); //取图标当前的布局参数
			linearParams.height = 30;// 图标的高强制设成30
			linearParams.width = LayoutParams.WRAP_CONTENT;
			mImage.setLayoutParams(linearParams); //使设置好的布局参数应用到图标
		}
		// The newly selected row gets text size 22 and an icon height of 35, against 19 and 30 for
		// the row left behind.
		vItem = vList.getChildAt(position);
		if (vItem != null) {
			mText = (TextView) vItem.findViewById(R.id.text);
			mImage = (ImageView) vItem.findViewById(R.id.icon);
		}
		if (mText != null) {
			mText.setTextSize(22);
		}
		if (vItem != null) {
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mImage.getLayoutParams(); //取图标当前的布局参数
			linearParams.height = 35;// 图标的高强制设成35
			linearParams.width = LayoutParams.WRAP_CONTENT;
			mImage.setLayoutParams(linearParams); //使设置好的布局参数应用到图标
		}
		// Stored before calling up so the next selection knows which row to shrink.
		prePositon = position;
		super.onItemSelected(item, position);
	}

	@Override
	protected void onItemClick(CascadingMenu.MenuItem item, int position) {
		super.onItemClick(item, position);
	}

	private void showSubMenu(CascadingMenu subMenu, int position) {

	}

	@Override
	protected AbsPagingList<CascadingMenu.MenuItem>.AbsPagingAdapter newAdapter(Context context) {
		return new PopupMenuAdapter(context);
	}
	
	public class PopupMenuAdapter extends AbsPagingList<CascadingMenu.MenuItem>.AbsPagingAdapter {

		public PopupMenuAdapter(Context context) {
			super(context);
		}

		@Override
		protected int getItemLayout() {
			return R.layout.popup_menu_item;
		}

		@Override
		protected void initView(View v) {
			ViewHolder holder = new ViewHolder();
			holder.vIcon = (ImageView) v.findViewById(R.id.icon);
			holder.vText = (TextView) v.findViewById(R.id.text);
			v.setTag(holder);
		}

		@Override
		protected void bindView(View v, CascadingMenu.MenuItem data, int position) {
			ViewHolder holder = (ViewHolder) v.getTag();
			holder.vIcon.setImageDrawable(data.icon);
			holder.vText.setText(data.text);
		}

		private class ViewHolder {
			ImageView vIcon;
			TextView vText;
		}
	}

}
