/*
 * Shows a modal loading dialog whose image steps through twelve frames while a worker thread runs.
 * myStart launches the worker, which posts its frame number to mHandler every timeout ms. At 100
 * ms a full cycle takes 1.2 s. The handler swaps the image on the dialog's thread, and myStop ends
 * the worker. The layout comes from the style passed in, and every key press is forwarded to the
 * listener.
 */
package com.syvovio.olmusicepg.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.olmusicepg.R;

public class ProcessBar extends Dialog {

	private static final String DEBUG = "mDebug";
	private static final String TAG = "ProcessBar: ";

	private ImageView image = null;
	private TextView text = null;
	/**
	 * Next frame number, 1..12. It is shared with the worker and kept across restarts, so a new
	 * myStart continues where the last run stopped.
	 */
	private int number = 1;
	private boolean isRun = false;
	private int timeout = 100;
	private mThread myRun = null;
	private int curStyle = 0;
	private String showText = null;
	private static final int STYLE_FULLSCREEN = 0;
	private static final int STYLE_WINDOW = 1;
	private OnItemClickListener mListener;

	// 处理加载动画效果
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that built the dialog. The frame comes from msg.what, the
			// worker's number (1..12) when it sent this, so the offset from the fixed base id is
			// 0..11.
			image.setImageResource(2130837576
					+ (msg.what - 1));
			super.handleMessage(msg);
		}
	};

	public ProcessBar(Context context) {
		super(context, R.style.Theme_Dialog);
		showText = context.getString(R.string.get_data_notice);
	}

	public ProcessBar(Context context, int style) {
		super(context, R.style.Theme_Dialog);
		curStyle = style;
		showText = context.getString(R.string.get_data_notice);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Style must be STYLE_FULLSCREEN or STYLE_WINDOW; each one looks up its own image and text
		// ids in its own layout.
		if (curStyle == STYLE_FULLSCREEN) {
			setContentView(R.layout.processbar);
			image = (ImageView) findViewById(R.id.probarImage);
			image.setImageResource(R.drawable.loading_01);
			text = (TextView) findViewById(R.id.probarText);
		} else if (curStyle == STYLE_WINDOW) {
			setContentView(R.layout.processbar_win);
			image = (ImageView) findViewById(R.id.probarImage_win);
			image.setImageResource(R.drawable.loading_01);
			text = (TextView) findViewById(R.id.probarText_win);
		}

		getWindow().setWindowAnimations(R.style.Animation_Push);

		// showText holds the default notice unless setShowText ran before creation; later changes
		// go through changeShowText.
		text.setText(showText);
	}

	public void setShowText(String str) {
		showText = str;
	}

	/**
	 * Needs onCreate to have run, since text is found there.
	 */
	public void changeShowText(String str) {
		text.setText(str);
	}

	public void myStart() {
		myRun = new mThread();
		myRun.start();
	}

	/**
	 * Keeps clearing the flag until the worker has left its loop, which can take up to one sleep
	 * of timeout ms. After that the worker posts no more frames, though frames already queued can
	 * still arrive.
	 */
	public void myStop() {
		if (myRun != null) {
			while (myRun.isAlive()) {
				myRun.stopThread();
			}
			myRun = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A listener must be set before any key arrives. Returning true without calling super
		// consumes every key, Back included, so default key handling does not close the dialog.
		mListener.onItemClick(keyCode, event);
		return true;
	}

	public interface OnItemClickListener {
		void onItemClick(int position, KeyEvent event);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	public class mThread extends Thread {
		private boolean runFlag = true;

		/**
		 * Flag reads and writes are synchronized so the worker sees a stop made from the caller's
		 * thread.
		 */
		public synchronized void stopThread() {
			runFlag = false;
		}

		public synchronized boolean getrunFlag() {
			return runFlag;
		}

		@Override
		public void run() {

			while (getrunFlag()) {
				// 创建一个消息
				Message message = new Message();
				message.what = number;
				// 发送消息
				mHandler.sendMessage(message);
				number++;
				// Wraps after 12: sending 12 makes number 13, which resets to 1.
				if (number > 12) {
					number = 1;
				}
				try {
					Thread.sleep(timeout);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt also ends the loop.
					break;
				}
			}
		}
	}

}
