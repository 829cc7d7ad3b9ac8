/*
 * Runs an online music search screen driven by remote-control keys. The user types a keyword; the
 * screen then swaps the list from saved search history to remote results. A search saves the
 * keyword to an eight-slot history in shared preferences and starts a worker thread. That thread
 * checks the service host, fetches one block of results and posts a message to mHandler. On the UI
 * thread, the handler copies the block into mediaList and redraws the paging list. musicListInfo
 * holds the current page, the requested page and the current block that key paging reads and
 * writes. A popup menu on a result can play it, queue it, add it to favorites or open the player.
 */
package com.syvovio.olmusicepg;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.syvovio.olmusicepg.model.MusicRecord;
import com.syvovio.olmusicepg.util.GetListFromHttp;
import com.syvovio.olmusicepg.util.OMListInfo;
import com.syvovio.olmusicepg.util.PlayerListManager;
import com.syvovio.olmusicepg.widget.AbsPagingList;
import com.syvovio.olmusicepg.widget.CascadingMenu;
import com.syvovio.olmusicepg.widget.ErrorDialog;
import com.syvovio.olmusicepg.widget.InputWidget;
import com.syvovio.olmusicepg.widget.MusicList;
import com.syvovio.olmusicepg.widget.PopupMenuDialog;
import com.syvovio.olmusicepg.widget.ProcessBar;
import com.syvovio.system.helpinfo.HelpInfoView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

public class OMp3SearchActivity extends Activity{

	private final static String DEBUG = "mDebug";
	private static final String TAG = "MovieSearch: ";

	private EditText input = null;
	private InputWidget inputIme = null;

	/**
	 * Paging state for remote results: the page under the cursor, the page asked for by the next
	 * fetch, the block number and the current block's rows.
	 */
	OMListInfo musicListInfo = null;

	ArrayList<Map<String, Object>> mediaList = null;
	/**
	 * Written by the search worker thread and read on the UI thread only after
	 * MSG_SUCCESS_GET_MEDIA arrives.
	 */
	GetListFromHttp.ListFromHttp tmpmediaList = null;
	private getDataThread loadThread = null;

	private ProcessBar proBar = null;
	private ErrorDialog errDialog = null;

	private CommonFunction comFunc;

	private HelpInfoView helpBar;
	private int helpInfoId;

	private MusicList searchList = null;

	private String searchKey = "";

	private int curFocus = 0;
	private static final int FOCUS_INPUT = 0;
	private static final int FOCUS_LIST = 1;

	private static final int LIST_STYLE_STRING = 0;
	private static final int LIST_STYLE_MOVIE = 1;

	/**
	 * One past the highest filled history slot, as last saved or read; zero means no history to
	 * show or move into.
	 */
	private int sRecordNum = 0;

	/**
	 * The RECORD_NUM history slots; saveData puts a new keyword at slot 0 and shifts the rest
	 * down, and an empty string marks an unused slot.
	 */
	private String[] sRecordStr;

	private static final int REC_HEAD = 0;
	private static final int REC_TAIL = 7;

	/**
	 * LIST_STYLE_STRING means the list shows history, where center copies the keyword into the
	 * input. LIST_STYLE_MOVIE means it shows results, where center or menu opens the popup menu.
	 */
	private int listStyle = LIST_STYLE_STRING;

	private static final int DIALOG_EMPTY_TIP = 0;
	private static final int DIALOG_MENU = 1;
	private static final int DIALOG_REU_TIP = 2;
	private static final int DIALOG_LOGIN = 3;
	private static final int DIALOG_KEYBOARD = 4;
	private static final int DIALOG_LOGIN_FAILED_TIP = 5;
	private static final int DIALOG_PROGRESS = 6;
	private static final int DIALOG_CONFIRM_DELETE = 7;
	private static final int DIALOG_CONFIRM_REPLACE = 8;
	private static final int DIALOG_LOADING = 9;
	private static final int DIALOG_MENU_FAV = 10;

	/**
	 * A page shows 12 rows and a block holds 24 rows, that is two pages; each remote fetch returns
	 * one block.
	 */
	private static final int PAGE_PER_NUM = 12;
	private static final int PAGE_COUNT = 24;

	private static String NAMESPACE = null;
	private static String URL = null;
	private static String METHOD_NAME = null;
	private static String SOAP_ACTION = null;

	/** 向下翻页用*/
	public static final int MEDIA_PAGE_DOWN = 0x01;
	/** 向下翻页用*/
	public static final int MEDIA_PAGE_DOWN_TWO = 0x02;
	/** 向上翻页用*/
	public static final int MEDIA_PAGE_UP = 0xffffffff;
	public static final int MEDIA_PAGE_UNKNOWN = 0x00;

	/** 获取列表数据异常*/
	private static final int MSG_ERR_NET = 104;
	/** 获取列表数据成功*/
	private static final int MSG_SUCCESS = 100;
	private static final int MSG_ERR_CONTENTNUM = 108;
	/** 取消获取列表*/
	private static final int MSG_CANCEL_GETDATA = 109;
	private static final int MSG_ERR_DIALOG_EXIT = 110;
	/** 添加到收藏夹成功*/
	private static final int MSG_SUCCESS_ADD_FAVOR = 111;

	private static final int MSG_KEY_TIMEOUT = 200;
	private static final int MSG_ERR_DIALOG_TIMEOUT = 201;

	private static final int MSG_SUCCESS_GET_MEDIA = 103;

	private static final int MSG_ERR_GET_MEDIA = 107;

	/**
	 * Tells searchListShow where to put the cursor after a fetch; it is reset to
	 * MEDIA_PAGE_UNKNOWN once used.
	 */
	int cursorJump;

	GetListFromHttp getList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mp3search);

		getList = new GetListFromHttp(this);

		// Filled with empty strings so readData and the length checks in saveData and firstShow
		// never meet a null slot.
		sRecordStr = new String[RECORD_NUM];
		for(int i = 0; i < RECORD_NUM; i++){
			sRecordStr[i] = "";
		}

		inputIme = (InputWidget) findViewById(R.id.inputIme);

		input = (EditText)findViewById(R.id.input);
		// Keeps searchKey in step with the input box; clearing the text returns the list to the
		// history view.
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String search = input.getText().toString();
				searchKey = search;

				if (search.length() > 0) {
					if (delFlag) {
						delFlag = false;
					}
				} else {
					delFlag = false;
					firstShow();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				// Fewer new characters than replaced ones means text is being deleted.
				if (after < count) {
					delFlag = true;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		if(null == mediaList){
			mediaList = new ArrayList<Map<String,Object>>();
		}
		else{  
			mediaList.clear();
		}

		comFunc = new CommonFunction(this);
		comFunc.showToolBar();

		// Twelve rows per page and two pages per block, matching PAGE_PER_NUM and PAGE_COUNT.
		musicListInfo = new OMListInfo(PAGE_PER_NUM, 2);
		NAMESPACE = "http://iptv.music.example/music2";
		URL = "http://service.music.example/music/Service.asmx?wsdl";
		METHOD_NAME = "IPTV2";
		SOAP_ACTION = "http://iptv.music.example/music2/IPTV2";
		// The favorite list is fetched in the background so the add-to-favorites menu item can
		// later check for duplicates.
		getFavorList();
		initViews();

		firstShow();
	}

	/**
	 * Starts a fetch of the block for musicListInfo's search page; callers set that page and
	 * cursorJump first.
	 */
	private void getSearchData(){
		showLoading(true);

		// A cancelled worker posts no further results, so a slow earlier search cannot overwrite
		// this one.
		if (loadThread != null){
			loadThread.cancelThread();
			loadThread = null;
		}

		if (tmpmediaList != null && tmpmediaList.list != null) {
			tmpmediaList.list.clear();
		}
		listStyle = LIST_STYLE_MOVIE;
		//记录关键词
		saveData(searchKey);

		loadThread = new getDataThread();
		loadThread.start();
	}
	private void initViews(){
		searchList = (MusicList) findViewById(R.id.search_list);
		searchList.setOnListActionListener(mSearchListListener);

		helpBar = (HelpInfoView) findViewById(R.id.helpbar_search);
		helpInfoId = HelpInfoView.FLAG_ONLINE_SEARCH_INPUT;
		helpBar.setRefresh(helpInfoId);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause(){
		super.onPause();

		comFunc.hideToolBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume(){
		super.onResume();
		comFunc.showToolBar();
		// 刷新本地列表
		PlayerListManager.getDefaultList().clear();
		PlayerListManager.PlaylistLoadLocal();
	}
	/**
	 * Puts focus on the input and, if any history exists, shows it in the list. The list is left
	 * unchanged when sRecordNum is zero.
	 */
	private void firstShow(){

		focusOnInput(true);
		focusOnSearchList(false);
		readData();
		listStyle = LIST_STYLE_STRING;

		ArrayList<MusicRecord> movie = new ArrayList<MusicRecord>();
		if(sRecordNum > 0){

			for (int i = 0; i < RECORD_NUM; i++) {
				String title = sRecordStr[i];
				if (title.length() > 0) {
					movie.add(new MusicRecord(title));
				}
			}
			int n = movie.size();
			// Page count rounds up: 8 history entries give (8 - 1) / 12 + 1 = 1 page, and zero
			// entries give 0.
			searchList.setData(movie, n == 0 ? 0 : (n - 1) / PAGE_PER_NUM + 1);
			searchList.setIndexStart(0);
			searchList.refreshView();
			searchList.updateScrollPosition();
			focusOnSearchList(false);

			helpInfoId = HelpInfoView.FLAG_ONLINE_SEARCH_INPUT;
			helpBar.setRefresh(helpInfoId);
		}
	}

	/**
	 * Shows the block just fetched: it copies the row count into musicListInfo, fills the list
	 * from mediaList and places the cursor from cursorJump.
	 */
	private void searchListShow(){
		musicListInfo.setList(tmpmediaList.list);
		musicListInfo.setRecordCount(tmpmediaList.recordCnt);
		musicListInfo.setCurPage(musicListInfo.getSearchPage());

		tmpmediaList.list.clear();

		ArrayList<MusicRecord> movie = new ArrayList<MusicRecord>();
		for (int i = 0 ; i < mediaList.size(); i++){
			String title = mediaList.get(i).get("name").toString();
			String singer = mediaList.get(i).get("singername").toString();
			movie.add(new MusicRecord(title, singer));
		}

		searchList.setData(movie, musicListInfo.getPageCount());

		// Block numbers start at 1, so block 3 starts its index at (3 - 1) * 24 = 48.
		searchList.setIndexStart((musicListInfo.getCurBlock() - 1) * PAGE_COUNT);
		searchList.refreshView();

		// Going back a block lands on the last row of its second page, and going forward lands on
		// its first row.
		if (cursorJump == MEDIA_PAGE_UP) {

			searchList.gotoLastPage();
			searchList.gotoPosition(PAGE_PER_NUM - 1);

		} else if (cursorJump == MEDIA_PAGE_DOWN) {
			searchList.gotoFirstPage();
			searchList.gotoPosition(0);
		} else {
			searchList.gotoPosition(searchList.getRealPosition());
		}

		tmpmediaList.list.clear();

		searchList.updateScrollPosition();
		searchList.setSelectorVisible(true);
		searchList.show();

		cursorJump = MEDIA_PAGE_UNKNOWN;

		// The list is redrawn with its selector visible; with focus still on the input, the
		// selector is hidden again.
		if(curFocus == FOCUS_INPUT){
			focusOnSearchList(false);
		}
	}

	/**
	 * Copies the worker's rows into mediaList before showing them. An empty result shows the
	 * keyword-not-found dialog instead.
	 */
	private void movieListRefresh(){

		showLoading(false);

		Log.d(DEBUG, "-----------TMPMEDIALIST SIZE :" + tmpmediaList.list.size() + "------------------------------------");

		if (tmpmediaList.list.size() != 0) {
			if (mediaList.size() > 0) {
				mediaList.clear();
			}
			for (int i = 0; i < tmpmediaList.list.size(); i++) {

				Map<String, Object> movieNode = tmpmediaList.list.get(i);
				mediaList.add(movieNode);
			}

			searchListShow();
		}
		else{
			showErrDialog(true, getString(R.string.cant_find_keyword));
		}
	}

	/**
	 * 显示或隐藏 "正在加载..."窗口
	 * 
	 * @param show
	 */
	public void showLoading(boolean show) {


        // Hiding stops and drops the progress bar, so the next show builds a fresh one with its
        // back-key listener.
        if (show == false) {
            if (proBar != null) {
                proBar.myStop();
                proBar.dismiss();
                proBar = null;
            }
        }
        else {
            if (proBar == null) {
                proBar = new ProcessBar(this);
                proBar.setOnItemClickListener(new ProcessBar.OnItemClickListener() {
                    @Override
                    public void onItemClick(int keyCode, KeyEvent event) {
                        // Back during loading cancels the search worker, so its result is not
                        // posted to the screen.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                        	stopLoadThread();
                            proBar.dismiss();

                        }
                    }
                });
            }
            proBar.myStart();
            proBar.show();
        }
	}

	protected void showErrDialog(boolean show) {
        showErrDialog(show, null);
    }

	private void showErrDialog(boolean show, String text) {

        Log.i(DEBUG, "showErrDialog: " + show);
        if(!show) {
            if(errDialog != null) {
                errDialog.dismiss();
                errDialog = null;
            }
        } else {
            // There is only one error dialog at a time. Its text is set when it is created. Once
            // it is shown, it closes itself after 5000 ms through MSG_ERR_DIALOG_TIMEOUT; a key
            // that closes it drops it, so the next error gets a dialog with its own text.
            if(errDialog == null) {
                errDialog = new ErrorDialog(this, text);
                mHandler.removeMessages(MSG_ERR_DIALOG_TIMEOUT);
                errDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        mHandler.sendEmptyMessageDelayed(MSG_ERR_DIALOG_TIMEOUT, 5000L);
                    }
                });
                errDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (event.getAction() != KeyEvent.ACTION_DOWN) return true;

                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                            case KeyEvent.KEYCODE_BACK:
                            case KeyEvent.KEYCODE_MENU:
                                errDialog.dismiss();
                                errDialog = null;
                        }
                        return true;
                    }
                });
            }
            errDialog.show();
        }
    }

    /**
     * Only marks the worker as cancelled; the thread keeps running but checks the flag before
     * posting.
     */
    private void stopLoadThread(){
    	if(loadThread != null){
    		loadThread.cancelThread();
    		loadThread = null;
    	}
    }
    /**
     * Created on the UI thread with the activity, so every case below runs there and may touch
     * views.
     */
    private Handler mHandler = new Handler(){

    	@Override
    	public void handleMessage(Message msg) {

    		int what = msg.what;
    		switch (what) {
			case MSG_SUCCESS_GET_MEDIA:
			{
				// The requested page becomes the current page only now that its block has arrived.
				musicListInfo.setCurPage(musicListInfo.getSearchPage());
				showLoading(false);
				stopLoadThread();
				movieListRefresh();
			}
				break;

			case MSG_ERR_NET:
			{
				showLoading(false);
				stopLoadThread();
				showErrDialog(true);
				break;
			}

			case MSG_ERR_GET_MEDIA:
			{
				showLoading(false);
				stopLoadThread();
				// With focus still on the input, the list goes back to the history, so center on
				// it fills the input instead of opening the menu.
				if(curFocus == FOCUS_INPUT){
					firstShow();
				}

				showErrDialog(true, getString(R.string.cant_find_keyword));

				break;
			}
			case MSG_SUCCESS_ADD_FAVOR: {

					// msg.obj is the item map captured by addFavorThread; it is added to the
					// favorite list only after the server accepted it.
					PlayerListManager.getFavorList().add((Map<String, Object>) msg.obj);
					stopLoadThread();
					showLoading(false);

			}
				break;
			// Posted from the error dialog's show listener five seconds earlier; the null check
			// covers a dialog already closed by a key.
			case MSG_ERR_DIALOG_TIMEOUT: {
				if(errDialog != null) {
					errDialog.dismiss();
					errDialog = null;
				}
			}
				break;
			default:
				break;
			}

    	}
    };

    	/**
    	 * Only logs; paging, cursor moves and selection are all handled in dispatchKeyEvent.
    	 */
    	AbsPagingList.OnListActionListener<MusicRecord> mSearchListListener = new AbsPagingList.OnListActionListener<MusicRecord>() {

    		@Override
            public void onPageChanged(int turnMode, int currentPageNum, int dstPageNum) {

    		}

    		@Override
    		public void onNothingSelected(AbsPagingList<MusicRecord> list) {
    			Log.v(DEBUG, TAG + " mCatalogListListener onNothingSelected");
    		}

    		@Override
    		public void onItemSelected(AbsPagingList<MusicRecord> list, MusicRecord item, int position,
    				int id) {

    		}

    		@Override
    		public void onItemClick(AbsPagingList<MusicRecord> list, MusicRecord item, int position,
    				int id) {
    			Log.d(DEBUG, "mCatalogListListener onItemClick : " + position);
    		}

    	};

    	/**
    	 * Set by the text watcher while text is being deleted and cleared on the next change.
    	 */
    	private boolean delFlag = false;

    	/**
    	 * Handles key-down keys before the views see them. Keys that are not consumed here still
    	 * go to super, so the list and input do their default moves.
    	 */
    	@Override
    	public boolean dispatchKeyEvent(KeyEvent event) {

    		if (event.getAction() == KeyEvent.ACTION_DOWN) {

    			int keyCode = event.getKeyCode();

    			switch (keyCode) {

				case KeyEvent.KEYCODE_0:
				case KeyEvent.KEYCODE_1:
				case KeyEvent.KEYCODE_2:
				case KeyEvent.KEYCODE_3:
				case KeyEvent.KEYCODE_4:
				case KeyEvent.KEYCODE_5:
				case KeyEvent.KEYCODE_6:
				case KeyEvent.KEYCODE_7:
				case KeyEvent.KEYCODE_8:
				case KeyEvent.KEYCODE_9:
					// A digit from the list moves focus to the input; the key then reaches the
					// input through super.
					if (curFocus == FOCUS_LIST) {

						focusOnInput(true);

					}
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					if (curFocus == FOCUS_INPUT) {
						// Up or down from the input enters the list only if there is history or a
						// result; it is consumed either way.
						if (sRecordNum > 0 || mediaList.size() > 0) {

							focusOnSearchList(true);
						}
						return true;
					} else if (curFocus == FOCUS_LIST) {

						// At row 0 of any block after the first, up fetches the previous block
						// instead of letting the list stop.
						if (musicListInfo.getSearchBlock() > 1) {	//当前焦点不是第一块
							if (searchList.getRealPosition() == 0) {//当前焦点到了块头

								searchListGotoPrevPos();
								searchList.updateScrollPosition();
								return true;
							}
						}
					}
					break;

				case KeyEvent.KEYCODE_DPAD_DOWN:
					if(curFocus == FOCUS_INPUT){
						if(sRecordNum > 0 || mediaList.size() > 0){
							focusOnSearchList(true);
						}
						return true;
					}else if( curFocus == FOCUS_LIST){

						// A full block of 24 rows suggests more may follow, so down on row 23
						// moves on to the next block.
						if (mediaList.size() >= PAGE_COUNT) {	//存在下一块
							if (searchList.getRealPosition() == PAGE_COUNT - 1) { //当前焦点到了块尾

								searchListGotoNextPos();
								return true;
							}
						}
					}

					break;

				case KeyEvent.KEYCODE_DPAD_LEFT:
					// Left and right turn pages only while the list has focus; otherwise the input
					// moves its cursor.
					if(curFocus == FOCUS_LIST){
						searchListGotoPrevPage();
					}
					break;

				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if(curFocus == FOCUS_LIST){
						searchListGotoNextPage();
						searchList.updateScrollPosition();
					}
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:{

					Log.d(getClass().toString(), "searchKey=[" + searchKey + "]");

					if (curFocus == FOCUS_INPUT) {
						if(searchKey.length() > 0){
							// A new search restarts at page 0, so the first block is fetched and
							// the cursor goes to its first row.
							musicListInfo.setCurPage(0);
							musicListInfo.setSearchPage(musicListInfo.getCurPage());
							cursorJump = MEDIA_PAGE_DOWN;
							getSearchData();
						}
						else{
							showErrDialog(true, getString(R.string.need_keyword));
						}
						return true;
					} else if (curFocus == FOCUS_LIST) {
						if(listStyle == LIST_STYLE_STRING){
							int pos = searchList.getRealPosition();
							// The list row position is used directly as the history slot index.
							String keyword = sRecordStr[pos];
							focusOnInput(true);
							input.setText(keyword);
							Editable etext = input.getText();
							int position = etext.length();
							Selection.setSelection(etext, position);

						}
						else if(listStyle == LIST_STYLE_MOVIE){
							showMenu();
						}
					}

					break;
				}
				// Logs the row position and lets the key pass on.
				case 2014: {
					Log.d("keyDebug", "searchList.getRealPosition()=" + searchList.getRealPosition());
					break;
				}
				case KeyEvent.KEYCODE_MENU: {
					if (listStyle == LIST_STYLE_MOVIE) {
						if (curFocus == FOCUS_LIST) {
							showMenu();
						}
					}
					break;
				}

				default:
					break;
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			// Key code 4102 is acted on when released, not when pressed; from the list it returns
			// focus to the input.
			if (event.getKeyCode() == 4102) {
				if (curFocus == FOCUS_LIST) {
					focusOnInput(true);
					return true;
				}
			}
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Passing false only hides the list's selector and leaves curFocus and the input as they are.
	 */
	private void focusOnSearchList(boolean setFocus){
		if(setFocus == true){
			searchList.setFocusable(true);
			searchList.setSelectorVisible(true);

			input.setFocusable(false);
			inputIme.showFocusImg(false);

			curFocus = FOCUS_LIST;

			if(listStyle == LIST_STYLE_STRING){
				helpInfoId = HelpInfoView.FLAG_ONLINE_SEARCH_HISTORY;
			}
			else{
				helpInfoId = HelpInfoView.FLAG_ONLINE_SEARCH_LIST;
			}
			helpBar.setRefresh(helpInfoId);
		}
		else{
			searchList.setFocusable(false);
			searchList.setSelectorVisible(false);
		}
	}

	/**
	 * Passing false does nothing; focus moves away from the input only through
	 * focusOnSearchList(true).
	 */
	private void focusOnInput(boolean setFocus){
		if(setFocus == true){
			input.setFocusable(true);
			input.requestFocus();
			inputIme.showFocusImg(true);

			searchList.setSelectorVisible(false);

			curFocus = FOCUS_INPUT;

			helpInfoId = HelpInfoView.FLAG_ONLINE_SEARCH_INPUT;
			helpBar.setRefresh(helpInfoId);
		}
	}

	/**
	 * Rows 12 to 23 are the block's second page. From there, right fetches the next block unless
	 * this is the last page. For example, curPage 3 of 6 pages sets the search page to 4 and
	 * fetches; curPage 5 shows the last-page notice.
	 */
	private void searchListGotoNextPage(){
		if (searchList.getRealPosition() > PAGE_PER_NUM - 1) {//当前焦点在块的第2页
			if (musicListInfo.getCurPage() >= musicListInfo.getPageCount() - 1) { //当前焦点在块的最后一页

				Toast.makeText(OMp3SearchActivity.this, R.string.notice_already_last_pg, Toast.LENGTH_SHORT).show();
			} else { //当前焦点在块的中间页

				cursorJump = MEDIA_PAGE_DOWN;

				musicListInfo.setSearchPage(musicListInfo.getCurPage() + 1);
				getSearchData();
			}
		} else { //当前焦点在第1页

			searchList.nextPage();
			musicListInfo.setCurPage(musicListInfo.getCurPage() + 1);
		}
	}

	/**
	 * Rows 0 to 11 are the block's first page. From there, left fetches the previous block unless
	 * curPage is 0; otherwise the list turns back within the block.
	 */
	private void searchListGotoPrevPage(){
		if (searchList.getRealPosition() < PAGE_PER_NUM) {//当前焦点在块的第1页
			if (musicListInfo.getCurPage() <= 0) { //当前焦点在块的第一页

				Toast.makeText(OMp3SearchActivity.this, R.string.notice_already_1st_pg, Toast.LENGTH_SHORT).show();
			} else { //当前焦点在块的中间页

				cursorJump = MEDIA_PAGE_UP;
				musicListInfo.setSearchPage(musicListInfo.getCurPage() - 1);
				getSearchData();
			}
		} else { //当前焦点在第2页

			searchList.prevPage();
			musicListInfo.setCurPage(musicListInfo.getCurPage() - 1);

		}
	}

	/**
	 * Inside the block, it only keeps curPage right as the cursor crosses from row 11 to row 12.
	 * At the block's last row, it fetches the next block if one exists.
	 */
	private void searchListGotoNextPos(){
		int pos = searchList.getRealPosition();
		if (pos < musicListInfo.getNumCurBlock() - 1) { 
			//当前焦点不在最后一个位置
			if (++pos == PAGE_PER_NUM) {//进入第2页
				musicListInfo.setCurPage(musicListInfo.getCurPage() + 1);
			}
		}
		else{ 
			//当前焦点在块的结尾
			if (musicListInfo.getCurBlock() < musicListInfo.getBlockCount()) {
				cursorJump = MEDIA_PAGE_DOWN;
				musicListInfo.setSearchPage(musicListInfo.getCurPage() + 1);
				getSearchData();
			}
		}
	}

	/**
	 * The mirror of searchListGotoNextPos: going from row 12 to row 11 lowers curPage, and row 0
	 * of a later block fetches the previous block.
	 */
	private void searchListGotoPrevPos(){
		int pos = searchList.getRealPosition();
		if (pos > 0) { 
			//当前焦点不在块头

			if (--pos == PAGE_PER_NUM - 1) {
				musicListInfo.setCurPage(musicListInfo.getCurPage() - 1);
			}

		}
		else{ 

			if (musicListInfo.getCurBlock() > 1) {
				cursorJump = MEDIA_PAGE_UP;
				musicListInfo.setSearchPage(musicListInfo.getCurPage() - 1);
				getSearchData();
			}
		}
	}

	
	/**
	 * 读取搜索记录
	 */
	private void readData(){

		// Loads recordNum and the eight record keys from the history preferences; missing keys
		// read as 0 and empty strings.
		SharedPreferences userdata;
		userdata = getSharedPreferences(SEARCH_HISTORY_STRING_FILE,
				Context.MODE_PRIVATE);
		userdata.edit();
		sRecordNum = userdata.getInt("recordNum", 0);
		for(int i = 0; i < RECORD_NUM; i++){
			sRecordStr[i] = userdata.getString("record"+i, "");
		}
	}

	/**
	 * 保存搜索记录
	 * @param keyword
	 */
	private void saveData(String keyword){

		// Saves a keyword into the history unless an equal one is stored, then rewrites all eight
		// keys and recordNum in one commit.
		SharedPreferences userdata;
		userdata = getSharedPreferences(SEARCH_HISTORY_STRING_FILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userdata.edit();

		// With no history recorded, the duplicate check is skipped.
		for(int i = 0; i < RECORD_NUM; i++){
			if(sRecordNum == 0){
				break;
			}
			else{
				if(sRecordStr[i].length() > 0){
					if(sRecordStr[i].equals(keyword)){
						return;
					}
				}
			}
		}

		// tail becomes the slot just before the first filled one. It stays 0 if every slot is
		// empty, and becomes -1 if slot 0 is filled.
		int tail = 0;
		for(int i = 0; i < RECORD_NUM; i++){
			if(sRecordStr[i].length() > 0){
				tail = i - 1;
				break;
			}
		}

		// For example, history ["b","a",""...] gives tail -1: the slots shift to ["k","b","a",...]
		// and whatever was in slot 7 is dropped.
		if(tail < 0){

			for(int i = RECORD_NUM - 1; i > 0; i--){
				sRecordStr[i] = sRecordStr[i - 1];
			}
			sRecordStr[0] = keyword;
		}
		else{
			sRecordStr[tail] = keyword;
		}



		// cnt ends as one past the highest filled slot; for the example above it is 3.
		int cnt = 0;
		for(int i = 0; i < RECORD_NUM; i++){

			if(sRecordStr[i].length() > 0){
				cnt = i + 1;
			}
			editor.putString("record"+i, sRecordStr[i]);
		}
		editor.putInt("recordNum", cnt);
		editor.commit();

		sRecordNum = cnt;
	}

	/**
	 * 搜索线程
	 */
	private class getDataThread extends Thread {

		/**
		 * Set from the UI thread by cancelThread and read by run; both accessors hold the thread's
		 * lock.
		 */
		private boolean isCancel = false;
		public synchronized void cancelThread() {
			isCancel = true;
		}

		public synchronized boolean getIsCancel() {
			return isCancel;
		}

		public void run() {
			GetListFromHttp.ListFromHttp ret = null;

			// A failed reachability check of the service host posts the network error instead of
			// searching.
			if (!isConnected(getHostFromUrl(URL))) {
				if(!isCancel)
					mHandler.obtainMessage(MSG_ERR_NET).sendToTarget();

			} else {
				try {

					// Fetches the block for the requested search page of the current keyword.
					ret = getList.getSearchMediaList(searchKey, musicListInfo.getSearchBlock());

				} catch (Exception e) {

					e.printStackTrace();
					if(!isCancel)
						mHandler.obtainMessage(MSG_ERR_GET_MEDIA)
						.sendToTarget();
				}

				if (ret != null && ret.list != null && ret.list.size() > 0) {
					// A cancelled thread leaves the shared result alone; the check and the write
					// hold the lock that cancelThread takes.
					synchronized (this) {
						if (!isCancel) {
							tmpmediaList = ret;
							mHandler.obtainMessage(MSG_SUCCESS_GET_MEDIA)
							.sendToTarget();
						}
					}
				} else {
					// No rows or a failed fetch post the not-found message; after an exception
					// that message can be posted twice.
					if (!getIsCancel()) {
						mHandler.obtainMessage(MSG_ERR_GET_MEDIA)
						.sendToTarget();
					}
				}
			}
		}
	}

	/**
	 * Returns true only when a GET on the address answers 200; any exception or other status
	 * returns false. The connect attempt waits at most 5000 ms.
	 */
	private boolean isConnected(String urlstr){

		HttpURLConnection conn = null;

		try {
			URL url = new URL(urlstr);

			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			int res = conn.getResponseCode();
			if(HttpURLConnection.HTTP_OK == res){
				conn.disconnect();
				return true;
			}
			conn.disconnect();
		} catch (Exception e) {
			if (conn != null)
				conn.disconnect();
		}
		return false;
	}
	private String getHostFromUrl(String url){
		return url.substring(0, url.indexOf("/", 8) + 1);
	}
	/**
	 * 弹出列表选项菜单
	 */
	private void showMenu() {
	   // The help bar shows up and down hints while the menu is open; the menu's dismiss listener
	   // restores the previous hint.
	   showDialog(DIALOG_MENU);
	   helpBar.setRefresh(HelpInfoView.FLAG_COMMON_UD);
	}
	
	/**
	 * Called once per dialog id by showDialog; the menu dialog is then kept and shown again on
	 * later calls.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog = null;
		switch (id) {
		case DIALOG_MENU: {
			dialog = new PopupMenuDialog(this);
			CascadingMenu menu = new CascadingMenu(this, R.xml.search_list_menu);
			PopupMenuDialog popupMenuDialog = (PopupMenuDialog) dialog;
			popupMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					helpBar.setRefresh(helpInfoId);
				}
			});
			popupMenuDialog.setMenu(menu);

			popupMenuDialog.setOnListActionListener(mMenuListener);
			break;
		}

		default:
			break;
		}
		return dialog;
	}

	private AbsPagingList.OnListActionListener<CascadingMenu.MenuItem> mMenuListener = new AbsPagingList.OnListActionListener<CascadingMenu.MenuItem>() {
		

		@Override
		public void onPageChanged(int turnMode, int currentPageNum,int dstPageNum) {

		}

		@Override
		public void onNothingSelected(AbsPagingList<CascadingMenu.MenuItem> list) {

		}

		@Override
		public void onItemSelected(AbsPagingList<CascadingMenu.MenuItem> list, CascadingMenu.MenuItem item,
				int position, int id) {
			
			switch (id) {
			case R.id.msel_menu_addfavor:
				break;
			case R.id.msel_menu_addnplay:
				break;
			case R.id.msel_menu_add:
				break;
			case R.id.msel_menu_gotoplayer:
				break;
			default:
		
			}
			
		}

		@Override
		public void onItemClick(AbsPagingList<CascadingMenu.MenuItem> list, CascadingMenu.MenuItem item,
				int position, int id) {
			
			// Each action uses the result row under the list cursor; the menu is dismissed after
			// any item.
			switch (id) {
			case R.id.msel_menu_addnplay:
				if (mediaList.size() > 0) {
					handleAddnPlay();
				}
				break;
			case R.id.msel_menu_add:
				if (mediaList.size() > 0) {
					handleAddOne();
				}
				break;
			case R.id.msel_menu_addfavor:
				if (searchList.getItemsCount() > 0) {
					// Adding waits until the background favorite fetch has succeeded, since the
					// duplicate check relies on that list.
					if (!getFavorReady) {
						showErrDialog(true,getString(R.string.cant_get_data_yet));
						break;
					}
						if (PlayerListManager.checkFavorDuplicate(musicListInfo.getCurItem(searchList.getRealPosition()))) {
							showErrDialog(true,getString(R.string.music_already_in_favor));
						}else {
							
							// The favorite list holds at most 84 entries; at that size the
							// list-full dialog is shown instead of starting the add.
							if (PlayerListManager.getFavorList().size() < 84) {
								showLoading(true);
								addThread = new addFavorThread();
								addThread.start();
							}
							else{
								showErrDialog(true,getString(R.string.favor_list_full));
							}
						}
					
				}
				break;
			case R.id.msel_menu_gotoplayer:
				handleGotoPlayer();
				break;
			default:
		
			}
			dismissDialog(DIALOG_MENU);
		}
	};

	
	/**
	 * 添加列表并播放
	 */
	private void handleAddnPlay() {
		// Sends the selected result, as a one-item list, to the player activity and marks the
		// entry as coming from the online list.
		Intent playerIntent = new Intent();
		Bundle bandle = new Bundle();
		bandle.putInt(CommonFunction.KEYWORD_ENTRY, CommonFunction.ENTRY_OLLIST);
		ArrayList<Map<String, Object>> lst = new ArrayList<Map<String, Object>>();
		lst.add(musicListInfo.getList().get(searchList.getRealPosition()));
		playerIntent.putExtra(CommonFunction.KEYWORD_MUSICLIST, lst);
		playerIntent.putExtras(bandle);
		 // On SDK level 8 the player is named by an explicit component; on other levels it is
		 // found by action.
		 if(Build.VERSION.SDK.equals("8")){ //针对android 2.2版本 
		       ComponentName comp = new ComponentName("com.syvovio.olmusic", "com.syvovio.olmusic.OMPlayerActivity");   
		       playerIntent.setComponent(comp);   	
		       playerIntent.setAction(Intent.ACTION_VIEW);   
		    }else{   //针对 android 2.3及以上版本
		    	playerIntent.setAction(CommonFunction.ACTION_CALL_CHMUSICPLAYER);
		    }
		playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(playerIntent);
	}

	
	/**
	 * 添加一首到列表
	 */
	private void handleAddOne() {
		// Adds the result under the cursor to the default play list; the -1 is passed through as
		// given.
		PlayerListManager plManager = new PlayerListManager(this);
		ArrayList< Map<String, Object>> musicRecordList = musicListInfo.getList();
		plManager.addOneItemToDefList(musicRecordList.get(searchList.getRealPosition())
				, -1);
	}

	/**
	 * 进入音乐播放切换页
	 */
	private void handleGotoPlayer() {

		// Shows an error when the play list is empty. Otherwise the player is started only when
		// the SDK string equals 15.
		PlayerListManager plManager = new PlayerListManager(this);
		plManager.setActiveSelector(0);
		if (plManager.isEmptyList()) {
			showErrDialog(true, getString(R.string.player_is_empty));

		} else {
			Intent playerIntent = new Intent();
			Bundle bandle = new Bundle();
			bandle.putInt(CommonFunction.KEYWORD_ENTRY, CommonFunction.ENTRY_DIRECT);
			playerIntent.putExtras(bandle);

			if(Build.VERSION.SDK.equals("15")){ //针对 API 15
		    	playerIntent.setAction(CommonFunction.ACTION_CALL_CHMUSICPLAYER);
				playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(playerIntent);
		    }
		}
	}
	
	private static final String SEARCH_HISTORY_STRING_FILE = "searchHistoryString";
	/**
	 * The number of history slots; readData, saveData and firstShow all loop over this many.
	 */
	private static final int RECORD_NUM = 8;

	/**
	 * Written by getFavorThread and read on the UI thread by the add-to-favorites item.
	 */
	private boolean getFavorReady = false;//默认没有获取喜爱列表数据
	private getFavorThread loadFavorThread = null;

	/**
	 * 获取收藏夹信息
	 */
	private void getFavorList(){

		loadFavorThread = new getFavorThread();
		loadFavorThread.start();
	}

	/**
	 * The flag is cleared at the start and set only when the favorite list comes back non-null; an
	 * exception leaves it false.
	 */
	private class getFavorThread extends Thread{

		private boolean isCancel = false;

		public synchronized void cancelThread() {
			isCancel = true;
			mHandler.obtainMessage(MSG_CANCEL_GETDATA).sendToTarget(); 
		}

		public synchronized boolean getIsCancel() {
			return isCancel;
		}

		public void run(){
			GetListFromHttp.ListFromHttp ret = null;
			
			getFavorReady = false;
			try {
				ret = getList.getMp3ListByFavor();

			} catch (Exception e) {
				e.printStackTrace();
			}
			if(null != ret && null != ret.list ){
				getFavorReady = true;
			}
		}
	}

	private addFavorThread addThread = null;
	/**
	 * Sends the captured item to the server and reports back through mHandler.
	 */
	private class addFavorThread extends Thread {

		private boolean isCancel = false;
		// Taken on the UI thread when the add starts, so a later cursor move changes nothing.
		private final Map<String, Object> item = musicListInfo.getCurItem(searchList.getRealPosition());

		public synchronized void cancelThread() {
			isCancel = true;
			mHandler.obtainMessage(MSG_CANCEL_GETDATA).sendToTarget(); 
		}

		public synchronized boolean getIsCancel() {
			return isCancel;
		}

		public void run(){
			//返回 0 表示添加成功
			int ret = -1;
			
			try {
				ret = getList.addMp3ToFavor(item);

			} catch (Exception e) {
				e.printStackTrace();
				mHandler.obtainMessage(MSG_ERR_NET)
				.sendToTarget(); 
				return;
			}
			// A return value of 0 means the add succeeded. Any other value posts MSG_ERR_NET,
			// the plain error dialog.
			if (0 == ret) {

				mHandler.obtainMessage(MSG_SUCCESS_ADD_FAVOR, item).sendToTarget(); 
			} else {
				mHandler.obtainMessage(MSG_ERR_NET).sendToTarget(); 
			}

		}
	}
	/**
	 * Calls the default handling only; the screen keeps its state and views across the change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) { 
		super.onConfigurationChanged(newConfig);
	}
}
