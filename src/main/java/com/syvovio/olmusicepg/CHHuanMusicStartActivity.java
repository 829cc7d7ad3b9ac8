/*
 * Startup screen that loads the music catalog and then opens OMusicEpgActivity. When the network
 * is up, a background getDataThread fetches the main catalog, a sub-catalog for each type 0 entry,
 * and the first page of items for the last-used or first category. It reports each result as a
 * message to mHandler, so all dialog and navigation work runs on the main thread. On success, and
 * on media or content-count failure, the gathered lists and ids go out as intent extras and this
 * activity finishes. Without a network it instead asks whether to open the network guide.
 */
package com.syvovio.olmusicepg;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.syvovio.olmusicepg.util.GetListFromHttp;
import com.syvovio.olmusicepg.widget.ErrorDialog;
import com.syvovio.olmusicepg.widget.ProcessBar;
import com.syvovio.olmusicepg.widget.SelectDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class CHHuanMusicStartActivity extends Activity implements DialogInterface.OnKeyListener {

	private static final String DEBUG = "CHHuanMusicStartActivity";
	/**
	 * SharedPreferences file that readUserData reads the previously selected category ids from.
	 */
	private static final String USER_DATA_FILE = "onlineUserData";
	/**
	 * Created by initMyActivity with a single mkdir, so /tmp must already exist.
	 */
	private static final String POSTER_CACHE_PATH = "/tmp/musicPosterCache/";
	
	/**
	 * initMyActivity sets these to the same values again; the host of URL is what the loading
	 * thread probes for connectivity.
	 */
	private static String NAMESPACE="http://iptv.provider.example/music2";
	private static String URL="http://music.provider.example/music/Service.asmx?wsdl";
	private static String METHOD_NAME="IPTV2";
	private static String SOAP_ACTION="http://iptv.provider.example/music2/IPTV2";
	private static String requestString = null;

	private static final int MSG_SUCCESS = 100;
	private static final int MSG_SUCCESS_GET_MAIN_CATALOG = 101;
	private static final int MSG_SUCCESS_GET_SUB_CATALOG = 102;
	private static final int MSG_SUCCESS_GET_MEDIA = 103;
	private static final int MSG_ERR_NET = 104;
	private static final int MSG_ERR_GET_MAIN_CATALOG = 105;
	private static final int MSG_ERR_GET_SUB_CATALOG = 106;
	private static final int MSG_ERR_GET_MEDIA = 107;
	private static final int MSG_ERR_CONTENTNUM = 108;
	private static final int MSG_CANCEL_GETDATA = 109;
	private static final int MSG_ERR_DIALOG_EXIT = 110;
	private static final int MSG_SEL_DIALOG_EXIT = 111;
	private static final int MSG_KEY_TIMEOUT = 112;
	private static final int MSG_GUIDE_SAY_YES = 113;
	private static final int MSG_GUIDE_SAY_NO = 114;
	private static final int MSG_ERR_DIALOG_TIMEOUT = 115;
	
	/**
	 * Items per page, used to turn an item count into a page count, e.g. 50 items gives 3 pages.
	 */
	public  static final int PAGE_COUNT = 24;

	private CommonFunction comFunc;
	private GetListFromHttp httpFunc;
	
	/**
	 * Written by the loading thread and then read on the main thread by gotoSecondUI once a result
	 * message arrives.
	 */
	ArrayList<Map<String, Object>> mainCatalog = null;
	ArrayList<ArrayList<Map<String, Object>>> subCatalog = null;
	ArrayList<Map<String, Object>> mediaList = null;

	private SelectDialog guideAskDialog;
	private ProcessBar probar = null;
	private ErrorDialog errDialog = null;
	private SelectDialog selDialog = null;
	private boolean isDataLoading = false;// 是否正在载入数据
	private getDataThread loadThread = null;// 载入数据线程
	private int subCatalogCount = 0;
	private boolean[] isSubCatalogGet;
	private int mainID = -1;
	private int subID = -1;

	/**
	 * Filled by readUserData, and -1 means nothing was saved; checkUserData compares preMainID
	 * against the fresh catalog ids.
	 */
	private int preMainID = -1;// 记录下上次用户的选择
	private int preSubID = -1;

	/**
	 * Computed near the end of the loading thread and passed to the next screen as the parentid,
	 * contentnum and searchallpage extras.
	 */
	private int movie_list_info_ParentID = -1;
	private int movie_list_info_Contentnum = 0;
	private int movie_list_info_SearchAllPage = 0;

	/**
	 * When true, a successful media load does not open the next screen.
	 */
	private boolean forceQuit = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Only logs the installed version name, and a lookup failure just prints the stack
			// trace.
			PackageInfo packageInfo = getPackageManager().getPackageInfo("com.syvovio.olmusicepg", 0);
			Log.i(DEBUG, "olmusicepg ver: " +packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		setContentView(R.layout.start);

		comFunc = new CommonFunction(this);
		httpFunc = new GetListFromHttp(CHHuanMusicStartActivity.this);

		// Chooses between starting the load and offering the network guide; the file setup below
		// runs in both cases.
		if (comFunc.getNetworkStatus(this)) {
			Log.d(DEBUG,"isNetWorkConnected()=true");
			initMyActivity();
		} else {
			Log.d(DEBUG,"isNetWorkConnected()=false");
			handleGuide();
		}

		// Creates the empty file only if it is absent, then widens its permissions with a shell
		// chmod; waitFor blocks the UI thread until chmod exits, and a nonzero status is only
		// logged.
		File playlistTmp = new File("/tmp/playlist.sav");
		try {
			if (playlistTmp.createNewFile()) {
				Process p = Runtime.getRuntime().exec(
						"chmod 777 " + playlistTmp);
				int status = p.waitFor();
				if (status != 0)
					Log.d(getClass().toString(), "Warnning: chmod failed!");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		File isRunFile = new File("/tmp/olmusicepg.tmp");
		try {
			if (isRunFile.createNewFile()) {
				Process p = Runtime.getRuntime().exec(
						"chmod 777 " + isRunFile);
				int status = p.waitFor();
				if (status != 0)
					Log.d(getClass().toString(), "Warnning: chmod failed!");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		CommonFunction.setScreenHeight(this);
	}

	/**
	 * Position 1 of the dialog means no, which closes the activity; any other position opens the
	 * guide.
	 */
	private void handleGuide() {
		guideAskDialog = new SelectDialog(CHHuanMusicStartActivity.this,getString(R.string.to_guide_or_not));
		guideAskDialog.setOnItemClickListener(new SelectDialog.SelDialogOnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				Log.d(DEBUG,"guideAskDialog selected " + position);
				if (position == 1) {
					mHandler.sendEmptyMessage(MSG_GUIDE_SAY_NO);
				} else {
					mHandler.sendEmptyMessage(MSG_GUIDE_SAY_YES);
				}

			}
		});
		guideAskDialog.show();
	}

	/**
	 * 处理Handler消息
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The handler runs on the main thread, so every path that cancels loadThread here also
			// drops any later message from that thread.
			case MSG_SUCCESS: {
				if (loadThread != null) {
					loadThread.cancelThread();
					loadThread = null;
				}

				showLoading(false);
				gotoSecondUI();

				break;
			}
			// Per-step progress from the loading thread needs no action; only the final media or
			// error result moves the screen on.
			case MSG_SUCCESS_GET_MAIN_CATALOG: {

				break;
			}
			case MSG_SUCCESS_GET_SUB_CATALOG: {
				break;
			}
			// Unlike the error paths this does not hide the progress bar here, because
			// gotoSecondUI hides it itself.
			case MSG_SUCCESS_GET_MEDIA: {
				
				if (loadThread != null) {
					loadThread.cancelThread();
					loadThread = null;
				}

				if(!forceQuit){
					gotoSecondUI();
				}

				break;
			}
			// Missing media still leads to the next screen; mediaList is then usually null, so no
			// medialist extra is sent.
			case MSG_ERR_CONTENTNUM:
			case MSG_ERR_GET_MEDIA: {
				
				if (loadThread != null) {
					loadThread.cancelThread();
					loadThread = null;
				}

				showLoading(false);
				gotoSecondUI();

				break;
			}
			case MSG_ERR_NET: {
				if (loadThread != null) {
					loadThread.cancelThread();
					loadThread = null;
				}

				showLoading(false);
				// A network failure shows the net_connect_fail text, while a main-catalog failure
				// below passes null info to ErrorDialog.
				showErrDialog(true, getString(R.string.net_connect_fail));
				break;
			}
			// Posted 5 seconds after the error dialog appears, so an untouched error screen closes
			// itself.
			case MSG_ERR_DIALOG_TIMEOUT: {
				finish();
				break;
			}
			case MSG_ERR_GET_MAIN_CATALOG: {

				if (loadThread != null) {
					loadThread.cancelThread();
					loadThread = null;
				}

				showLoading(false);
				showErrDialog(true, null);

				break;
			}
			case MSG_ERR_GET_SUB_CATALOG: {

				break;
			}
			case MSG_ERR_DIALOG_EXIT: {

				if (loadThread != null) {
					loadThread.cancelThread();
					loadThread = null;
				}

				finish();

				break;
			}
			case MSG_KEY_TIMEOUT: {
				break;
			}
			case MSG_GUIDE_SAY_YES: {
				// Opens the guide by action string with the extra that selects its network page,
				// then leaves this screen.
				Intent guiteIntent = new Intent(
						"com.syvovio.dmt.system.SmartGuide.mainpage");
				guiteIntent.putExtra("guide_key", "start_smartguide_net");
				startActivity(guiteIntent);
				finish();
				break;
			}
			case MSG_GUIDE_SAY_NO: {

				if (guideAskDialog != null) {
					guideAskDialog.dismiss();
					guideAskDialog = null;
				}

				finish();
				break;
			}
			}
		}
	};

	/**
	 * readUserData has to run before getData, because the loading thread's checkUserData depends
	 * on preMainID.
	 */
	private void initMyActivity() {

		NAMESPACE="http://iptv.provider.example/music2";
		URL="http://music.provider.example/music/Service.asmx?wsdl";
		METHOD_NAME="IPTV2";
		SOAP_ACTION="http://iptv.provider.example/music2/IPTV2";
		httpFunc.initJujingSoap();
		
		File file = new File(POSTER_CACHE_PATH);
		if (!file.exists())
			file.mkdir();
		
		readUserData();
		showLoading(true);// 显示中，请稍等
		getData();

	}
	
	/**
	 * Any older thread is only flagged, not stopped, so it may keep running but posts no more
	 * messages.
	 */
	private void getData() {
		
		if (loadThread != null) {
			loadThread.cancelThread();
			loadThread = null;
		}

		loadThread = new getDataThread();
		loadThread.start();
	}
	
	/**
	 * Cancellation is a flag under the thread object's lock, so a cancelThread call from the main
	 * thread is seen by the worker before it posts each message.
	 */
	private class getDataThread extends Thread {
		private boolean isCancel = false;

		public synchronized void cancelThread() {
			isCancel = true;
		}

		public synchronized boolean getIsCancel() {
			return isCancel;
		}

		public void run() {
			if (comFunc.isConnected(comFunc.getHostFromUrl(URL))) {
				try {
					// An empty main catalog or any exception ends the load with
					// MSG_ERR_GET_MAIN_CATALOG, so mainCatalog is non-empty past this point.
					mainCatalog = httpFunc.getCatalogList("0", "0");
					if (mainCatalog.size() > 0) {

						if (!getIsCancel())
							mHandler.obtainMessage(MSG_SUCCESS_GET_MAIN_CATALOG)
									.sendToTarget();

					} else {
						if (!getIsCancel())
							mHandler.obtainMessage(MSG_ERR_GET_MAIN_CATALOG)
									.sendToTarget();

						return;
					}

				} catch (Exception e) {
					if (!getIsCancel())
						mHandler.obtainMessage(MSG_ERR_GET_MAIN_CATALOG)
								.sendToTarget();
					return;
				}

				// delPos marks, with 0, each type 0 entry whose sub-catalog came back empty or
				// failed; those entries get no list in this first loop.
				subCatalog = new ArrayList<ArrayList<Map<String, Object>>>();
				int[] delPos = new int[mainCatalog.size()];
				for (int loopi = 0; loopi < mainCatalog.size(); loopi++) {

					delPos[loopi] = -1;
					int type = Integer.parseInt(mainCatalog.get(loopi)
							.get("type").toString());
					int subID = Integer.parseInt(mainCatalog.get(loopi)
							.get("id").toString());
					int subclassnum = Integer.parseInt(mainCatalog.get(loopi)
							.get("subclassnum").toString());
					// Only type 0 entries are asked for a sub-catalog, at level "1"; every other
					// entry gets an empty placeholder so the list stays aligned.
					if (type == 0) {
						try {
							ArrayList<Map<String, Object>> tmp = httpFunc
									.getCatalogList(subID + "", "1");
							if (tmp.size() > 0) {

								// The stored count is replaced by the real size, e.g. subclassnum
								// 10 with 8 returned becomes 8, so the contentnum read later
								// matches.
								if (subclassnum != tmp.size()) {
									mainCatalog.get(loopi).put("subclassnum",
											tmp.size());// 更新子类目数量
								}

								subCatalog.add(tmp);

								if (!getIsCancel())
									mHandler.obtainMessage(
											MSG_SUCCESS_GET_SUB_CATALOG)
											.sendToTarget();
							} else
							{
								delPos[loopi] = 0;
								if (!getIsCancel())
									mHandler.obtainMessage(
											MSG_ERR_GET_SUB_CATALOG)
											.sendToTarget();
							}

						} catch (Exception e) {
							delPos[loopi] = 0;
							if (!getIsCancel())
								mHandler.obtainMessage(MSG_ERR_GET_SUB_CATALOG)
										.sendToTarget();
							continue;
						}

					}
					else {
						subCatalog.add(new ArrayList<Map<String, Object>>()); // 插入空列表
					}
				}

				// Inserting in ascending order restores alignment with mainCatalog: with entries
				// A, B, C where B failed, the first loop gives [A, C], and inserting at 1 gives
				// [A, empty, C].
				for (int loopi = 0; loopi < delPos.length; loopi++) {
					if (delPos[loopi] == 0) {
						subCatalog.add(loopi,new ArrayList<Map<String, Object>>()); // 插入空列表
					}
				}

				int contentnum = 0;
				// The saved ids are reused only if the saved main id is still in the catalog;
				// otherwise the first entry is used with no sub id.
				if (checkUserData()) {
					Log.v(DEBUG, " found pre_main:" + preMainID + "  preSubID:"+ preSubID);
					mainID = preMainID;
					subID = preSubID;

					// 记录下所在类目的节目数目
					for (int i = 0; i < mainCatalog.size(); i++) {
						int tempId = Integer.parseInt(mainCatalog.get(i).get("id").toString());
						if (tempId == mainID) {
							contentnum = Integer.parseInt(mainCatalog.get(i).get("subclassnum").toString());
							break;
						}
					}
				} else {
					Log.v(DEBUG, " can not found preMainID:" + preMainID+ "  preSubID:" + preSubID);
					mainID = Integer.parseInt(mainCatalog.get(0).get("id").toString());
					subID = -1;

					contentnum = Integer.parseInt(mainCatalog.get(0).get("subclassnum").toString());
				}

				int allSearchPage = 0;
				// Ceiling division by PAGE_COUNT: 48 gives 2 pages, 50 gives 2 + 1 = 3, and 0
				// gives 0.
				if (contentnum % PAGE_COUNT == 0)
					allSearchPage = contentnum / PAGE_COUNT;
				else
					allSearchPage = contentnum / PAGE_COUNT + 1;

				// A subID of -1 means no sub-category was chosen, so the main category supplies
				// the items.
				int current_id = (subID == -1 ? mainID: subID);

				movie_list_info_ParentID = current_id;
				movie_list_info_Contentnum = contentnum;
				movie_list_info_SearchAllPage = allSearchPage;

				try {
					// Fetches page 1 for the chosen category; any exception reports
					// MSG_ERR_GET_MEDIA, which still opens the next screen.
					mediaList = httpFunc.getJujingSingerList(current_id + "", 1);

					if (!getIsCancel())
						mHandler.obtainMessage(MSG_SUCCESS_GET_MEDIA)
								.sendToTarget();

				} catch (Exception e) {
					if (!getIsCancel())
						mHandler.obtainMessage(MSG_ERR_GET_MEDIA)
								.sendToTarget();
					return;
				}

			} else {
				if (!getIsCancel())
					mHandler.obtainMessage(MSG_ERR_NET).sendToTarget();
			}

		}

	}

	/**
	 * Returns true only when an id was saved and it equals the id of some entry in the freshly
	 * loaded mainCatalog; it is called from the loading thread.
	 */
	private boolean checkUserData() {

		if (preMainID != -1) {

			boolean foundFlag = false;
			for (int i = 0; i < mainCatalog.size(); i++) {
				int id = Integer.parseInt(mainCatalog.get(i).get("id")
						.toString());
				if (id == preMainID) {
					foundFlag = true;
					break;
				}
			}
			return foundFlag;
		}

		return false;
	}

	/**
	 * Hiding stops and dismisses the bar and drops it; showing reuses an existing bar, so its
	 * back-key listener is attached once.
	 */
	public void showLoading(boolean show) {
		if (!show) {
			if (probar != null) {
				probar.myStop();
				probar.dismiss();
				probar = null;
			}

			isDataLoading = false;
		} else {
			if (probar == null) {
				probar = new ProcessBar(CHHuanMusicStartActivity.this);
				probar
						.setOnItemClickListener(new ProcessBar.OnItemClickListener() {

							@Override
							public void onItemClick(int keyCode, KeyEvent event) {
								// Back on the progress bar aborts the load and closes the activity
								// instead of waiting for a result.
								if ((event.getAction() == KeyEvent.ACTION_DOWN)
										&& keyCode == KeyEvent.KEYCODE_BACK) {

									if (loadThread != null) {
										loadThread.cancelThread();
										loadThread = null;
									}

									probar.myStop();
									probar.dismiss();
									probar = null;

									finish();
								}

							}
						});
			}

			probar.myStart();
			probar.show();
			isDataLoading = true;
		}
	}

	/**
	 * The dialog is built only once; a second show request with a different info reuses the old
	 * dialog and its text.
	 */
	public void showErrDialog(boolean show, String info) {
		if (!show) {
			if (errDialog != null) {
				errDialog.dismiss();
				errDialog = null;
			}
		} else {
			if (errDialog == null) {
				errDialog = new ErrorDialog(CHHuanMusicStartActivity.this,info);
				// Clears any pending timeout before the new dialog, so the 5 second close counts
				// from this dialog's first appearance.
				mHandler.removeMessages(MSG_ERR_DIALOG_TIMEOUT);
				errDialog
						.setOnShowListener(new DialogInterface.OnShowListener() {

							@Override
							public void onShow(DialogInterface dialog) {
								mHandler.sendEmptyMessageDelayed(
										MSG_ERR_DIALOG_TIMEOUT, 5000);
							}
						});
				errDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {

							// Fires for any key event, down or up, and closes the dialog and the
							// activity.
							@Override
							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								dialog.dismiss();
								errDialog = null;
								if (loadThread != null) {
									loadThread.cancelThread();
									loadThread = null;
								}
								finish();
								return false;
							}
						});

			}
			errDialog.show();
		}
	}

	/**
	 * Packs the catalog lists and chosen ids into the intent, closes any dialogs, and finishes so
	 * this screen does not stay in the back stack.
	 */
	private void gotoSecondUI() {

		Intent itent = new Intent();

		Bundle myData = new Bundle();
		myData.putInt("mainID", mainID);
		myData.putInt("subID", subID);
		myData.putInt("parentid", movie_list_info_ParentID);
		myData.putInt("contentnum", movie_list_info_Contentnum);
		myData.putInt("searchallpage", movie_list_info_SearchAllPage);
		Log.i(DEBUG, "maincatalog_id:" + mainID);

		itent.putExtra("maincatalog", mainCatalog);
		itent.putExtra("subcatalog", subCatalog);

		// The medialist extra is added only for a non-null, non-empty list.
		if (null != mediaList) {
			if (mediaList.size() > 0) {
				Log.d(DEBUG,"---------------------------------------mediaList is OK -------------------------------");
				itent.putExtra("medialist", mediaList);
			}
		} else {
			Log.d(DEBUG,"---------------------------------------mediaList is NULL-------------------------------");
		}

		itent.putExtras(myData);
		itent.setClass(CHHuanMusicStartActivity.this, OMusicEpgActivity.class);
		startActivity(itent);

		showErrDialog(false, null);
		showLoading(false);
		finish();
	}
	
	/**
	 * Reads the saved category ids, with -1 standing for none saved.
	 */
	public void readUserData() {
		SharedPreferences userdata = getSharedPreferences(USER_DATA_FILE,
				Context.MODE_WORLD_READABLE);
		preMainID = userdata.getInt("jujing_classid", -1);
		preSubID = userdata.getInt("jujing_subid", -1);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		// Returning false leaves the key to the dialog's normal handling.
		return false;
	}

	@Override
	protected void onDestroy() {
		// A load still running posts nothing more, so no screen is opened after this one is gone.
		if (loadThread != null) {
			loadThread.cancelThread();
			loadThread = null;
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
