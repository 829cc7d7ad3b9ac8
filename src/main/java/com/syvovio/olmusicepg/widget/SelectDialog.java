/*
 * A two-button confirm dialog: index 0 is the enter button and 1 is cancel, and the choice reaches
 * the listener as that index. Left and right slide the selector and restyle the buttons, center
 * reports the current index, and Back or five seconds without a key reports cancel. A
 * java.util.Timer thread posts MSG_KEY_TIMEOUT to mHandler, so the timeout is handled on the
 * dialog's thread. No path here dismisses the dialog; closing is left to the listener.
 */
package com.syvovio.olmusicepg.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.syvovio.olmusicepg.CommonFunction;
import com.syvovio.olmusicepg.R;
import com.syvovio.olmusicepg.util.AnimationMaker;

import java.util.Timer;
import java.util.TimerTask;

public class SelectDialog extends Dialog {

	private static final String DEBUG = "mDebug";

	/**
	 * These values double as mCurrentSelection values and as the position given to the listener.
	 */
	private static final int BUTTON_ENTER = 0;
	private static final int BUTTON_CANCEL = 1;

	/**移动两个按键最短的x值*/
	private static final int MOVE_STEP = 214;
	/**按键超时退出
	 * 定时事件ms*/
	private static final int TIMEOUT = 5000;
	private static final int MSG_KEY_TIMEOUT = 100;
	private Timer timer = null;

	private SelDialogOnItemClickListener mListener;
	/** 当前选项个数 */
	private int mItemsCount = 2;
	/** 当前选中的索引 */
	private int mCurrentSelection = 0;
	/** Selector */
	private View vSelectior;
	
	private String info = null;
	
	private TextView text = null;
	private TextView ok = null;
	private TextView cancel=null;

	public SelectDialog(Context context) {
		super(context, R.style.Theme_Dialog);
	}

	public SelectDialog(Context context,String info) {
		super(context, R.style.Theme_Dialog);
		this.info = info;
	}
	
	/** 初始化Handler对象 */
	private Handler mHandler = new Handler() {
		// The handler is bound to the constructing thread's Looper, so doKeyTimeout runs there
		// rather than on the Timer thread.
		public void handleMessage(Message msg) {
			int msgId = msg.what;
			switch (msgId) {
			case MSG_KEY_TIMEOUT:
				doKeyTimeout();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.select_dialog);
		getWindow().setWindowAnimations(R.style.Animation_Push);
		getWindow().setLayout(CommonFunction.SCREEN_WIDTH, CommonFunction.SCREEN_HEIGHT);
		
		vSelectior = findViewById(R.id.selector);
		text = (TextView) findViewById(R.id.helpInfo);
		text.setText(info);
		
		ok = (TextView)findViewById(R.id.selok);
		cancel = (TextView)findViewById(R.id.selcancel);
		
		// Styles the buttons for the initial selection, 0 (enter).
		setButtonStyle();
        //启动定时器
		if (timer ==null) {
			timer = new Timer();
			timer.schedule(new MyTimeTask(), TIMEOUT);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key restarts the five-second countdown, but only while a timer exists. After center,
		// Back or a timeout has cancelled it, later keys start no new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
			timer = new Timer();
			timer.schedule(new MyTimeTask(), TIMEOUT);
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			selectPrev();
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			selectNext();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (mListener != null) {
				mListener.onItemClick(mCurrentSelection);
			}
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			//返回键视为取消
			if (mListener != null) {
				mListener.onItemClick(BUTTON_CANCEL);
			}
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			break;
		default:
			break;
		}
		// Every key is consumed, so the base Back handling never runs.
		return true;
	}

	private void selectPrev() {
		// Bounded to 0..mItemsCount-1, here 0..1, so extra presses at either end do nothing.
		if (mCurrentSelection > 0) {
			// The animation is built from the old index before it changes; MOVE_STEP is scaled by
			// screen density first.
			Animation transAnim = AnimationMaker.makeTransAnimationX(
					mCurrentSelection, mCurrentSelection - 1,
					CommonFunction.calLenByDensity(MOVE_STEP), 150);
			vSelectior.startAnimation(transAnim);
			mCurrentSelection--;
			setButtonStyle();
		}
	}

	private void selectNext() {
		if (mCurrentSelection < mItemsCount - 1) {
			Animation transAnim = AnimationMaker.makeTransAnimationX(
					mCurrentSelection, mCurrentSelection + 1,
					CommonFunction.calLenByDensity(MOVE_STEP), 150);
			vSelectior.startAnimation(transAnim);
			mCurrentSelection++;
			setButtonStyle();
		}
	}
	
	private void setButtonStyle() {
		// The selected button gets size 18 in white and the other size 16 in gray; other index
		// values leave the styles unchanged.
		if (mCurrentSelection == BUTTON_ENTER) {
			ok.setTextSize(18);
			cancel.setTextSize(16);
			ok.setTextColor(Color.WHITE);
			cancel.setTextColor(Color.GRAY);
		} else if (mCurrentSelection == BUTTON_CANCEL) {
			ok.setTextSize(16);
			cancel.setTextSize(18);
			ok.setTextColor(Color.GRAY);
			cancel.setTextColor(Color.WHITE);
		}
	}

	/**
	 * 奖点击事件暴露给外部
	 * 
	 * @param l
	 */
	public void setOnItemClickListener(SelDialogOnItemClickListener l) {
		mListener = l;
	}

	/**
	 * 统一onItemClick事件的接口
	 *
	 */
	public interface SelDialogOnItemClickListener {
		void onItemClick(int position);
	}
	
	/**
	 * 按键超时处理
	 */
	private void doKeyTimeout() {
		// Cancels the fired timer so later keys do not restart it, then reports cancel the same
		// way Back does.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mListener != null) {
			mListener.onItemClick(BUTTON_CANCEL);
		}
	}
	
	
	/**
	 * Runs on the Timer thread, so it only posts a message instead of calling the listener.
	 */
	private class MyTimeTask extends TimerTask {
		@Override
		public void run() {
			// 创建一个消息
			Message message = new Message();
			message.what = MSG_KEY_TIMEOUT;
			// 发送消息
			mHandler.sendMessage(message);
		}
	}
	
}
