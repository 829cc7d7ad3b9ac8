/*
 * Runs a two-pane online music browser: a left catalog list of top-level entries and a right grid
 * that shows either the sub-catalog of the chosen entry or a paged list of singers fetched over
 * HTTP. The panes are ordinary views, but around each focus change or enter/exit they are
 * snapshotted into bitmaps and handed to a GL view, whose animation-end callbacks come back as
 * handler messages that set mCurrentFocus and clear isAnimRun. Loads run on worker threads that
 * fill tmpmediaList and post success or error messages; the handler copies the result into
 * mediaList or subCatalog and redraws. movieListInfo tracks the server search page and is saved
 * before every page move, so a failed or cancelled load can restore it. Keys are swallowed until
 * the enter animation has ended and while any animation runs.
 */
package com.syvovio.olmusicepg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.olmusicepg.model.CatalogDataAdapter;
import com.syvovio.olmusicepg.model.CatalogTypeAdapter;
import com.syvovio.olmusicepg.opengl.renderSystem.GLMMPView;
import com.syvovio.olmusicepg.util.AbsPaging.OnPageChangedListener;
import com.syvovio.olmusicepg.util.AnimationMaker;
import com.syvovio.olmusicepg.util.CacheMap;
import com.syvovio.olmusicepg.util.GetListFromHttp;
import com.syvovio.olmusicepg.util.PlayerListManager;
import com.syvovio.olmusicepg.widget.AbsPagingList;
import com.syvovio.olmusicepg.widget.CascadingMenu;
import com.syvovio.olmusicepg.widget.CatalogList;
import com.syvovio.olmusicepg.widget.CustomScrollBar;
import com.syvovio.olmusicepg.widget.EpgSingerList;
import com.syvovio.olmusicepg.widget.ErrorDialog;
import com.syvovio.olmusicepg.widget.PageJump;
import com.syvovio.olmusicepg.widget.PopupMenuDialog;
import com.syvovio.olmusicepg.widget.ProcessBar;
import com.syvovio.system.helpinfo.HelpInfoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OMusicEpgActivity extends BaseFilesListActivity implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Log tag used by log() and a few direct Log calls.
     */
    private static final String DEBUG = "OMusicEpgActivity";
    
    /**
     * SharedPreferences file that saveUserData and readUserData use for the last main and sub ids.
     */
    private static final String USER_DATA_FILE = "onlineUserData";
    
    private static String NAMESPACE = null;
    /**
     * Assigned in onCreate and read by both loader threads, which pass only its host to the
     * connectivity check before fetching.
     */
    private static  String URL = null;
    private static  String METHOD_NAME = null;
    private static  String SOAP_ACTION = null;
    private static  String requestString = null;
    
    // 各个按钮的预定义ID
    public static final int BUTTON_HEAD = 0;
    /**
     * BUTTON_HEAD is also used as the index of the header slot in the GL left column.
     */
    public static final int BUTTON_TAIL = 7;
    public static final int BUTTON_NUM = 8;

    /**
     * Which content the right grid holds; stored in movieListInfo and checked by the selection,
     * click, scroll bar and paging code to decide whether subCatalogInfo or movieListInfo owns the
     * position.
     */
    private static final int STYLE_CATALOG = 0;
    private static final int STYLE_MOVIELIST = 1;
    
    /**
     * Items per server search page. With MOVIE_NUM_PER_PAGE of 12, one search page fills exactly
     * two grid pages, which is why page numbers elsewhere are derived as grid page plus 2 times
     * (search page minus 1).
     */
    public static final int PAGE_COUNT = 24;
    private static final int MOVIE_NUM_PER_PAGE = 12;    
    /**
     * MAIN_SINGER_ID is compared with a main-catalog position in setUserPrevPos to decide whether
     * the intent's singer list or a sub-catalog is shown first.
     */
    private static final int MAIN_RANDOM_ID = 0;
    private static final int MAIN_CLASS_ID = 1;
    private static final int MAIN_BOARD_ID = 2;
    private static final int MAIN_SINGER_ID = 3;
    
    /** 中间页数不变 */
    public static final int MEDIA_PAGE_UNKNOWN = 0;
    /** 中间页数向下翻页 */
    public static final int MEDIA_PAGE_DOWN = 1;
    /** 中间页数向上翻页 */
    public static final int MEDIA_PAGE_UP = -1;
    /** 中间页数向下翻两页*/
    public static final int MEDIA_PAGE_DOWN_TWO = 2;
    
    /**
     * Shared by mCurrentFocus, which holds the settled pane, and curFocus, which holds the pane a
     * transition is heading to.
     */
    private static final int FOCUS_LEFT = 0;
    private static final int FOCUS_RIGHT = 1;
    
    /**
     * These message codes share mHandler with the ON_* animation codes, so the two groups must
     * keep distinct values.
     */
    private static final int MSG_CANCEL_GETDATA = 109;
    private static final int MSG_KEY_TIMEOUT = 200;
    private static final int MSG_ERR_DIALOG_TIMEOUT = 201;
    
    /** 获取数据失败 */
    private static final int MSG_ERR_GET_MEDIA = 107;
    /** 获取电影列表数据成功 */
    private static final int MSG_SUCCESS_GET_MEDIA = 103;
    /**
     * The handler has no case for the main-catalog, content-count or dialog-exit codes; such
     * messages fall through to the default branch.
     */
    private static final int MSG_SUCCESS_GET_MAIN_CATALOG = 101;
    private static final int MSG_ERR_GET_MAIN_CATALOG = 105;
    private static final int MSG_SUCCESS_GET_SUB_CATALOG = 102;
    private static final int MSG_ERR_GET_SUB_CATALOG = 106;
    private static final int MSG_ERR_CONTENTNUM = 108;
    private static final int MSG_ERR_NET = 104;   
    private static final int MSG_SUCCESS = 100;
    private static final int MSG_ERR_DIALOG_EXIT = 110;


    /**
     * catalogList is the left pane of main entries; epgSingerList is the right grid of sub-catalog
     * entries or singers.
     */
    private CatalogList catalogList;
    private EpgSingerList epgSingerList;
    private HelpInfoView vOperationTip;
    /**
     * The help-tip flag for the current focus; kept so it can be restored after the menu or
     * page-jump mode changes the tip.
     */
    private int helpInfoId;
    private LinearLayout vEmptyTip;
    private ImageView vHeaderIcon;
    private TextView vHeaderText;
    private TextView vFileInfo;
    private TextView vDevicesListPageNum;
    private ImageView vDevicesListPageImage;
    private View vHeader;
    private View vDevicesListPage;
    private CustomScrollBar mScrollBar;

    /**
     * Keys into mCache for the GL textures: header, page indicator, left rows (D followed by the
     * row index 0 to 7) and the right page.
     */
    private static final String DEVICES_LIST_HEADER_CACHE_KEY = "H";
    private static final String DEVICES_LIST_PAGE_CACHE_KEY = "P";
    private static final String DEVICE_ITEM_CACHE_KEY = "D";
    private static final String FILES_LIST_CACHE_KEY = "F";
    
    /**
     * Chooses whether the empty tip or the grid is shown and snapshotted for the right pane.
     */
    private boolean mListIsEmpty;
    /**
     * Set while a GL transition or grid paging animation runs, so focus-dependent code such as the
     * grid's onPageChanged does nothing until an end message restores LEFT or RIGHT.
     */
    private static final int FOCUS_NOTHING = -1;
    /**
     * Starts at 0, which is FOCUS_LEFT, and is set to LEFT or RIGHT only by the handler once an
     * animation ends.
     */
    private int mCurrentFocus;

    /**
     * Rows per left page. The GL left column uses slot 0 for the header, slots 1 to 8 for the rows
     * and slot 9 for the page indicator.
     */
    private static final int DEVICES_LIST_SIZE = 8;
    /**
     * Animation-end codes posted by the GL view listener; handled in mHandler on the UI thread.
     */
    private static final int ON_ENTER_ANIM_END = 0;
    private static final int ON_EXIT_ANIM_END = 1;
    private static final int ON_FOCUS_LEFT_ANIM_END = 2;
    private static final int ON_FOCUS_RIGHT_ANIM_END = 3;
    private static final int ON_TURN_LEFT_ANIM_END = 4;
    private static final int ON_TURN_RIGHT_ANIM_END = 5;
    private static final int ON_TURN_RIGHT_PROGRESSING = 6;
    private static final int ON_ANIM_INIT_END = 7;
    private static final int ON_SHOW_STATUS = 8;
    private static final int ON_PAGING_ANIM_END =9;

    /**
     * Configured in initViews but not read by any drawing method here.
     */
    private Paint mPaint;
    
    /**
     * Size of the right-page texture that drawFilesListBg and drawFilesListTexture draw into.
     */
    private int mFilesListW = 835;
    private int mFilesListH = 541;

    /**
     * True from the end of the enter animation until onExit; until then keys are swallowed and the
     * scroll bar stays hidden.
     */
    private boolean mEnterExitAnimEnd = false;
    private boolean mOnExitFinishActivity = false;

    /**
     * True until initWindow has placed the initial lists; movieListShow skips cache invalidation
     * while it is set because mCache is not created yet at that point.
     */
    private boolean firstRun = true;
    /**
     * Tracks whether the loading bar is shown; written only by showLoading.
     */
    private boolean isDataLoading = true;

	/**
	 * Each main-catalog map carries id, type, title and subclassnum strings; subCatalog holds one
	 * list per main position; mediaList holds the current search page of singers; tmpmediaList is
	 * filled by the worker threads and drained by the refresh methods.
	 */
	ArrayList<Map<String, Object>> mainCatalog = null;
	ArrayList<ArrayList<Map<String, Object>>> subCatalog = null;
	ArrayList<Map<String, Object>> mediaList = null;
	ArrayList<Map<String, Object>> tmpmediaList = null;

	/**
	 * mainCatalogInfo keeps the left selection; subCatalogInfo the sub-catalog selection;
	 * movieListInfo the singer selection, style, parent id and search paging with a saved copy for
	 * undo.
	 */
	private CatalogControl mainCatalogInfo;
	private CatalogControl subCatalogInfo;
	private MedialistControl movieListInfo;


    /**
     * Texture cache keyed by the *_CACHE_KEY strings; an entry is removed whenever the view behind
     * it changes so the next snapshot rebuilds it.
     */
    private CacheMap<Bitmap> mCache;
    private Bitmap mScrollBarThumb;
    private Bitmap mScrollBarThumbTexture;
    private Canvas mCanvas;
    /**
     * The single right-page bitmap that drawFilesListBg and drawFilesListTexture redraw on every
     * call; the cached F entry points at this same object.
     */
    private Bitmap mFilesListTexture;
    /**
     * Plain row background used for empty left slots and as the base of every row texture.
     */
    private Bitmap mDeviceItemBg;
    private Bitmap mFilesListBg;
    
    /**
     * mainID and subID come from the intent, change as entries are chosen and are written to
     * preferences by saveUserData; preMainID and preSubID are only filled by readUserData.
     */
    private int mainID = -1;
	private int subID = -1;
	private int preMainID = -1;
	private int preSubID = -1;

    private Animation mPageOutAnim;
    private Animation mPageInAnim;
	
	/**
	 * At most one of each loader is kept; starting a new one cancels the old one first.
	 */
	private getDataThread loadThread = null;
	private getSubCatalogThread loadSubCatalogThread = null;
	/**
	 * Loading bar and error dialog are created lazily and set back to null when dismissed, so null
	 * means not shown.
	 */
	private ProcessBar proBar = null;
	private ErrorDialog errDialog = null;
	
	/**
	 * While true, dispatchKeyEvent consumes every key without acting on it.
	 */
	private boolean isAnimRun =false;

	/**
	 * Restarted on every left selection; fires MSG_KEY_TIMEOUT 2 s after the last one.
	 */
	private Timer timer = null;

    private PageJump vPageJump = null;
	/**
	 * True while digits are being typed into vPageJump; BACK, CENTER and DEL then go to the page
	 * jump instead of the lists.
	 */
	private boolean isPageJump = false;
	
	/**
	 * Set at the start of a focus change, before the animation ends; loads use it to decide which
	 * pane gets focus when they finish.
	 */
	private int curFocus = FOCUS_LEFT;
	
	private CommonFunction comFunc = null;
    private GetListFromHttp httpFunc = null;
	
	/**
	 * Keeps randomListEnter from starting the random-list screen twice; cleared in onResume.
	 */
	private boolean hasStartedAnotherActivity = false;

    private Bitmap mTranslucent;
    
    private UserStatus us;

    private GLMMPView v3DView;
    /**
     * Set when the GL view reports init end; onResume uses it so onEnter is never called before
     * the GL view is ready.
     */
    private boolean isGLSurfaceViewInitEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        // Logs the installed version; a missing package only prints the stack trace and start-up
        // continues.
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo pi = pm.getPackageInfo("com.syvovio.olmusicepg", 0);
            log("onCreate, version=" + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    	super.onCreate(savedInstanceState);
    	// The layout must be set before findViews looks up the panes.
    	setContentView(R.layout.main);
    	us = new UserStatus(this);
    	
    	// Both helpers take the activity as context and must exist before any load thread starts,
    	// since the threads call them.
    	comFunc = new CommonFunction(this);
        httpFunc = new GetListFromHttp(this);
        
	    mainCatalogInfo = new CatalogControl();
	    subCatalogInfo = new CatalogControl();
	    movieListInfo = new MedialistControl();


	    // A medialist extra means the caller already fetched the first singer page for parentid,
	    // so search paging starts at page 1 with the passed count and page total; otherwise an
	    // empty list with parent -1 forces a fetch on first entry.
	    Bundle bundle = getIntent().getExtras();
	    mainID = bundle.getInt("mainID");
	    subID = bundle.getInt("subID");
	    int mySearchID = bundle.getInt("parentid");
	    int contentnum = bundle.getInt("contentnum");
	    int searchAllPage = bundle.getInt("searchallpage");

	    mainCatalog = (ArrayList)bundle.get("maincatalog");
	    subCatalog = (ArrayList<ArrayList<Map<String, Object>>>)bundle.get("subcatalog");
	    mediaList = (ArrayList)bundle.get("medialist");

	    if (mediaList != null) {
	        movieListInfo.setParentID(mySearchID);
	        movieListInfo.setContentnum(contentnum);
	        movieListInfo.setSearchCurPage(1);
	        movieListInfo.setSearchAllPage(searchAllPage);
	    } else {
	        mediaList = new ArrayList<Map<String, Object>>();
	        movieListInfo.setParentID(-1);
	        movieListInfo.setContentnum(0);
	        movieListInfo.setSearchCurPage(1);
	        movieListInfo.setSearchAllPage(0);
	    }

		URL = "http://music.service.example/music/Service.asmx?wsdl"; 

	    // Order matters: findViews must run before mainCatalogSetPage writes the page text, and
	    // initWindow fills the lists before initViews creates mCache, which only works because
	    // firstRun is still true so movieListShow leaves the cache alone.
	    findViews();
	    mainCatalogSetPage(0);
	    initWindow();
        initViews();
        
        // The GL view is created last; its onInitEnd callback posts ON_ANIM_INIT_END, which is
        // what finally calls onEnter.
        isGLSurfaceViewInitEnd = false;
        initGLSurfaceView();

    }

    private void log(String msg) {
        Log.d(DEBUG, msg);
    }

    
    @Override
    protected void findViews() {
    	// The left list holds the main catalog and the right one the sub-catalog or singer grid.
    	catalogList = (CatalogList)findViewById(R.id.devices_list);
        epgSingerList = (EpgSingerList)findViewById(R.id.files_list);
        vOperationTip = (HelpInfoView)findViewById(R.id.operation_tip);
	    // Start with the left-focus help flag, matching mCurrentFocus starting at FOCUS_LEFT.
	    helpInfoId = HelpInfoView.FLAG_ONLINE_MUSIC_HOME_FOCUS_ON_LEFT;
	    vOperationTip.setRefresh(helpInfoId);
        
        vEmptyTip = (LinearLayout)findViewById(android.R.id.empty);
        vFileInfo = (TextView)findViewById(R.id.file_info);
        vHeader = findViewById(R.id.header);
        vHeaderIcon = (ImageView)findViewById(R.id.header_icon);
        
	    // setHeaderIcon needs vHeaderIcon, so it runs right after that lookup.
	    setHeaderIcon();
        vHeaderText = (TextView)findViewById(R.id.header_text);
        vHeaderText.setText(getPlatformShowText());
        vDevicesListPage = findViewById(R.id.devices_list_page);
        vDevicesListPageNum = (TextView)findViewById(R.id.devices_list_page_num);
        vDevicesListPageImage = (ImageView)findViewById(R.id.devices_list_page_image);
        mScrollBar = (CustomScrollBar)findViewById(R.id.files_scrollbar);
        vPageJump = (PageJump)findViewById(R.id.epgpagejump);
        
    }

    protected void initViews() {

        comFunc = new CommonFunction(this);
        
        // Every overlay starts hidden; only the GL textures are visible until the enter animation
        // ends.
        vOperationTip.setVisibility(View.INVISIBLE);
        vPageJump.setVisibility(View.INVISIBLE);
        mScrollBar.setVisibility(View.INVISIBLE);
        // Drawing caches are enabled so getDrawingCache can snapshot the grid, header and page
        // indicator into GL textures.
        epgSingerList.setDrawingCacheEnabled(true);
        epgSingerList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        catalogList.setOnListActionListener(mCatalogListListener);
        epgSingerList.setOnListActionListener(mEpgSingerListListener);
        
        // Both panes are dismissed so only their textures show during the enter animation.
        catalogList.dismiss();

        epgSingerList.dismiss();

        vHeader.setDrawingCacheEnabled(true);
        vDevicesListPage.setDrawingCacheEnabled(true);
        // Clicking the empty tip while the right pane has focus moves focus back to the left list.
        vEmptyTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (mCurrentFocus == FOCUS_RIGHT) {
                    onCatalogListFocused();

                }
            }
        });
        vEmptyTip.setVisibility(View.INVISIBLE);

        vFileInfo.setVisibility(View.INVISIBLE);

        vHeader.setVisibility(View.INVISIBLE);
        vDevicesListPage.setVisibility(View.INVISIBLE);
        mScrollBar.setVisibility(View.INVISIBLE);
        
        // One canvas is re-targeted by drawFilesListBg, drawDeviceItemTexture and
        // drawFilesListTexture; each call sets its own bitmap first.
        mCanvas = new Canvas();
        mPaint = new Paint();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16);
        mPaint.setAntiAlias(true);
        mCache = new CacheMap<Bitmap>(12);
        Resources res = getResources();
        mDeviceItemBg = ((BitmapDrawable) res.getDrawable(R.drawable.device_item_bg)).getBitmap();
        mFilesListBg = ((BitmapDrawable) res.getDrawable(R.drawable.file_list_front_bg)).getBitmap();
        // Must exist before drawFilesListBg, which draws into it.
        mFilesListTexture = Bitmap.createBitmap(mFilesListW, mFilesListH, Bitmap.Config.ARGB_8888);
        // Scales the background into mFilesListTexture, then copies it so later redraws of that
        // texture do not change mFilesListBg. On a second OutOfMemoryError the copy is skipped and
        // mFilesListBg still refers to the shared texture.
        mFilesListBg = drawFilesListBg(mFilesListBg);
        try {
            mFilesListBg = Bitmap.createBitmap(mFilesListBg);
        } catch (OutOfMemoryError error) {
            System.gc();
            try {
                mFilesListBg = Bitmap.createBitmap(mFilesListBg);
            } catch (OutOfMemoryError err) {
                Log.e("DDDD", "OutOfMemoryError", err);
            }
        }
        
        mScrollBarThumb = ((BitmapDrawable) res.getDrawable(R.drawable.scrollbarthumb)).getBitmap();
        // Blank thumb-sized bitmap, recycled in onDestroy.
        mScrollBarThumbTexture = Bitmap.createBitmap(mScrollBarThumb.getWidth(), mScrollBarThumb.getHeight(), Bitmap.Config.ARGB_8888);
        mTranslucent = ((BitmapDrawable) res.getDrawable(R.drawable.transparent)).getBitmap();
    }
    /**
     * Renders a view into a new bitmap sized from its layout params, which must hold exact pixel
     * sizes; createBitmap throws on a zero or negative width or height.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width, v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
        v.draw(c);
        return b;
    } 
    /**
     * Wraps each GL animation callback into an empty handler message so the focus and texture work
     * runs on the UI thread. Index 0 places the GL view first among the container's children, so
     * it is drawn behind the rest.
     */
    private void initGLSurfaceView() {
        v3DView = new GLMMPView(this, new GLMMPView.OnAnimationEndListener() {

            @Override
            public void onEnterAnimEnd() {
                mHandler.sendEmptyMessage(ON_ENTER_ANIM_END);
            }

            @Override
            public void onExitAnimEnd() {
                mHandler.sendEmptyMessage(ON_EXIT_ANIM_END);
            }

            @Override
            public void onLeftTurnAnimEnd() {
                mHandler.sendEmptyMessage(ON_TURN_LEFT_ANIM_END);
            }

            @Override
            public void onRightTurnAnimEnd() {
                mHandler.sendEmptyMessage(ON_TURN_RIGHT_ANIM_END);
            }

            @Override
            public void onFocusLeftAnimationEnd() {
                mHandler.sendEmptyMessage(ON_FOCUS_LEFT_ANIM_END);
            }

            @Override
            public void onFocusRightAnimationEnd() {
                mHandler.sendEmptyMessage(ON_FOCUS_RIGHT_ANIM_END);
            }

            @Override
            public void onRightTurnProgressing() {
                mHandler.sendEmptyMessage(ON_TURN_RIGHT_PROGRESSING);
            }

            @Override
            public void onInitEnd() {
                mHandler.sendEmptyMessage(ON_ANIM_INIT_END);
            }

        });

        ((ViewGroup) findViewById(R.id.container)).addView(v3DView, 0);
        
    }
    
    /**
     * Moves focus from the right pane to the left: snapshots the right pane, starts the GL
     * focus-left animation and sets FOCUS_NOTHING until ON_FOCUS_LEFT_ANIM_END sets FOCUS_LEFT.
     * curFocus changes at once. Does nothing unless the right pane has settled focus.
     */
    private void onCatalogListFocused() {
        if (mCurrentFocus == FOCUS_RIGHT) {
            isAnimRun = true;
            refreshEpgSingerListTexture(false);
            v3DView.onFocusLeft();
            mCurrentFocus = FOCUS_NOTHING;
            refreshScrollBarTexture();
            helpInfoId = HelpInfoView.FLAG_ONLINE_HOME_FOCUS_ON_LEFT;
	        vOperationTip.setRefresh(helpInfoId);
	        curFocus = FOCUS_LEFT;
            
            catalogList.show();
        }
    }
    
    /**
     * Moves focus from the left pane to the right: snapshots the left pane, then passes the
     * selected row as a 1-based slot so the GL view can turn from that row. For example, selection
     * 2 gives slot 3. Focus stays FOCUS_NOTHING until ON_FOCUS_RIGHT_ANIM_END.
     */
    private void onEpgSingerListFocused() {
        if (mCurrentFocus == FOCUS_LEFT) {
            isAnimRun = true;
            refreshCatalogListTexture(false);
            int index = catalogList.getCurrentSelection() + 1;
            
            // An empty catalog list has no selection (-1), which would give index 0 here
            if (index == 0) {
                index++;
            }
            v3DView.onFocusRight(index);
            mCurrentFocus = FOCUS_NOTHING;
            refreshScrollBarTexture();
            helpInfoId = HelpInfoView.FLAG_ONLINE_HOME_FOCUS_ON_RIGHT;
	        vOperationTip.setRefresh(helpInfoId);
	        curFocus = FOCUS_RIGHT;
        }
    }
    
    /**
     * Left list callbacks. Selection only records the position and restarts the 2 s timer, so
     * scrolling quickly through entries loads only the one the user stops on; a click loads at
     * once.
     */
    AbsPagingList.OnListActionListener<CatalogDataAdapter> mCatalogListListener = new AbsPagingList.OnListActionListener<CatalogDataAdapter>() {

        @Override
        public void onItemSelected(AbsPagingList<CatalogDataAdapter> l, CatalogDataAdapter data, int pos, int id) {
	        mainCatalogInfo.setCurPos(pos);

			gotoNextList();
			
        }
        
        @Override
        public void onNothingSelected(AbsPagingList<CatalogDataAdapter> l) {
        	Log.v(DEBUG," mCatalogListListener onNothingSelected");
            // With nothing selected the grid is treated as empty; the snapshot is rebuilt only
            // after the enter animation, since before that onEnter builds it.
            onListEmpty();
            refreshListView(null);
            if (mEnterExitAnimEnd) {
	            refreshEpgSingerList();
            }
	     }
        
        @Override
        public void onItemClick(AbsPagingList<CatalogDataAdapter> l, CatalogDataAdapter data, int pos, int id) {
            mainCatalogPressEnter(mainCatalogInfo.getCurPos());
        }        
        
        @Override
        public void onPageChanged(int turnMode, int currentPage, int pageCount) {
            // A page change shows different catalog rows, so every row texture and the
            // page-indicator texture are dropped and rebuilt on the next snapshot.
            for (int i = 0; i < DEVICES_LIST_SIZE; i++) {
                mCache.remove(DEVICE_ITEM_CACHE_KEY + i);
            }

            vDevicesListPageNum.setText(currentPage + "/" + pageCount);
            mCache.remove(DEVICES_LIST_PAGE_CACHE_KEY);
            vDevicesListPage.destroyDrawingCache();
        }
        
    };

    /**
     * Right grid callbacks; which info object takes the position depends on the current style.
     */
    AbsPagingList.OnListActionListener<CatalogDataAdapter> mEpgSingerListListener = new AbsPagingList.OnListActionListener<CatalogDataAdapter>() {

        @Override
        public void onItemSelected(AbsPagingList<CatalogDataAdapter> l, CatalogDataAdapter data, int pos, int id) {
            if (movieListInfo.getCurStyle() == STYLE_CATALOG) {
                subCatalogInfo.setCurPos(pos);
			} else if (movieListInfo.getCurStyle() == STYLE_MOVIELIST) {
	            movieListInfo.setCurPos(pos);
			}

            // Updates the path text under the grid to the newly selected entry.
            movieListShowName();
        }



        @Override
        public void onNothingSelected(AbsPagingList<CatalogDataAdapter> l) {
		
	    }
    
        @Override
        public void onItemClick(AbsPagingList<CatalogDataAdapter> l, CatalogDataAdapter data, int pos, int id) {
        	if (movieListInfo.getCurStyle() == STYLE_CATALOG) {
        		log("onItemClick - mainID: " + mainID);
        		// 3000: random play catalog
	            if (mainID == 3000) {
	                randomListEnter(subCatalogInfo.getCurPos());
	            } else {
	                subCatalogPressEnter(subCatalogInfo.getCurPos());
	            }
        	} else if (movieListInfo.getCurStyle() == STYLE_MOVIELIST) {
	            movieListPressEnter(movieListInfo.getCurPos());
        	}
    	}

        @Override
        public void onPageChanged(int turnMode, int currentPage, int pageCount) {
            // Page changes during a transition or a running paging animation are ignored.
            if (mCurrentFocus != FOCUS_NOTHING) {
            	
            } else {
                return;
            }
            
            // With the left pane focused only the cached snapshot is dropped; the slide animation
            // runs only when the right pane is live and the turn is PREV or NEXT.
            if (curFocus == FOCUS_LEFT) {
                mCache.remove(FILES_LIST_CACHE_KEY);
            } else if(turnMode == OnPageChangedListener.PAGE_PREV || turnMode == OnPageChangedListener.PAGE_NEXT){
                // FOCUS_NOTHING blocks further page turns and the paging flag stays set until
                // ON_PAGING_ANIM_END clears both.
                epgSingerList.setPagingFlag(true);
                mCurrentFocus = FOCUS_NOTHING;
                refreshScrollBarTexture();
                
                // NEXT and PREV use mirrored from and to values so the old page leaves on one side
                // and the new one enters from the other.
                if (turnMode == OnPageChangedListener.PAGE_NEXT)
                {
                	mPageOutAnim  = AnimationMaker.makeTransAnimation(0, 0, 0, - 1, 0, 160, 150);
                	mPageInAnim  = AnimationMaker.makeTransAnimation(0, 0, 1, 0, 0, 160, 150);
                }
                else
                {
                	mPageOutAnim  = AnimationMaker.makeTransAnimation(0, 0, 0, 1, 0, 160, 150);
                	mPageInAnim  = AnimationMaker.makeTransAnimation(0, 0, - 1, 0, 0, 160, 150);
                }
                
                // Fill-after keeps the old items off screen until the new page is drawn over them.
                mPageOutAnim.setFillAfter(true);
                mPageOutAnim.setInterpolator(new AccelerateInterpolator());
                mPageInAnim.setInterpolator(new DecelerateInterpolator());
                
                mCache.remove(FILES_LIST_CACHE_KEY);
                
                // The selector is hidden so it does not move with the sliding items.
                epgSingerList.setSelctorVisible(false);
                final  AbsListView listView = epgSingerList.getListView();
                
                // Only the first child of each visible item cell is animated; cells missing on a
                // short page are skipped.
                for (int i = 0; i<MOVIE_NUM_PER_PAGE; i++ )
                {
	                View v = listView.getChildAt(i);
					if (v != null)
					{
						View v1  = ((ViewGroup)v).getChildAt(0);
						v1.clearAnimation();
						v1.startAnimation(mPageOutAnim);
					}
                }

                // Waits 150 ms for the slide-out, then on the UI thread refreshes the grid and
                // slides the new items in, and after another 150 ms posts ON_PAGING_ANIM_END to
                // restore focus and the selector.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(150);
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                            epgSingerList.refreshView();
                            for (int i = 0; i<MOVIE_NUM_PER_PAGE; i++ )
                            {
                                View v = listView.getChildAt(i);
                                if(v!=null)
                                {
                                    View v1 = ((ViewGroup)v).getChildAt(0);
                                    v1.clearAnimation();
                                    v1.startAnimation(mPageInAnim);
                                }
                            }
                                }
                            });
                            Thread.sleep(150);
                            mHandler.sendEmptyMessage(ON_PAGING_ANIM_END);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        }
    
	};

    /**
     * Menu callbacks; each click runs its action and then closes dialog 1, the popup menu.
     */
    private AbsPagingList.OnListActionListener<CascadingMenu.MenuItem> mMenuListener = new AbsPagingList.OnListActionListener<CascadingMenu.MenuItem>() {

        @Override
        public void onItemSelected(AbsPagingList<CascadingMenu.MenuItem> l, CascadingMenu.MenuItem data, int pos, int id) {
            switch (id) {
                default:
                    break;
            }
        }
        
        @Override
        public void onNothingSelected(AbsPagingList<CascadingMenu.MenuItem> l) {
        }

        @Override
        public void onItemClick(AbsPagingList<CascadingMenu.MenuItem> l, CascadingMenu.MenuItem data, int pos, int id) {
            switch (id) {
                case R.id.om_menu_search:
                    handleSearch();
                    break;
                case R.id.om_menu_favor:
                    handleMenuFavor();
                    break;
                case R.id.om_menu_gotoplayer:
                    handleGotoPlayer();
                    break;
                default:
                    break;
            }

            dismissDialog(1);
        }
        
        @Override
        public void onPageChanged(int turnMode, int currentPage, int pageCount) {
        }
    };

    /**
     * Created when the activity is constructed on the main thread, so every message, including
     * those from loader and timer threads, is handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            log(" msg[" + what + "]");
            

            switch (what) {

                // Enter animation done: show the live pane that has focus, allow keys and refresh
                // the left page number.
                case ON_ENTER_ANIM_END:
                    if (mCurrentFocus == FOCUS_LEFT) {
                    	refreshCatalogListTexture(true);
                    } else if (mCurrentFocus == FOCUS_RIGHT) {
                        refreshEpgSingerListTexture(true);
                    }
                    
                    refreshScrollBarTexture();
                    mEnterExitAnimEnd = true;
                    
                    isAnimRun = false;
                    mainCatalogSetPage(mainCatalogInfo.getCurPos());
                    break;
                    
                case ON_EXIT_ANIM_END:
                    // Exit animation done: userExit saves state and finishes the activity.
                    userExit();
                    
                    isAnimRun = false;

                    break;
                case ON_FOCUS_LEFT_ANIM_END:
                	// Focus-left done: the live left views replace their textures and keys are
                	// allowed again.
                	log("用完即删！！！");
                	refreshCatalogListTexture(true);
                    mCurrentFocus = FOCUS_LEFT;
                    isAnimRun = false;
                    break;
                case ON_FOCUS_RIGHT_ANIM_END:
                    refreshEpgSingerListTexture(true);
                    mCurrentFocus = FOCUS_RIGHT;
                    
                    isAnimRun = false;
                    break;
                case ON_TURN_LEFT_ANIM_END:
                    isAnimRun = false;
                    break;
                // Turn-right done: the right snapshot is stale, so it and the drawing cache are
                // dropped before the live grid is shown with its selector.
                case ON_TURN_RIGHT_ANIM_END:
                    mCache.remove(FILES_LIST_CACHE_KEY);
                    epgSingerList.destroyDrawingCache();
                    
                    epgSingerList.setSelctorVisible(true);
                    refreshEpgSingerListTexture(true);
                    mCurrentFocus = FOCUS_RIGHT;
                    isAnimRun = false;
                    break;
                case ON_TURN_RIGHT_PROGRESSING:
                    isAnimRun = false;
                    break;
                // The GL view is ready, so the enter animation can start.
                case ON_ANIM_INIT_END:
                	isAnimRun = false;
                    isGLSurfaceViewInitEnd = true;
                    onEnter();
                    break;
                // Paging animation done: drop the stale snapshot, restore the selector and allow
                // page turns again.
                case ON_PAGING_ANIM_END:
                	mCache.remove(FILES_LIST_CACHE_KEY);
                    epgSingerList.destroyDrawingCache();
                    epgSingerList.setSelctorVisible(true);
                    epgSingerList.setPagingFlag(false);
                	mCurrentFocus = FOCUS_RIGHT;
                	break;
                case MSG_SUCCESS:
                    stopLoadThread();
                    break;
                // The sub-catalog thread is done; it is cancelled only to clear the reference,
                // then the result is copied into subCatalog and both shown and snapshotted.
                case MSG_SUCCESS_GET_SUB_CATALOG:
                    log("---------get subcatalog success-----------");
                    if (loadSubCatalogThread != null) {
                        loadSubCatalogThread.cancelThread();
                        loadSubCatalogThread = null;
                    }
                    subCatalogShow(true);
                    subCatalogRefresh();
                    refreshEpgSingerList();
                    break;
                // The thread reference is cleared before movieListRefresh copies tmpmediaList into
                // mediaList.
                case MSG_SUCCESS_GET_MEDIA:
                    log("---------get media success-----------");
                    stopLoadThread();
                    movieListRefresh();
                    break;
                // No connection to the service host: stop the load and report.
                case MSG_ERR_NET:
                    stopLoadThread();
                    showLoading(false);
                    showErrDialog(true, getString(R.string.net_connect_fail));
                    break;
                case MSG_ERR_GET_SUB_CATALOG:
                    log("---------get sub_catalog failed-----------");
                    if (loadSubCatalogThread != null) {
                        loadSubCatalogThread.cancelThread();
                        loadSubCatalogThread = null;
                    }
                    showLoading(false);
                    showErrDialog(true, getString(R.string.cant_get_data_yet));
                    break;
                // The caller saved the paging state before moving the page, so restoring it here
                // puts the grid back on the page it still shows.
                case MSG_ERR_GET_MEDIA:
                    log("---------get media failed-----------");
                    stopLoadThread();
                    showLoading(false);
                    showErrDialog(true, getString(R.string.cant_get_data_yet));
                    movieListInfo.restorePreStatus();
                    epgSingerList.setSelctorVisible(false);
                    break;
                case MSG_CANCEL_GETDATA:
                    // Only the load that posted it; a newer load keeps running.
                    if (msg.obj == loadThread) {
                        stopLoadThread();
                    }
                    break;
                // Two seconds after the last left selection: preview the right pane for that
                // entry.
                case MSG_KEY_TIMEOUT:
                    doKeyTimeoutEvent();
                    break;
                // Five seconds after the error dialog showed, close it if still open.
                case MSG_ERR_DIALOG_TIMEOUT:
                    if (errDialog != null) {
                        errDialog.dismiss();
                        errDialog = null;
                    }
                    break;
                default:
                    break;
            }
        }
        
	};	

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Draws the background 5 px down, stretched to the full width and the remaining height, into
     * the shared right-page texture and returns that same bitmap.
     */
    private Bitmap drawFilesListBg(Bitmap bg) {
        mCanvas.setBitmap(mFilesListTexture);
        Rect dst;
        
        dst = new Rect(0, 5, mFilesListW, mFilesListH);     
        
        mCanvas.drawBitmap(bg, null, dst, null);
        return mFilesListTexture;
    }

	/**
	 * Snapshots both panes, starts the GL enter animation and slides the help tip in. Runs only
	 * while the enter state is unset, so repeated calls after the enter animation do nothing.
	 */
	private void onEnter() {
		if (!mEnterExitAnimEnd) {
            vPageJump.setVisibility(View.INVISIBLE);
	        refreshCatalogListTexture(false);
			refreshEpgSingerListTexture(false);
			v3DView.onStart();
			Animation anim = AnimationMaker.makeTransAnimationY(1, 0, 46, 300);
			vOperationTip.startAnimation(anim);
			vOperationTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverse of onEnter: snapshots the focused pane, clears the enter state so keys are
     * swallowed, hides the overlays and starts the GL end animation, whose end message calls
     * userExit.
     */
    private void onExit() {
        if (mEnterExitAnimEnd) {
            if (mCurrentFocus == FOCUS_LEFT) {
            	refreshCatalogListTexture(false);
            } else if (mCurrentFocus == FOCUS_RIGHT) {
                refreshEpgSingerListTexture(false);
            }
            
            mEnterExitAnimEnd = false;
            
            refreshScrollBarTexture();
            
            v3DView.onEnd();
            mScrollBar.setVisibility(View.INVISIBLE);
            vFileInfo.setVisibility(View.INVISIBLE);
            Animation anim = AnimationMaker.makeTransAnimationY(0, 1, 46, 300);
            vOperationTip.startAnimation(anim);
            vOperationTip.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    protected void onListItemSelected(AbsListView l, View v, int position, long id) {
    	// Delegates to the base class with the grid position.
    	getListItem(position);
    }

    /**
     * Marks the grid empty; with the right pane focused it shows the empty tip, hides the grid and
     * moves focus left.
     */
    @Override
    protected void onListEmpty() {
        super.onListEmpty();
        mListIsEmpty = true;
        if (mCurrentFocus == FOCUS_RIGHT) {
            vEmptyTip.setVisibility(View.VISIBLE);
            epgSingerList.dismiss();
            onCatalogListFocused();
        }
    }

    /**
     * With the right pane focused the empty tip is swapped back for the live grid.
     */
    @Override
    protected void onListNotEmpty() {
        mListIsEmpty = false;
        if (mCurrentFocus == FOCUS_RIGHT) {
            vEmptyTip.setVisibility(View.INVISIBLE);
            epgSingerList.show();
        }
    }

    @Override
    protected void refreshListView() {
        epgSingerList.refreshView();
    }
    

    @Override
    protected void refreshListView(List<CatalogDataAdapter> data) {
    	// Null data does nothing. New data drops the right snapshot; with the left pane focused
    	// the snapshot is rebuilt when the queue is idle, after the grid has laid out the new
    	// items, and with the right pane focused the live grid is shown.
    	Log.d("DDDD", "RefreshView");
        if (data != null) {
            epgSingerList.setData(data);
            super.refreshListView(data);
            epgSingerList.refreshView();
            
            mCache.remove(FILES_LIST_CACHE_KEY);
            if (mCurrentFocus == FOCUS_LEFT) {
            	Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                	
                	@Override
                	public boolean queueIdle() {
                        epgSingerList.destroyDrawingCache();
                        epgSingerList.buildDrawingCache();
                		refreshEpgSingerListTexture(false);
                        
                		refreshScrollBarTexture();
                	    // Returning false removes the idle handler after one run.
                	    return false;
                	}
            	});

            } else if (mCurrentFocus == FOCUS_RIGHT) {

                refreshEpgSingerListTexture(true);

                refreshScrollBarTexture();
            }
        }
    }
    
    /**
     * With clean true the GL left column gets blank row backgrounds and cached header and page
     * textures while the live views are shown on top; with clean false each row is snapshotted
     * into a texture and the live views are hidden. For example, a page of 5 rows fills slots 1 to
     * 5 with row textures and slots 6 to 8 with the plain background.
     */
    private void refreshCatalogListTexture(boolean clean) {
        if (clean) {
            v3DView.setLeftItem(BUTTON_HEAD, mTranslucent);
            v3DView.setLeftItem(DEVICES_LIST_SIZE + 1, mTranslucent);
    
            // Header and page-indicator textures come from the cache or a fresh drawing cache,
            // which is then cached until removed.
            Bitmap texture = mCache.get(DEVICES_LIST_HEADER_CACHE_KEY);
            if (texture == null) {
                Bitmap cache = vHeader.getDrawingCache();
                if (cache == null) {
                    vHeader.buildDrawingCache();
                    cache = vHeader.getDrawingCache();
                }
                texture = cache;
                mCache.put(DEVICES_LIST_HEADER_CACHE_KEY, texture);
            }
            v3DView.setLeftItem(BUTTON_HEAD, texture);
            
            texture = mCache.get(DEVICES_LIST_PAGE_CACHE_KEY);
            if (texture == null) {
                Bitmap cache = vDevicesListPage.getDrawingCache();
                if (cache == null) {
                    vDevicesListPage.buildDrawingCache();
                    cache = vDevicesListPage.getDrawingCache();
                }
                texture = cache;
                mCache.put(DEVICES_LIST_PAGE_CACHE_KEY, texture);
             }
            v3DView.setLeftItem(DEVICES_LIST_SIZE + 1, texture);
    
            catalogList.refreshView();
            // Slots 1 to 8 get the plain background because the live list draws its rows over
            // them.
            for (int i = BUTTON_HEAD; i < DEVICES_LIST_SIZE; i++) {
                v3DView.setLeftItem(i + 1, mDeviceItemBg);
            }
    
            vHeader.setVisibility(View.VISIBLE);
            vDevicesListPage.setVisibility(View.VISIBLE);
            vDevicesListPageImage.setVisibility(View.VISIBLE);
            catalogList.show();
        } else {
            Bitmap texture = mCache.get(DEVICES_LIST_HEADER_CACHE_KEY);
            if (texture == null) {
                Bitmap cache = vHeader.getDrawingCache();
                if (cache == null) {
                    vHeader.buildDrawingCache();
                    cache = vHeader.getDrawingCache();
                }
                texture = cache;
                mCache.put(DEVICES_LIST_HEADER_CACHE_KEY, texture);
            }
            v3DView.setLeftItem(BUTTON_HEAD, texture);
            
            texture = mCache.get(DEVICES_LIST_PAGE_CACHE_KEY);
            if (texture == null) {
                Bitmap cache = vDevicesListPage.getDrawingCache();
                if (cache == null) {
                    vDevicesListPage.buildDrawingCache();
                    cache = vDevicesListPage.getDrawingCache();
                }
                texture = cache;
                mCache.put(DEVICES_LIST_PAGE_CACHE_KEY, texture);
            }
            v3DView.setLeftItem(DEVICES_LIST_SIZE + 1, texture);
            
            for (int i = 0; i < DEVICES_LIST_SIZE; i++) {
                // Only rows on the current page have a view; child i of the inner list must exist
                // for each of them.
                if (i < catalogList.getCurrentPageSize()) {
                    texture = mCache.get(DEVICE_ITEM_CACHE_KEY + i);
                    if (texture == null) {
                        View view = ((ListView) catalogList.findViewById(android.R.id.list)).getChildAt(i);
                        Bitmap cache = view.getDrawingCache();
                        if (cache == null) {
                            view.buildDrawingCache();
                            cache = view.getDrawingCache();
                        }
                        // Each row texture is a new bitmap, so cached rows keep their own pixels.
                        texture = drawDeviceItemTexture(cache);
                        mCache.put(DEVICE_ITEM_CACHE_KEY + i, texture);
                    }
                    v3DView.setLeftItem(i + 1, texture);
                } else {
                    v3DView.setLeftItem(i + 1, mDeviceItemBg);
                }
            }
            
            vHeader.setVisibility(View.INVISIBLE);
            vDevicesListPage.setVisibility(View.INVISIBLE);
            vDevicesListPageImage.setVisibility(View.INVISIBLE);
            catalogList.dismiss();

		    try {
				// Sleeps 100 ms on the calling thread before returning.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}           
        }
        refreshScrollBarTexture();
    }
 
    /**
     * Makes a new row-sized bitmap with the row background under the row snapshot, both drawn at
     * the top-left corner.
     */
    private Bitmap drawDeviceItemTexture(Bitmap cache) {
        Bitmap texture = Bitmap.createBitmap(mDeviceItemBg.getWidth(), mDeviceItemBg.getHeight(), 
                Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(texture);
        mCanvas.drawBitmap(mDeviceItemBg, 0, 0, null);
        mCanvas.drawBitmap(cache, 0, 0, null);
        return texture;
    }

    /**
     * With clean true, after a 100 ms pause on another thread the GL right page gets the bare
     * background while the live grid or empty tip is shown; with clean false the grid or empty tip
     * is snapshotted into the right-page texture, cached under F and the live views are hidden.
     */
    private void refreshEpgSingerListTexture(boolean clean) {
        if (clean) {
        	new Thread(new Runnable() {
				
				@Override
				public void run() {
		            try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					v3DView.setRightPage(mFilesListBg);
				}
			}).start();
        	
            if (mListIsEmpty) {
                vEmptyTip.setVisibility(View.VISIBLE);
            } else {
                epgSingerList.show();
                vFileInfo.setVisibility(View.VISIBLE);
            }
        } else {
            // The selector is hidden first so the highlight is not baked into the snapshot.
            epgSingerList.setSelctorVisible(false);
            Bitmap texture = mCache.get(FILES_LIST_CACHE_KEY);
            if (texture == null) {
                Bitmap cache;
                if (mListIsEmpty) {
                	cache =vEmptyTip.getDrawingCache();
                	if( cache == null){
                		vEmptyTip.buildDrawingCache();
            			cache = vEmptyTip.getDrawingCache();
                	}
                    
                } else {
                	cache = epgSingerList.getDrawingCache();
    					if (cache == null){
    					    epgSingerList.buildDrawingCache();
    					    cache = epgSingerList.getDrawingCache();
    					}
                }
                // The snapshot is drawn into the shared right-page texture, so the cached entry is
                // that same bitmap.
                texture = drawFilesListTexture(cache);
                mCache.put(FILES_LIST_CACHE_KEY, texture);
            }
            v3DView.setRightPage(texture);
            if (mListIsEmpty) {
                vEmptyTip.setVisibility(View.INVISIBLE);
            } else {
                epgSingerList.dismiss();
                vFileInfo.setVisibility(View.INVISIBLE);
            }
            
            try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}  
        }
    }
    
    /**
     * A null snapshot returns the texture unchanged. Otherwise the texture is cleared, the
     * background is drawn and the snapshot is stretched into the inset rectangle from (9, 0) to
     * (830, 538).
     */
    private Bitmap drawFilesListTexture(Bitmap cache) {
        if (cache == null) {
            return mFilesListTexture;
        } 
       
        mCanvas.setBitmap(mFilesListTexture);
        Rect dst;
        


        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mCanvas.drawBitmap(mFilesListBg, 0, 0, null);
        dst = new Rect(9, 0, mFilesListW-5, mFilesListH-3); 
 

        mCanvas.drawBitmap(cache, null, dst, null);
        
        return mFilesListTexture;
    }
    
    /**
     * Derives the overall page for the scroll bar. In a sub-catalog it is the grid page; in a
     * singer list each earlier search page adds two grid pages, so grid page 2 of search page 3
     * gives 2 + 2 * 2 = 6. The total comes from movieListInfo in both styles.
     */
    private void refreshScrollBarTexture() {
    	int curPage = 0;
    	int allPage = 0;
    	
    	if (movieListInfo.getCurStyle() == STYLE_CATALOG)
    	{
    		curPage = epgSingerList.getCurrentPage();
    	} else if (movieListInfo.getCurStyle() == STYLE_MOVIELIST)
    	{
    		curPage = epgSingerList.getCurrentPage() + 2 * (movieListInfo.getSearchCurPage() -1);
    	}
    	allPage = movieListInfo.getAllPage();
        refreshScrollBarTexture(curPage, allPage);
    }
    
    /**
     * Shown only when the left list is not focused and the enter animation has ended; the bar also
     * needs at least one page, while the page-jump box is shown whenever the first test passes.
     */
    private void refreshScrollBarTexture(int currentPage, int pageCount) {

        if (!catalogList.isFocused() && mEnterExitAnimEnd) {
	       if (pageCount >= 1) {
		       mScrollBar.refreshScrollBar(currentPage, pageCount);
		       mScrollBar.setVisibility(View.VISIBLE);
	       }
	       vPageJump.setVisibility(View.VISIBLE);
        } else {
            mScrollBar.setVisibility(View.INVISIBLE);
            vPageJump.setVisibility(View.INVISIBLE);
        }
    }
        
    @Override
    protected void onPause() {
        super.onPause();

        // The tool bar is hidden while another screen is on top and shown again in onResume.
        comFunc.hideToolBar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs once when the queue is idle; onEnter is skipped until the GL view has finished
        // init.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
        	
        	@Override
        	public boolean queueIdle() {
        		if (isGLSurfaceViewInitEnd) {
		            onEnter();
	            }
        		return false;
        	}
        });
        
        comFunc.showToolBar();

        hasStartedAnotherActivity = false;
    	// The default playlist is rebuilt from local storage on every resume.
    	PlayerListManager.getDefaultList().clear();
    	PlayerListManager.PlaylistLoadLocal();
    }

    @Override
    protected int setupContentView() {
        return R.layout.main;
    }

    @Override
    public int getListSelectedItemPosition() {
        // Position inside the whole data set, not only the visible page.
        return epgSingerList.getRealPosition();
    }

    @Override
    public void setListSelection(int position) {
        epgSingerList.setSelection(position);
    }

    /**
     * Back only exits when the left pane has settled focus; in any other state it does nothing
     * here.
     */
    @Override
    public void onBackPressed() {
    	if (mCurrentFocus == FOCUS_LEFT) {
	        mOnExitFinishActivity = true;
	        onExit();
    	}
    }
    
    @Override
    protected void onDestroy() {
    	// Requests music audio focus before teardown and logs the result.
    	int result = ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(this, 
    			AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    	log("requestAudioFocus, result = " + result);
		
        // Each bitmap is recycled at most once and the field cleared.
        if (!mFilesListTexture.isRecycled()) {
            mFilesListTexture.recycle();
            mFilesListTexture = null;
        }

        if (!mScrollBarThumb.isRecycled()) {
            mScrollBarThumb.recycle();
            mScrollBarThumb = null;
        }

        if (!mFilesListBg.isRecycled()) {
            mFilesListBg.recycle();
            mFilesListBg = null;
        }

        if (!mScrollBarThumbTexture.isRecycled()) {
            mScrollBarThumbTexture.recycle();
            mScrollBarThumbTexture = null;
        }

        if (!mDeviceItemBg.isRecycled()) {
            mDeviceItemBg.recycle();
            mDeviceItemBg = null;
        }
        mCanvas = null;
        mPaint = null;
        mCache.clear();
        mCache = null;
        

        if (!mTranslucent.isRecycled()) {
            mTranslucent.recycle();
            mTranslucent = null;
        }
        // Views are unbound and removed so their drawables release references to the activity.
        mScrollBar.clearBitmap();
        ViewGroup view = ((ViewGroup) findViewById(R.id.container));     
        unbindDrawables(view);     
        view.removeAllViews();
        v3DView = null;
        // Ends the whole process, so no state of this screen survives.
        android.os.Process.killProcess(android.os.Process.myPid());  
        
	    System.exit(0); 
        super.onDestroy();
    }
    
    	/**
    	 * Walks the tree depth first, clearing each background callback and removing children.
    	 * Adapter views are skipped because they do not support removeAllViews.
    	 */
    	private void unbindDrawables(View view) {     
        	if (view.getBackground() != null) {        
        		view.getBackground().setCallback(null);      
        		}      
        	if (view instanceof ViewGroup) {      
        		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {        
        			unbindDrawables(((ViewGroup) view).getChildAt(i));      
        			}   
        		if (!(view instanceof AdapterView))
        		    ((ViewGroup) view).removeAllViews();      
        		} 
    	}

    /**
     * Shows the loading bar and starts a fresh singer-list load. The old loader is cancelled; its
     * cancel message carries the old thread, which no longer matches loadThread when handled, so
     * the new load keeps running.
     */
    private void getMediaDataStart()
    {
    	showLoading(true);
    	
    	epgSingerList.setSelctorVisible(false);
    	
	    if (loadThread!=null)
	    {
	    	loadThread.cancelThread();
	    	loadThread = null;
	    }
	    
	    // Drops any earlier result so a stale list is not read by the refresh.
	    if (tmpmediaList != null) {
	        tmpmediaList.clear();
		}
	    loadThread = new getDataThread();
	    loadThread.start();
    }
    
    
    /**
     * Fetches one search page of singers for the given parent id; without an HTTP helper it
     * returns an empty list.
     */
    private  ArrayList<Map<String, Object>> getEpgSingerList(String mainID, int contentPage) {
        if (httpFunc != null) {
            return httpFunc.getJujingSingerList(mainID, contentPage);
        } else {
            return new ArrayList<Map<String, Object>>();
        }
    }

    /**
     * Same flow as getMediaDataStart for the sub-catalog loader.
     */
    private void getSubCatalogStart()
    {
        showLoading(true);
        
        if (loadSubCatalogThread != null) {
            loadSubCatalogThread.cancelThread();
            loadSubCatalogThread = null;
        }
        
        if (tmpmediaList != null) {
            tmpmediaList.clear();
        }

        loadSubCatalogThread = new getSubCatalogThread();
        loadSubCatalogThread.start();
    }

 /**
  * Fetches the first page of the sub-catalog for the given main id; without an HTTP helper it
  * returns an empty list.
  */
 private  ArrayList<Map<String, Object>> getSubCatalog(String mainID) {
    if (httpFunc != null) {
        return httpFunc.getCatalogList(mainID, "1");
    } else {
        return new ArrayList<Map<String, Object>>();
    }
  }
    
	
	/**
	 * Fills the left list with one entry per main-catalog title, in order.
	 */
	private void mainCatalogShow()
	{
	    ArrayList<CatalogDataAdapter> catalog = new ArrayList<CatalogDataAdapter>();
		for (int i = 0; i < mainCatalog.size(); i++) 	{
			String title = mainCatalog.get(i).get("title").toString();
			catalog.add(new CatalogTypeAdapter(title));
		}
    	catalogList.setData(catalog);
	}


	
	/**
	 * Loads the right pane for the main entry at the given position. Type 1 shows a singer list
	 * and type 0 a sub-catalog; any other type only cancels the timer.
	 */
	private void mainCatalogPressEnter(int position) {
	    if (timer!=null) {
	        timer.cancel();
	        timer = null;
	    }

	    int id = Integer.parseInt(mainCatalog.get(position).get("id").toString());
	    int type = Integer.parseInt(mainCatalog.get(position).get("type").toString());
	    String title = mainCatalog.get(position).get("title").toString();

	    if (type == 1) {
            movieListInfo.setCurStyle(STYLE_MOVIELIST);
            mainID = id;
	        subID = -1;
	        // The singer list for this entry is already in mediaList, so only focus moves.
	        if (movieListInfo.getParentID() == mainID)
	        {
	        	log("----------mainID :"+mainID+"-----------parentID:"+movieListInfo.getParentID());
	        	onEpgSingerListFocused();
	        }
	        else
	        {
	            // Rounds up to whole search pages: 50 singers give 50 / 24 = 2 with remainder 2,
	            // so 3 pages; 48 give exactly 2.
	            int subclassnum = Integer.parseInt(mainCatalog.get(position).get("subclassnum").toString());
	            int searchAllPage;
	        	if (subclassnum%PAGE_COUNT == 0)
	        	{
	        		searchAllPage = subclassnum/PAGE_COUNT;
	        	} else {
	        		searchAllPage = subclassnum/PAGE_COUNT+1;
	        	}

	        	// Saved before the page fields change so an error or cancel can restore them.
	        	movieListInfo.savePreStatus();
                movieListInfo.setSearchCurPage(1);
                movieListInfo.setSearchAllPage(searchAllPage);
                movieListInfo.setPageSwitchPos(0);
	        	getMediaDataStart();
	        }


	    	
	    } else if (type == 0) {
	        movieListInfo.setCurStyle(STYLE_CATALOG);
	        mainID = id;
	        // No cached sub-catalog for this entry: fetch it; the success message shows it and
	        // moves focus. Otherwise the cached list is shown and focus moves now.
	        if (subCatalog.get(mainCatalogInfo.getCurPos()).size() < 1) 
	        {
	                getSubCatalogStart();
	        } else {
	        	subID = Integer.parseInt(subCatalog.get(mainCatalogInfo.getCurPos()).get(0).get("id").toString());
                movieListInfo.setParentID(mainID);
                log("----------mainID :"+mainID+"-----------parentID:"+movieListInfo.getParentID());
                subCatalogShow(true);
                onEpgSingerListFocused();
	        } 	       
	    }
	}

	/**
	 * Builds the grid from the cached sub-catalog of the current main entry. A subclassnum below
	 * 1, a position outside subCatalog or an empty cached list all lead to onListEmpty.
	 */
	private void subCatalogShow(boolean isFirst) {
	    int mainPos = mainCatalogInfo.getCurPos();
	    int size = Integer.parseInt(mainCatalog.get(mainPos).get("subclassnum").toString());

	    if (size < 1) {
	        onListEmpty();
	    } else {
	        if (mainPos < subCatalog.size())
	        {
	            size = subCatalog.get(mainPos).size();

                if (size < 1) {
                    onListEmpty();
                } else {
                    ArrayList<CatalogDataAdapter> catalog = new ArrayList<CatalogDataAdapter>();
                    for (int i=0;i<size;i++) 	{
                        String title = subCatalog.get(mainPos).get(i).get("title").toString();
                        String url = "folder:"+mainPos;
                        // A singerposter longer than 7 characters is used as the image; otherwise
                        // the entry gets a folder placeholder built from the main position.
                        if (subCatalog.get(mainPos).get(i).containsKey("singerposter")) {
                            String posterUrlString = subCatalog.get(mainPos).get(i).get("singerposter").toString();
                            if (posterUrlString.length() > 7) {
                                catalog.add(new CatalogTypeAdapter(title, i, posterUrlString));
                            } else {
                                catalog.add(new CatalogTypeAdapter(title, i, url));
                            }
                        } else {
                            catalog.add(new CatalogTypeAdapter(title, i, url));
                        }
                    }
                    movieListInfo.setCurStyle(STYLE_CATALOG);
                    movieListInfo.setContentnum(size);
                    epgSingerList.setData(catalog);
                    // isFirst moves the grid to its first page before drawing.
                    if (isFirst) {
		                epgSingerList.gotoFirstPage();
                    }
	                epgSingerList.refreshView();
                }
            } else {
    	        onListEmpty();
            }
	    }
	}
    /**
     * Opens the random-list screen for sub-catalog entry i of the current main entry, at most once
     * until onResume clears the guard.
     */
    private void randomListEnter(int i) {
        if (!hasStartedAnotherActivity) {
			hasStartedAnotherActivity=true;
			int mainPos = mainCatalogInfo.getCurPos();
			Intent musicSelIntent = new Intent();
			Bundle musicSelPara = new Bundle();
			musicSelPara.putString("entry", String.valueOf(mainPos));
			musicSelPara.putString("class", subCatalog.get(mainPos).get(i).get("id").toString());
			musicSelPara.putString("className",  subCatalog.get(mainPos).get(i).get("title").toString());
			musicSelPara.putString("imageUrl", "");
			musicSelIntent.putExtras(musicSelPara);
		    musicSelIntent.setClass(this, OMGetRandomListActivity.class);
		    startActivity(musicSelIntent);
	    }
    }
	
	/**
	 * Opens the song-selection screen for sub-catalog entry i, passing the main position as entry
	 * and the sub id and title as class and className.
	 */
	private void subCatalogPressEnter(int i) {

        int mainPos = mainCatalogInfo.getCurPos();
        Intent musicSelIntent = new Intent();
    	Bundle musicSelPara = new Bundle();
    	musicSelPara.putString("entry", String.valueOf(mainPos));
    	musicSelPara.putString("class", subCatalog.get(mainPos).get(i).get("id").toString());
    	musicSelPara.putString("className",  subCatalog.get(mainPos).get(i).get("title").toString());
    	musicSelPara.putString("imageUrl", "");
    	musicSelIntent.putExtras(musicSelPara);
        musicSelIntent.setClass(this, MusicselActivity.class);
        startActivity(musicSelIntent);

	}
	
	/**
	 * Opens the song-selection screen for singer i with the singer entry constant and the singer's
	 * small poster.
	 */
	private void movieListPressEnter(int i) {
        Intent musicSelIntent = new Intent();
    	Bundle musicSelPara = new Bundle();
    	musicSelPara.putString("entry", String.valueOf(CommonFunction.SINGER_ENTRY));
    	musicSelPara.putString("class", mediaList.get(i).get("id").toString());
    	musicSelPara.putString("className",  mediaList.get(i).get("title").toString());
    	musicSelPara.putString("imageUrl", mediaList.get(i).get("posterSmall").toString());
    	musicSelIntent.putExtras(musicSelPara);
        musicSelIntent.setClass(this, MusicselActivity.class);
        startActivity(musicSelIntent);
	}

	/**
	 * Builds the grid from mediaList; titles with a poster longer than 7 characters show it,
	 * others get a folder placeholder. The page-jump mode set before the load decides where the
	 * selection lands, and it is reset to UNKNOWN afterwards so a later show starts at item 0.
	 */
	private void movieListShow() {
            if (mediaList.size()>0) {
                String name = null;
                String posterUrl;
                ArrayList<CatalogDataAdapter> movie =new ArrayList<CatalogDataAdapter>();
                for (int i = 0; i < mediaList.size(); i++) 	{
                    name = mediaList.get(i).get("title").toString();
                    posterUrl = mediaList.get(i).get("posterSmall").toString();
		    if(posterUrl.length()>7)
		            movie.add(new CatalogTypeAdapter(name, i, posterUrl));
		    else {
                String url = "folder:"+name;
                movie.add(new CatalogTypeAdapter(name, i, url));
		    }
                 }
                epgSingerList.setData(movie);
                movieListInfo.setCurStyle(STYLE_MOVIELIST);

                
                if (movieListInfo.getPageJump() == MEDIA_PAGE_UP)
                {
                	gotoPosition(MEDIA_PAGE_UP);
                } else if (movieListInfo.getPageJump() == MEDIA_PAGE_DOWN_TWO)
                {
                	// DOWN_TWO targets the second grid page of the new search page, DOWN the
                	// first.
                	epgSingerList.gotoLastPage();
                	gotoPosition(MEDIA_PAGE_DOWN_TWO);
                } else if (movieListInfo.getPageJump() == MEDIA_PAGE_DOWN)
                {
                	epgSingerList.gotoFirstPage();
                	gotoPosition(MEDIA_PAGE_DOWN);
                } else {
                    epgSingerList.gotoFirstPage();
                    epgSingerList.gotoPosition(0);
                }
                
                epgSingerList.setSelctorVisible(true);
    	        epgSingerList.refreshView();
                movieListInfo.setPageJump(MEDIA_PAGE_UNKNOWN);

    	        
    	        // During the first run mCache does not exist yet, so invalidation waits until
    	        // later shows.
    	        if (!firstRun) {
        	        epgSingerList.destroyDrawingCache();
        	        mCache.remove(FILES_LIST_CACHE_KEY);
    	        }    	        
            } else {
                onListEmpty(); 
            }
	}  

	/**
	 * Returns the grid column, 0 to 3, of the position saved before the page switch; for 0 to 23
	 * this is the position modulo 4, so 13 gives 1. Any other value gives 0.
	 */
	private int getCurCol()
	{
		int pos = movieListInfo.getPageSwitchPos();
		int colum = 0;
		
		if (pos == 0 || pos == 4 || pos == 8 || pos == 12 || pos == 16 || pos == 20)
		{
			colum = 0;
		}
		if (pos == 1 || pos == 5 || pos == 9 || pos == 13 || pos == 17 || pos == 21)
		{
			colum = 1;
		}
		if (pos == 2 || pos == 6 || pos == 10 || pos == 14 || pos == 18 || pos == 22)
		{
			colum = 2;
		}
		if (pos == 3 || pos == 7 || pos == 11 || pos == 15 || pos == 19 || pos == 23)
		{
			colum = 3;
		}

		return colum;
	}
	
    /**
     * Keeps the focused column when crossing a search page boundary. Going up lands in the last
     * row of the 24 items (20 + column). Going down lands in the first row, at the column, capped
     * at the last item.
     */
    private void gotoPosition(int pageStyle) {

        if (pageStyle == MEDIA_PAGE_UP) {
            int col = getCurCol();
            int pos = col + 20;
            epgSingerList.gotoPosition(pos);
        } else if (pageStyle == MEDIA_PAGE_DOWN_TWO || pageStyle == MEDIA_PAGE_DOWN) {
            int col = getCurCol();
            int pos = col;
            // The new page may be short: with 3 items and column 3 the position is capped at 2.
            if (pos>= mediaList.size())
                pos =mediaList.size() - 1;
            epgSingerList.gotoPosition(pos);
        }
    }	
	
	/**
	 * Copies tmpmediaList into the current main entry's cached list in place, so later visits use
	 * the cache, then shows it. An empty result sends focus left; otherwise focus goes to the pane
	 * curFocus names.
	 */
	private void subCatalogRefresh() {
	    int mainPos = mainCatalogInfo.getCurPos();
	    
	    ArrayList<Map<String, Object>> list = subCatalog.get(mainPos);
	    
		showLoading(false);
		
		if (list != null) {
	        list.clear();
		}
		
	    for (int i = 0; i < tmpmediaList.size(); i++) {
	        Map<String, Object> movieNode = tmpmediaList.get(i);
	        list.add(movieNode);
	    }
	    
	    tmpmediaList.clear();
	
	    if (list.size() > 0) {
            mListIsEmpty=false; 
        } else {
            mListIsEmpty=true;
        }
	    
	    subCatalogShow(true);

		if (mListIsEmpty)
		{
            onCatalogListFocused();
		} else {
	        if (curFocus == FOCUS_LEFT){
	        	onCatalogListFocused();
	        } else {
	            onEpgSingerListFocused();
	        }
		}
	}
	
    /**
     * Replaces mediaList with the loaded page, clears the image cache first, then shows the grid
     * and updates the scroll bar. An empty page sends focus left; otherwise focus follows
     * curFocus, and a left focus also rebuilds the right snapshot.
     */
    private void movieListRefresh() {
        comFunc.cleanImageCache();
		showLoading(false);
	    
	    if (mediaList != null) {
	        mediaList.clear();
		}
	    
	    for (int i = 0; i < tmpmediaList.size(); i++) {
	        Map<String, Object> movieNode = tmpmediaList.get(i);
	        mediaList.add(movieNode);
	    }
	    
	    tmpmediaList.clear();
	    
	    if (mediaList.size() > 0) {
            mListIsEmpty=false; 
        } else {
            mListIsEmpty=true;
        }

	    movieListShow();
	    refreshScrollBarTexture();

		if (mListIsEmpty)
		{
            onCatalogListFocused();
		} else {
	        if (curFocus == FOCUS_LEFT){
	        	onCatalogListFocused();
	        	refreshEpgSingerList();
	        } else {
	            onEpgSingerListFocused();
	        }
		}
	}    
    
    /**
     * Redraws the grid and drops its caches; unless the right pane is live, the snapshot is
     * rebuilt once the queue is idle and the new items are laid out.
     */
    private void refreshEpgSingerList()
    {
        epgSingerList.refreshView();

        epgSingerList.destroyDrawingCache();
        mCache.remove(FILES_LIST_CACHE_KEY);
        
        if (mCurrentFocus !=FOCUS_RIGHT)
        {
        	Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
	    		@Override
	    		public boolean queueIdle() {
	    			refreshEpgSingerListTexture(false);
	    			return false;
	    		}
           });
        }

    }
  
    /**
     * false closes the loading bar if shown; true creates it once, with a key listener, and shows
     * it.
     */
    public void showLoading(boolean isShow)
	{
		if (!isShow )
		{
			if (proBar != null)
			{
				proBar.myStop();
				proBar.dismiss();
				proBar = null;
			}
			
			isDataLoading = false;
			
		}
		else
		{
			if (proBar == null)
			{
				proBar = new ProcessBar(this, 1);

				proBar.setOnItemClickListener(new ProcessBar.OnItemClickListener()
				{
					
					@Override
					public void onItemClick(int keyCode,KeyEvent event)
					{
						switch(keyCode)
						{
							case KeyEvent.KEYCODE_BACK:
							
								// BACK cancels whichever load is running; for a singer load the
								// saved paging state is restored and the selector comes back if
								// the right pane is focused.
								proBar.myStop();
								proBar.dismiss();
								proBar = null ;
							     if (loadThread != null) {
							    		loadThread.cancelThread();
							        loadThread = null;
							        movieListInfo.restorePreStatus();
							        if (curFocus == FOCUS_RIGHT){
							        	epgSingerList.setSelctorVisible(true);
							        }
							     } else {
			                         if (loadSubCatalogThread != null) {
			                             loadSubCatalogThread.cancelThread();
			                             loadSubCatalogThread = null;
			                         }
							     }
								break;
								
							case KeyEvent.KEYCODE_DPAD_UP:
							case KeyEvent.KEYCODE_DPAD_DOWN:
                                // Up or down with the left pane focused cancels the load, restores
                                // paging and forwards the key so the catalog selection still
                                // moves.
                                if (curFocus == FOCUS_LEFT) {
							        if (loadThread != null) {
							        	loadThread.cancelThread();
							        	loadThread = null;
							        }
							        
							        if (proBar != null) {
							        	proBar.myStop();
							        	proBar.dismiss();
							        	proBar = null;
							        }
							    	movieListInfo.restorePreStatus();
							    	dispatchKeyEvent(event);
								}

								break;

							default:
								break;
						}
					}
				});
			}
		
			proBar.myStart();
			proBar.show();
			
			isDataLoading = true;
		}

	}
    /**
     * Only one error dialog exists at a time; showing again while one is open re-shows it with its
     * first text.
     */
    public void showErrDialog(boolean isShow, String errInfo)
	{		
		if (!isShow)
		{
			if (errDialog!=null)
			{
				errDialog.dismiss();
				errDialog = null;
			}
		}
		else
		{
			if (errDialog==null)
			{
				errDialog = new ErrorDialog(this, errInfo);
			    
				
				// A pending timeout from an earlier dialog is removed so it cannot close this one
				// early.
				mHandler.removeMessages(MSG_ERR_DIALOG_TIMEOUT);
				errDialog.setOnShowListener(new DialogInterface.OnShowListener() {
	
					@Override
    				public void onShow(DialogInterface dialog) {
				        mHandler.sendEmptyMessageDelayed(MSG_ERR_DIALOG_TIMEOUT, 5000);
					}
				});
				
				// Any key press closes the dialog and stops the singer loader; when one was
				// running the paging state is restored. Returning false leaves the key to the
				// dialog's normal handling.
				errDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
	                        errDialog.dismiss();
	                        errDialog = null;
	                        if (loadThread != null) {
	                            stopLoadThread();
	                            movieListInfo.restorePreStatus();
	                            if (curFocus == FOCUS_RIGHT){
	                            	epgSingerList.setSelctorVisible(true);
	                            }
	                        } else {
	                            stopLoadThread();
	                        }
	                    }
	                    
	                    return false;
                    }
				});
			}
			
			errDialog.show();
		}		
	}
    
    /**
     * Worker that loads one search page of singers for mainID. It checks connectivity, finds the
     * entry's singer count, sets parent and count under the lock, fetches into tmpmediaList and
     * posts success, error or net-error unless cancelled.
     */
    private class getDataThread extends Thread
    {
    	private boolean isCancel = false;
    	
    	/**
    	 * Synchronized with the state writes in run, so cancel and those writes never interleave.
    	 */
    	public synchronized void cancelThread()
    	{
    		isCancel = true;
    		// Carries this thread so the handler can tell it from a newer load.
    		mHandler.obtainMessage(MSG_CANCEL_GETDATA, this).sendToTarget();
    	}
    	
    	public synchronized boolean getIsCancel()
    	{
    		return isCancel;
    	}
    	
    	@Override
    	public void run()
    	{
    	    Message msg;

		    if (comFunc.isConnected(comFunc.getHostFromUrl(URL)))
		    {
		        int searchID, parentID, contentnum;
			    parentID = mainID;
			    
                // Stays 0 when no main entry has mainID, which gives 0 search pages.
                contentnum = 0;
                for (int i = 0; i < mainCatalog.size(); i++) {
                    int id = Integer.parseInt(mainCatalog.get(i).get("id").toString());
                    if (id ==parentID) {
                    	contentnum = Integer.parseInt(mainCatalog.get(i).get("subclassnum").toString());
                        break;
                    } 
                }
	        	
			    int searchAllPage;
			    	searchID = parentID;
                    if (contentnum%PAGE_COUNT == 0) {
                    	searchAllPage = contentnum/PAGE_COUNT;
                    } else {
                    	searchAllPage = contentnum/PAGE_COUNT+1;
                    }

                // The caller saved the state before moving the page, so MSG_ERR_GET_MEDIA and the
                // BACK key can undo the page, parentID and contentnum set here. A cancelled load
                // sets nothing: the check and the writes hold the lock that cancelThread takes,
                // so a restore after the cancel comes after them.
                synchronized (this) {
                    if (isCancel) {
                        return;
                    }
                    movieListInfo.setParentID(searchID);
                    movieListInfo.setContentnum(contentnum);
                }
			    
			    try {
	                // tmpmediaList is written here and read on the UI thread only after the
	                // success message arrives.
	                tmpmediaList = getEpgSingerList(String.valueOf(searchID), movieListInfo.getSearchCurPage());

                    if (!isCancel) {
                        msg = mHandler.obtainMessage(MSG_SUCCESS_GET_MEDIA);
                        msg.sendToTarget();
                    }
                } catch (Exception e) {
                    if (!isCancel) {
                        msg = mHandler.obtainMessage(MSG_ERR_GET_MEDIA);
                        msg.sendToTarget();
                    }
                }
            } else {
                if (!isCancel) {
                    msg = mHandler.obtainMessage(MSG_ERR_NET);
                    msg.sendToTarget();
                }
            }
    	}
    }
    /**
     * Worker that loads the sub-catalog for mainID into tmpmediaList and posts success, error or
     * net-error unless cancelled.
     */
    private class getSubCatalogThread extends Thread
    {
        private boolean isCancel = false;

        public synchronized void cancelThread()
        {
            isCancel = true;
            // Posted without the thread as obj; the handler's comparison with loadThread then
            // matches only when no singer load exists, and stopLoadThread has nothing to stop.
            mHandler.obtainMessage(MSG_CANCEL_GETDATA).sendToTarget();
        }

        public synchronized boolean getIsCancel()
        {
            return isCancel;
        }

        @Override
        public void run()
        {
            Message msg;

            if (comFunc.isConnected(comFunc.getHostFromUrl(URL)))
            {
                try {
                    tmpmediaList = getSubCatalog(String.valueOf(mainID));
                    // Writes the fetched count back into the main entry so subCatalogShow sees the
                    // new size.
                    mainCatalog.get(mainCatalogInfo.getCurPos()).put("subclassnum", String.valueOf(tmpmediaList.size()));

                    if (!isCancel) {
                        msg = mHandler.obtainMessage(MSG_SUCCESS_GET_SUB_CATALOG);
                        msg.sendToTarget();
                    }
                } catch (Exception e) {
                    if (!isCancel) {
                        msg = mHandler.obtainMessage(MSG_ERR_GET_SUB_CATALOG);
                        msg.sendToTarget();
                    }
                }
            } else {
                if (!isCancel) {
                    msg = mHandler.obtainMessage(MSG_ERR_NET);
                    msg.sendToTarget();
                }
            }
        }
    }
    

	/**
	 * Cancels and forgets the singer loader; a null loader is left as is.
	 */
	private void stopLoadThread()
    {
	    if (loadThread != null) {
	    	loadThread.cancelThread();
	    	loadThread = null;
	    }
    }

    /**
     * Called 2 s after the last left selection. If the left list still has focus, a sub-catalog
     * entry is previewed from the cache without moving focus; any other type is sent a DPAD_CENTER
     * press, which reaches the catalog list through dispatchKeyEvent and loads the entry.
     */
    private void doKeyTimeoutEvent()
    {
        timer.cancel();
        timer = null;
        if (catalogList.isFocused())
        {
	    		int pos = mainCatalogInfo.getCurPos();
	    		int id = Integer.parseInt(mainCatalog.get(pos).get("id").toString());
	    		int type = Integer.parseInt(mainCatalog.get(pos).get("type").toString());
	    		
	    		if (type == 0)
	    		{
	    			movieListInfo.setCurStyle(STYLE_CATALOG);
	    			mainID = id;
	    			movieListInfo.setParentID(mainID);      			
	        			subCatalogShow(true);
	        			refreshEpgSingerList();
	    			
	    		} else {	
	    			movieListInfo.setCurStyle(STYLE_MOVIELIST);
	    			KeyEvent vKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
	        		dispatchKeyEvent(vKey);
	    		} 	     		
        } 
    }
    
    /**
     * Runs on the Timer thread, so it only posts MSG_KEY_TIMEOUT to the handler.
     */
    private class MyTimeTask extends TimerTask
    {
        @Override
        public void run()
        {
            Message message = new Message();
            message.what = MSG_KEY_TIMEOUT;
            mHandler.sendMessage(message);
        }
    }
    
    /**
     * Cancels any pending timer and schedules one new one-shot task 2000 ms ahead.
     */
    private void gotoNextList()
	{
    	if (timer!=null)
        {
    		timer.cancel();
    		timer = null;
        }

        timer = new Timer();
        timer.schedule(new MyTimeTask(), 2000);
	}
    
    
    /**
     * Dialog 1 is the popup menu; its dismiss listener restores the help tip replaced while it was
     * open. Other ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        CascadingMenu menu;
        
        switch (id) {

            case 1:
                dialog = new PopupMenuDialog(this);
                menu = new CascadingMenu(this, R.xml.catalog_left_menu);
                ((PopupMenuDialog) dialog).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        vOperationTip.setRefresh(helpInfoId);
                    }
                });
                
                ((PopupMenuDialog) dialog).setMenu(menu);
                ((PopupMenuDialog) dialog).setOnListActionListener(mMenuListener);

                break;
                
            default:
        }
        
        return dialog;
    }

    /**
     * Every key is consumed while an animation runs or before the enter animation ends. Handled
     * cases return true; the rest go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
	    if(!isAnimRun && mEnterExitAnimEnd)
	    {
	        if (event.getAction() == KeyEvent.ACTION_DOWN) {
	            
	            switch (event.getKeyCode()) {
	            
		            case KeyEvent.KEYCODE_HOME:
		                // HOME exits straight away without the exit animation.
		                userExit();
			            break;

		            case KeyEvent.KEYCODE_BACK:
                        // BACK exits from the left list; from the grid it leaves page-jump mode if
                        // active, otherwise moves focus left. With an empty grid it also moves
                        // focus left.
                        if (catalogList.isFocused()) {
				            onExit();
				            return true;
                        }
                        if (epgSingerList.isFocused()) {
                            if (isPageJump) {
                                vPageJump.leavePageJump();
                                helpInfoId = HelpInfoView.FLAG_ONLINE_HOME_FOCUS_ON_RIGHT;
                                vOperationTip.setRefresh(helpInfoId);
                                isPageJump = false;
                                epgSingerList.setSelctorVisible(true);
                                return true;
                            }
                            if (movieListInfo.getCurStyle() == STYLE_CATALOG) {
                                refreshEpgSingerList();
                                onCatalogListFocused();     
                                return true;
                            } else if (movieListInfo.getCurStyle() == STYLE_MOVIELIST) {
                                refreshEpgSingerList();
                                onCatalogListFocused();
                                return true;
                            }
                        }
		        		
                        if (mListIsEmpty) {
                            Log.d(DEBUG,"to left block");
                            onCatalogListFocused();
                            return true;
                        }
                       
				        break;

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
                        // Digits start or continue page-jump entry, only in a singer list with the
                        // grid focused.
                        if (epgSingerList.isFocused()) {
                            if (movieListInfo.getCurStyle() == STYLE_MOVIELIST) {
                                if (!isPageJump) {
                                    isPageJump = true;
                                    epgSingerList.setSelctorVisible(false);
                                    vPageJump.enterPageJump(event.getKeyCode());
                                    helpInfoId = HelpInfoView.FLAG_ONLINE_PAGE_JUMP;
                                    vOperationTip.setRefresh(helpInfoId);
                                    return true;
                                } else {
                                    vPageJump.doKeyEvent(event.getKeyCode());
                                    return true;
                                }
                            }
                        }
                        
                        break;
				        
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Up on the first row of a search page past page 1 loads the previous page
                        // and lands in its last row; down on the last row of a full page loads the
                        // next page and lands in its first row. For example, down at position 21
                        // of 24 on page 2 of 4 loads page 3 at column 1.
                        if (epgSingerList.isFocused()) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                                // first row of the current search page
                                if ((movieListInfo.getCurStyle() == STYLE_MOVIELIST)
                                        && (movieListInfo.getCurPos() < 4)
                                        && (movieListInfo.getSearchCurPage() > 1)) {
                                    int searchPage = movieListInfo.getSearchCurPage() - 1;
                                    movieListInfo.savePreStatus();
                                    movieListInfo.setSearchCurPage(searchPage);
                                    movieListInfo.setPageJump(MEDIA_PAGE_UP);
                                    movieListInfo.setPageSwitchPos(movieListInfo.getCurPos());
                                    getMediaDataStart();
                                    return true;
                                }
                            } else {
                                // last row of a full search page
                                if ((movieListInfo.getCurStyle() == STYLE_MOVIELIST)
                                        && (mediaList.size() == PAGE_COUNT)
                                        && (movieListInfo.getCurPos() > 19)) {
                                    if (movieListInfo.getSearchCurPage() < movieListInfo.getSearchAllPage()) {
                                        int searchPage = movieListInfo.getSearchCurPage() + 1;
                                        movieListInfo.savePreStatus();
                                        movieListInfo.setSearchCurPage(searchPage);
                                        movieListInfo.setPageJump(MEDIA_PAGE_DOWN);
                                        movieListInfo.setPageSwitchPos(movieListInfo.getCurPos());
                                        getMediaDataStart();
                                    }
                                    // At the last row of the last full page, down is consumed so
                                    // the selection stays put.
                                    return true;
                                }
                            }
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // RIGHT on the left list acts as a click, which loads the entry and moves
                        // focus right.
                        if (catalogList.isFocused()) {
                            KeyEvent vKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
                		    return super.dispatchKeyEvent(vKey);
                        }
                        break;
		         
		            case KeyEvent.KEYCODE_DPAD_CENTER:
                		    if (isPageJump) {  
                			
                		        if (movieListInfo.getCurStyle() == STYLE_MOVIELIST) {
                		            // Same page numbering as the scroll bar: grid page plus two
                		            // per earlier search page.
                		            int curpage = epgSingerList.getCurrentPage()
                                            + ((movieListInfo.getSearchCurPage() - 1) * 2);
                		            int allpage = movieListInfo.getAllPage();
                		            
                		            int page = vPageJump.getJumpPage(curpage, allpage);
                		            isPageJump = false;
                		            vPageJump.leavePageJump();
                		            
                		            epgSingerList.setSelctorVisible(true);
                		            helpInfoId = HelpInfoView.FLAG_ONLINE_HOME_FOCUS_ON_RIGHT;
                		            vOperationTip.setRefresh(helpInfoId);
                		            
                		            // -3: no jump, -1: previous page, -2: next page
                		            if (page != -3) {
                                        if (page == -1) {
                                            movieListGotoPrevPage();
                                        } else if (page == -2) {
                                            movieListGotoNextPage();
                                        } else {
                    			            // Any other value is taken as a 1-based overall page
                    			            // number.
                    			            movieListPageJump(page);
                                        }
                					}
                		            return true;
                		        } else if (movieListInfo.getCurStyle() == STYLE_CATALOG) {
                		        }
                		    }
		        		break;
                        
                    case KeyEvent.KEYCODE_DEL:
                        // DEL edits the typed page number while page-jump mode is on.
                        if (isPageJump) {
                            vPageJump.doKeyEvent(event.getKeyCode());
                            return true;
                        }
                        break;
                
                    // The help tip switches to FLAG_COMMON_UD while the menu is shown. The dismiss
                    // listener in onCreateDialog restores helpInfoId.
                    case KeyEvent.KEYCODE_MENU:
                        
                        showDialog(1);
                        vOperationTip.setRefresh(HelpInfoView.FLAG_COMMON_UD);

                        break;
        		
		        	case 2003:
                        // Pages the left list back, or the grid, which may load the previous
                        // search page.
                        if (catalogList.isFocused()) {
                            catalogList.prevPage();
                        } else if (epgSingerList.isFocused()) {
                			movieListGotoPrevPage();
				        }
				        break;

                    case 2004:
                        // Pages the left list forward, or the grid, which may load the next search
                        // page.
                        if (catalogList.isFocused()) {
                            catalogList.nextPage();
				        } else if (epgSingerList.isFocused()) {
                            movieListGotoNextPage();
				        }
                        break;

                    case 4113:
                        // Moves focus from the grid to the left list.
                        if (epgSingerList.isFocused()) {
                            onCatalogListFocused();
                        }
                        break;

                    case 4114:
                        // Acts as a click on the left list, like RIGHT.
                        if (catalogList.isFocused()) {
                            KeyEvent vKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
                            return super.dispatchKeyEvent(vKey);
                        }
                        break;
            			            
	                default:
	            	   break;
		               
	            }
	        }
	            
	        return super.dispatchKeyEvent(event);
        }
		
        return true;
        
	}
	
    private void initWindow() {
    	
    	// Shows the main entry from the intent before firstRun is cleared.
    	setUserPrevPos();
        firstRun = false;
    }
    
    /**
	 * 设置主界面的pageNum
	 * @param position
	 */
	private void mainCatalogSetPage(int position) {
        // Page numbering uses the stored position, not the argument. Example: 20 entries give 20 /
        // 8 = 2 with remainder 4, so 3 pages; position 9 gives (9 + 1) / 8 + 1 = 2, so the text is
        // 2/3. An empty catalog leaves the text unchanged.
        int curPos = mainCatalogInfo.getCurPos();
		int total = mainCatalog.size();
	    if (total > 0) {
            int all;
            int cur;
            if (total%DEVICES_LIST_SIZE == 0) {
            	all = total/DEVICES_LIST_SIZE;
            } else {
            	all = total/DEVICES_LIST_SIZE + 1;
            }

            if (curPos <DEVICES_LIST_SIZE) {
            	cur = 1;
            } else if ((curPos+1)%DEVICES_LIST_SIZE == 0) {
            	cur = (curPos+1)/DEVICES_LIST_SIZE; 
            } else {
            	cur = (curPos+1)/DEVICES_LIST_SIZE+1;
            }

            vDevicesListPageNum.setText(cur + "/" + all);
	    }
    }

    /**
     * Builds the path text as /main title/entry title from the current positions and style.
     */
    private void movieListShowName() {
    	String main = "/";
    	main += mainCatalog.get(mainCatalogInfo.getCurPos()).get("title").toString();	
    	if (movieListInfo.getCurStyle() == STYLE_CATALOG) {
    		main += "/";
            main += subCatalog.get(mainCatalogInfo.getCurPos()).get(subCatalogInfo.getCurPos()).get("title").toString();
    	} else if (movieListInfo.getCurStyle() == STYLE_MOVIELIST) {
    		main += "/";
    		main += mediaList.get(movieListInfo.getCurPos()).get("title").toString();
    		Log.d(null, "name====================================" + main);
    	}
    	
    	vFileInfo.setText(main);
    }
	private String getPlatformShowText() {
        return getString(R.string.audio);
	}
    
	private void setHeaderIcon() {
        vHeaderIcon.setBackgroundResource(R.drawable.music_icon);
	   
	}
    /**
     * Reads the saved ids, -1 when absent.
     */
    public void readUserData() {
		SharedPreferences userdata = getSharedPreferences(USER_DATA_FILE, MODE_WORLD_READABLE);
	    preMainID = userdata.getInt("jujing_classid", -1); 
	    preSubID = userdata.getInt("jujing_subid", -1);  
	}
	
	/**
	 * Finds the main entry whose id equals mainID, selects it and fills both panes. Position
	 * MAIN_SINGER_ID shows the singer list from the intent; any other shows the cached
	 * sub-catalog. With no match neither pane is filled.
	 */
	private void setUserPrevPos(){
	    for (int i = 0; i < mainCatalog.size(); i++) {
	        int id = Integer.parseInt(mainCatalog.get(i).get("id").toString());
	        if (id == mainID)
	        {
	            mainID = id;
	            int mainPos = i;
	            mainCatalogInfo.setCurPos(mainPos);
	    	    mainCatalogShow();
	            catalogList.gotoPosition(mainPos);
	            if (mainPos == MAIN_SINGER_ID) {
	            	movieListShow();
	            } else {
	            	movieListInfo.setCurStyle(STYLE_CATALOG);
	            	subCatalogShow(true);                
	            }
	            break;
	        }
	  	}
	}

    /**
     * Maps an overall page to a search page and a landing half: page 5 gives search page 3 on its
     * first grid page (DOWN), page 6 gives search page 3 on its second (DOWN_TWO). Pages 1 and
     * below load search page 1.
     */
    private void movieListPageJump(int page) {
        int searchPage;

        if (page > 1) {
            if (page%2==0) {
                searchPage  = page/2;
            } else {
                searchPage  = page/2+1;
            }

            if (page%2==0) {
                movieListInfo.setPageJump(MEDIA_PAGE_DOWN_TWO);      
            } else {
                movieListInfo.setPageJump(MEDIA_PAGE_DOWN);
            }
        } else {
            searchPage = 1;
            movieListInfo.setPageJump(MEDIA_PAGE_DOWN);
        }

        movieListInfo.savePreStatus();
        movieListInfo.setSearchCurPage(searchPage);
        getMediaDataStart();
        epgSingerList.refreshView();

    }

	/**
	 * In a singer list, a selection on the second grid page of a full search page (position above
	 * 11) loads the next search page if one exists; otherwise it turns the grid page. Sub-catalogs
	 * always turn the grid page.
	 */
	private void movieListGotoNextPage() {
        if (movieListInfo.getCurStyle() == STYLE_MOVIELIST) {
            if (mediaList.size() == PAGE_COUNT && movieListInfo.getCurPos() > PAGE_COUNT - 1 - MOVIE_NUM_PER_PAGE) {
                if (movieListInfo.getSearchCurPage() < movieListInfo.getSearchAllPage()) {
                    int searchPage = movieListInfo.getSearchCurPage() + 1;
                    movieListInfo.savePreStatus();
                    movieListInfo.setSearchCurPage(searchPage);
                    movieListInfo.setPageJump(MEDIA_PAGE_DOWN);
                    movieListInfo.setPageSwitchPos(movieListInfo.getCurPos());
                    getMediaDataStart();
                }
            } else {
                epgSingerList.nextPage();
            }

        } else {
            epgSingerList.nextPage();
        }
	}
	/**
	 * In a singer list, a selection on the first grid page (position below 12) loads the previous
	 * search page if there is one; otherwise it turns the grid page.
	 */
	private void movieListGotoPrevPage() {
        if (movieListInfo.getCurStyle() == STYLE_MOVIELIST) {
            if (movieListInfo.getCurPos() < MOVIE_NUM_PER_PAGE) {
                if (movieListInfo.getSearchCurPage() > 1) {
                    int searchPage = movieListInfo.getSearchCurPage() - 1;
                    movieListInfo.savePreStatus();
                    movieListInfo.setSearchCurPage(searchPage);
                    movieListInfo.setPageJump(MEDIA_PAGE_UP);
                    movieListInfo.setPageSwitchPos(movieListInfo.getCurPos());
                    getMediaDataStart();
                }
            } else {
                epgSingerList.prevPage();
            }
        } else {
            epgSingerList.prevPage();
        }
	}
	
    /**
     * Saves the ids, closes open dialogs, detaches the GL listener and hides the GL view before
     * finishing, so no animation message arrives afterwards.
     */
    private void userExit() {
    	saveUserData();
    	
    	onExit();

        showErrDialog(false, null);
        showLoading(false);
        
        v3DView.clear(v3DView);
        v3DView.setOnAnimationEndListener(null);
        v3DView.setVisibility(View.INVISIBLE);
        finish();


    }
	/**
	 * Writes -1 to ten class and sub id keys in the user data file.
	 */
	public void setDefualtUserData(){
		SharedPreferences userdata = getSharedPreferences(USER_DATA_FILE, MODE_WORLD_READABLE | MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor =userdata.edit();
		editor.putInt("tpsv_classid", -1);
		editor.putInt("tpsv_subid", -1);
		editor.putInt("edu_classid", -1);
		editor.putInt("edu_subid", -1);
		editor.putInt("tpsd_classid", -1);
		editor.putInt("tpsd_subid", -1);
		editor.putInt("zhonglu_classid", -1);
		editor.putInt("zhonglu_subid", -1);
		editor.putInt("youku_classid", -1);
		editor.putInt("youku_subid", -1);
		editor.commit();
	}

	/**
	 * Stores the current main and sub ids so a later readUserData can return them.
	 */
	public void saveUserData() {
		SharedPreferences userdata = getSharedPreferences(USER_DATA_FILE, MODE_WORLD_READABLE);
		SharedPreferences.Editor editor =userdata.edit();
		editor.putInt("jujing_classid", mainID);
        editor.putInt("jujing_subid", subID);
		editor.commit();
	}
    
    /**
     * Opens the song-selection screen with the favorites entry and a fixed class id.
     */
    private void handleMenuFavor() {
        
        Intent musicSelIntent = new Intent();
    	Bundle musicSelPara = new Bundle();
    	musicSelPara.putString("entry", String.valueOf(CommonFunction.FAVOR_ENTRY));
    	musicSelPara.putString("class", "3004");
    	musicSelPara.putString("className",  getString(R.string.om_menu_favor));
    	musicSelPara.putString("imageUrl", "");
    	musicSelIntent.putExtras(musicSelPara);
        musicSelIntent.setClass(this, MusicselActivity.class);
        startActivity(musicSelIntent);
    }
    
    /**
     * Reports an error if the active playlist is empty; otherwise it starts the player by action
     * only when the SDK string is exactly "15".
     */
    private void handleGotoPlayer() {
        
        PlayerListManager plManager = new PlayerListManager(OMusicEpgActivity.this);
        plManager.setActiveSelector(0);
        if (plManager.isEmptyList()) {
            showErrDialog(true, getString(R.string.player_is_empty));
        } else {
            Intent playerIntent = new Intent();
            Bundle bandle = new Bundle();
            bandle.putInt(CommonFunction.KEYWORD_ENTRY, CommonFunction.ENTRY_DIRECT);
            playerIntent.putExtras(bandle);
            
            if (Build.VERSION.SDK.equals("15")) {
                playerIntent.setAction(CommonFunction.ACTION_CALL_CHMUSICPLAYER);
                playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(playerIntent);
            }
        }
    }
    
    /**
     * Opens the search screen.
     */
    private void handleSearch() {
        Intent playerIntent = new Intent();
        playerIntent.setClass(this, OMp3SearchActivity.class);
        startActivity(playerIntent);
    }

    /**
     * Focus changes are received but not acted on.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
