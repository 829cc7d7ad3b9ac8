/*
 * Abstract base for a focusable popup menu that pages through CascadingMenu.MenuItem entries and
 * hides itself after a period without key presses. show and dismiss toggle visibility, focus and
 * the auto-dismiss runnable. They report to the show and dismiss listeners either directly or,
 * when a subclass has loaded animations in its initAnimations override before calling up, at the
 * end of those animations. Every key press restarts the timeout, and selection and click callbacks
 * go to the inherited listener with the page offset added to the position.
 */
package com.syvovio.olmusicepg.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.GridView;

import com.syvovio.olmusicepg.R;

/**
 * 电影、音乐播放器中的菜单控件基类
 * 
 */
public abstract class MenuBar extends AbsPagingList<CascadingMenu.MenuItem> {

	/**
	 * Milliseconds before the menu hides itself; zero or less turns off the restart in
	 * dismissDelayed.
	 */
	protected int mAutoDismissDelay;
	private Runnable mAutoDismiss;

	protected View vSelector;
	protected Animation mShowAnimation;
	protected Animation mDismissAnimation;
	protected Animation mClickAnimation;

	protected DialogInterface.OnShowListener mOnShowListener;
	protected DialogInterface.OnDismissListener mOnDismissListener;

	public MenuBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mAutoDismissDelay = 5000;
		mAutoDismiss = new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		};

		// Runs during construction, so subclasses must assign their animations in their
		// initAnimations override, before calling super, for the listeners to be attached.
		initAnimations();
	}

	public MenuBar(Context context) {
		this(context, null, 0);
	}

	public MenuBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 处理遥控器按键：方向键由本控件消耗，确认键触发当前选中项的点击
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// Any key, handled or not, pushes the automatic dismiss back by the full delay.
		dismissDelayed();

		switch (keyCode) {

		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Arrow keys are consumed here without moving the selection; subclasses move it before
			// calling up.
			handled = true;
			break;

		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			onItemClick(mCurrentSelectedItem, mCurrentSelection);
			handled = true;
			break;

		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}

		return handled;
	}

	protected void dismissDelayed() {
		if (mAutoDismissDelay > 0) {
			removeCallbacks(mAutoDismiss);
			postDelayed(mAutoDismiss, mAutoDismissDelay);
		}
	}

	@Override
	protected void initViews() {
		vList = (AbsListView) findViewById(android.R.id.list);

		vSelector = findViewById(R.id.selector);

		setFocusable(true);
		// Starts hidden so that the first show call passes its isShown check.
		setVisibility(View.GONE);
	}

	@Override
	public void setPageSize(int pageSize) {
		if (vList instanceof GridView) {
			((GridView) vList).setNumColumns(pageSize);
		}
		super.setPageSize(pageSize);
	}

	/*****************************************************************
	 * Animations
	 *****************************************************************/

	protected void initAnimations() {
		if (mShowAnimation != null) {
			mShowAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (mOnShowListener != null) {
						Log.d("DDDD", "Menu On Show!!");
						// Listeners receive a null dialog because the menu is a view, not a
						// Dialog.
						mOnShowListener.onShow(null);
					}
				}
			});
		}
		if (mDismissAnimation != null) {
			mDismissAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (mOnDismissListener != null) {
						Log.d("DDDD", "Menu On Dismiss!!");
						mOnDismissListener.onDismiss(null);
					}
				}
			});
		}
	}

	protected void startShowAnimation() {
		clearAnimation();
		startAnimation(mShowAnimation);
	}

	protected void startDismissAnimation() {
		clearAnimation();
		startAnimation(mDismissAnimation);
	}

	/*****************************************************************
	 * Visibility
	 *****************************************************************/

	public void show() {
		if (!isShown()) {
			if (mShowAnimation != null) {
				startShowAnimation();
			} else if (mOnShowListener != null) {
				mOnShowListener.onShow(null);
			}
			setVisibility(View.VISIBLE);
			requestFocus();
			// Starts the countdown; later key presses restart it through dismissDelayed.
			postDelayed(mAutoDismiss, mAutoDismissDelay);
		}
	}

	public void dismiss() {
		if (isShown()) {
			removeCallbacks(mAutoDismiss);
			// With a dismiss animation, onDismiss fires once, when the animation ends.
			if (mDismissAnimation != null) {
				startDismissAnimation();
			} else if (mOnDismissListener != null) {
				mOnDismissListener.onDismiss(null);
			}
			setVisibility(View.GONE);
			clearFocus();
		}
	}

	@Override
	public void prevPage() {
		prevPage(true);
	}

	@Override
	public void nextPage() {
		nextPage(true);
	}

	@Override
	protected void onNothingSelected() {
		// Do Nothing
	}

	protected Animation newTransAnim(int position) {
		return null;
	}

	@Override
	protected void onItemSelected(CascadingMenu.MenuItem item, int position) {
		// Clamps a selection that stepped one past either end of the page back inside it: with 5
		// items on the page, 5 becomes 4 and -1 becomes 0.
		if ((mCurrentSelection>0) && (mCurrentSelection==getCurrentPageSize())) {
			mCurrentSelection--;
		} else if (mCurrentSelection==-1) {
			mCurrentSelection++;
		}
		vSelector.clearAnimation();
		// The base returns null, so the selector only slides when a subclass supplies an
		// animation.
		Animation anim = newTransAnim(position);
		if (anim != null) {
			vSelector.startAnimation(anim);
		}
		if (mListener != null) {
			// The listener gets the position across all pages, the page's first position plus the
			// row index.
			mListener.onItemSelected(this, item, getFirstPosition() + position,
					item.id);
		}
	}

	@Override
	protected void onItemClick(CascadingMenu.MenuItem item, int position) {
		if (mListener != null) {
			mListener.onItemClick(this, item, getFirstPosition() + position,
					item.id);
		}
	}

	/*********************************************************************
	 * Listeners
	 ********************************************************************/

	public void setOnShowListener(DialogInterface.OnShowListener listener) {
		mOnShowListener = listener;
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		mOnDismissListener = listener;
	}

}
