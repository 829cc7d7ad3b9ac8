/*
 * Screen that fetches one song list for the category named by the "class" extra and passes it
 * straight to the music player. onCreate starts a getDataThread behind a progress bar. The thread
 * posts a result code to mHandler, which stops the thread and removes the bar on the main thread.
 * It then either launches the player with the list and finishes, or shows an error dialog that
 * finishes the activity on any key. onStop cancels a running fetch, and onStart starts a new one
 * when neither a fetch nor an error dialog is present.
 */
package com.syvovio.olmusicepg;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.syvovio.olmusicepg.util.GetListFromHttp;
import com.syvovio.olmusicepg.widget.ErrorDialog;
import com.syvovio.olmusicepg.widget.ProcessBar;

import java.util.ArrayList;
import java.util.Map;

public class OMGetRandomListActivity extends Activity {
	private final String DEBUG = "OMGetRandomListActivity";

	private final int MSG_SUCCESS_GET_MEDIA = 0x67;
	private final int MSG_ERR_NET = 0x68;
	private final int MSG_ERR_GET_MEDIA = 0x6b;
	private final int MSG_CANCEL_GETDATA = 0x6d;// 停住 获取数据的循环

	private ProcessBar probar = null; // 进度条
	private ErrorDialog errDialog = null;

	private getDataThread loadThread;

	/**
	 * Written by the worker thread and read by handleAddPage on the main thread once the success
	 * message arrives.
	 */
	private GetListFromHttp.ListFromHttp tmpmediaList = null;
	private GetListFromHttp httpFunc = null;
	private String entryClass = null;// 用于获取歌曲列表对应的分类参数
	/**
	 * False between onStop and onStart; while false, showErrDialog drops error dialogs.
	 */
	private boolean isTopOfStack = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);

		httpFunc = new GetListFromHttp(this);

		// 取出类别
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, because getExtras returns null when there are
		// none.
		entryClass = extras.getString("class");

		// onStart runs right after this, but loadThread is already set then, so no second fetch
		// begins.
		GetList();
	}

	private void GetList() {
		// 进度条
		showLoading(true);
		loadThread = new getDataThread();
		loadThread.start();
	}

	/**
	 * Created while the activity is being built, so it handles messages on the main thread's
	 * looper.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_SUCCESS_GET_MEDIA:
				Log.d(DEBUG,"---------get media success-----------");
				// stopLoadThread also queues MSG_CANCEL_GETDATA. When that message arrives,
				// loadThread and probar are already null, so it does nothing more.
				stopLoadThread();
				showLoading(false);
				handleAddPage();
				break;

			case MSG_ERR_NET:
				stopLoadThread();
				showLoading(false);
				showErrDialog(true);
				break;

			case MSG_ERR_GET_MEDIA:
				stopLoadThread();
				showLoading(false);
				showErrDialog(true);
				break;

			case MSG_CANCEL_GETDATA: // 终止 获取数据线程
				stopLoadThread();
				showLoading(false);
				break;
			}
		}
	};

	private void showLoading(boolean blnShow) {
		Log.i(DEBUG, "showLoading: " + blnShow);
		if (!blnShow) {
			if (probar != null) {
				// 将进度条从屏幕删除
				probar.myStop();
				probar.dismiss();
				probar = null;
			}
		} else {
			if (probar == null) {
				// The bar is created once and reused while it exists. A key press on it finishes
				// the activity, and onStop then cancels the fetch.
				probar = new ProcessBar(this);
				// 增加监听响应
				probar.setOnItemClickListener(new ProcessBar.OnItemClickListener() {

					@Override
					public void onItemClick(int keyCode, KeyEvent event) {
						probar.dismiss();
						finish();
					}
				});
			}
			probar.myStart();
			probar.show();
		}
	}

	protected void showErrDialog(boolean show) {
		Log.i(DEBUG, "showErrDialog: " + show);
		if (!show) {
			// 将错误对话框从屏幕删除
			if (errDialog != null) {
				errDialog.dismiss();
				errDialog = null;
			}
		} else {
			// 当前页面并非处于栈顶
			if (!isTopOfStack) {
				Log.i(DEBUG, "My activity has stopped, and wont show errDialog! :)");
				return;
			}

			if (errDialog == null)
				errDialog = new ErrorDialog(this);

			// The listener is set again on each show; any key dismisses the dialog and closes the
			// screen.
			errDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					errDialog.dismiss();
					finish();
					return false;
				}
			});
			errDialog.show();
		}
	}

	private void stopLoadThread() {
		if (loadThread != null) {
			// Cancelling only sets a flag and posts a message; the HTTP call inside run is not
			// interrupted. The thread's result message is suppressed once it sees the flag.
			loadThread.cancelThread();
			loadThread = null;
		}
	}

	private void handleAddPage() {
		// The worker assigned a non-empty list before sending the success message, so this list
		// has at least one record.
		ArrayList<Map<String, Object>> musicRecordList = tmpmediaList.list;
		Intent playerIntent = new Intent();
		Bundle bandle = new Bundle();
		bandle.putInt(CommonFunction.KEYWORD_ENTRY, CommonFunction.ENTRY_RANDOM);
		playerIntent.putExtras(bandle);
		// The list is sent as a Serializable extra, so every value in its maps must be
		// serializable for the intent to be delivered.
		playerIntent.putExtra(CommonFunction.KEYWORD_MUSICLIST,musicRecordList);

		// Build.VERSION.SDK holds the API level as a string. At level 8 the player is addressed by
		// explicit component with ACTION_VIEW; at any other level the shared implicit action is
		// used.
		if (Build.VERSION.SDK.equals("8")) {
			ComponentName comp = new ComponentName("com.syvovio.olmusic", "com.syvovio.olmusic.OMPlayerActivity");
			playerIntent.setComponent(comp);
			playerIntent.setAction(Intent.ACTION_VIEW);
		} else {
			playerIntent.setAction(CommonFunction.ACTION_CALL_CHMUSICPLAYER);
		}

		// The player opens in its own task, and finish keeps Back from returning to this loading
		// screen.
		playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(playerIntent);
		finish();
	}

	/**
	 * 获取数据线程
	 */
	private class getDataThread extends Thread {
		/**
		 * Written from the main thread and read by the worker, so both accessors are synchronized.
		 */
		private boolean isCancel = false;

		public synchronized void cancelThread() {
			isCancel = true;
			mHandler.obtainMessage(MSG_CANCEL_GETDATA).sendToTarget();
		}

		public synchronized boolean getIsCancel() {
			return isCancel;
		}

		@Override
		public void run() {
			// Empties any list left from an earlier run before fetching again.
			if (tmpmediaList != null && tmpmediaList.list != null) {
				tmpmediaList.list.clear();
			}
			try {
				//获取歌曲列表
				tmpmediaList = httpFunc.getMp3ListByFree(1,entryClass);

			} catch (Exception e) {
				e.printStackTrace();
				if (!getIsCancel()) {
					mHandler.obtainMessage(MSG_ERR_GET_MEDIA).sendToTarget();
				}
				return;
			}

			// A null or empty list is reported the same way as an exception, as MSG_ERR_GET_MEDIA.
			if (tmpmediaList != null && tmpmediaList.list != null && tmpmediaList.list.size()>0) {
				if (!getIsCancel()) {
					mHandler.obtainMessage(MSG_SUCCESS_GET_MEDIA).sendToTarget();
				}
			} else {
				if (!getIsCancel()) {
					mHandler.obtainMessage(MSG_ERR_GET_MEDIA).sendToTarget();
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		isTopOfStack = true;
		// A fetch that onStop cancelled, with no error shown yet, starts again.
		if (loadThread == null && errDialog == null)
			GetList();
	}

	@Override
	protected void onStop() {
		isTopOfStack = false;
		stopLoadThread();
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
