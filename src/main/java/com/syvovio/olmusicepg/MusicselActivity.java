/*
 * Shows a paged list of songs fetched over HTTP for one entry kind: free, class, board, singer or
 * favorites, chosen by the integer "entry" extra of the launching intent. Worker threads fetch or
 * change data and post a result code to mHandler, which runs on the UI thread, drops the thread,
 * hides the progress bar and then fills the list or opens an error dialog. Data arrives in blocks
 * of PAGE_COUNT rows shown as screen pages of VIEW_PAGE_COUNT rows. Moving past a block edge sets
 * a search page and cursorJump and refetches, and ShowList then places the cursor from cursorJump.
 * Menus and keys add songs to the player, start it, or add and delete favorites, using
 * PlayerListManager's static lists as shared state that onStop saves and onResume reloads.
 */
package com.syvovio.olmusicepg;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.olmusicepg.model.MusicRecord;
import com.syvovio.olmusicepg.util.GetListFromHttp;
import com.syvovio.olmusicepg.util.OMListInfo;
import com.syvovio.olmusicepg.util.PlayerListManager;
import com.syvovio.olmusicepg.widget.AbsPagingList;
import com.syvovio.olmusicepg.widget.CascadingMenu;
import com.syvovio.olmusicepg.widget.ErrorDialog;
import com.syvovio.olmusicepg.widget.MusicList;
import com.syvovio.olmusicepg.widget.PageJump;
import com.syvovio.olmusicepg.widget.PopupMenuDialog;
import com.syvovio.olmusicepg.widget.ProcessBar;
import com.syvovio.system.helpinfo.HelpInfoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class MusicselActivity extends Activity
{
    /**
     * Rows in one fetched block. With VIEW_PAGE_COUNT at 12, a block spans two screen pages, so
     * code that splits a block compares the list position with PAGE_COUNT / 2 = 12.
     */
    public static final int PAGE_COUNT = 24;
    public static final int VIEW_PAGE_COUNT = 12;
    /**
     * Values of cursorJump that tell ShowList where to put the selection after the next fetch: -1
     * the first row, 1 the last row of the last page, 0 the same page offset inside the new block.
     */
    private static final int CURSOR_TO_BEGIN = -1;
    private static final int CURSOR_NO_MOVE = 0;
    private static final int CURSOR_TO_END = 1;

    /**
     * Result codes that the worker threads post to mHandler; each one is handled on the UI thread.
     */
    private static final int MSG_SUCCESS_GET_MEDIA = 103;
    private static final int MSG_ERR_NET = 104;
    private static final int MSG_ERR_GET_MEDIA = 107;
    private static final int MSG_ERR_CONTENTNUM = 108;
    private static final int MSG_CANCEL_GETDATA = 109;
    private static final int MSG_SUCCESS_ADD_FAVOR = 111;
    private static final int MSG_SUCCESS_DEL_FAVOR = 112;
    /**
     * Posted 5 seconds after an error dialog shows, so the dialog closes by itself.
     */
    private static final int MSG_ERR_DIALOG_TIMEOUT = 201;

    /**
     * Ids that showMenu passes to showDialog; onCreateDialog builds the song menu for DIALOG_MENU
     * and the favorites menu for DIALOG_MENU_FAV.
     */
    private static final int DIALOG_MENU = 1;
    private static final int DIALOG_MENU_FAV = 10;
    private static final int DIALOG_LOADING = 9;

    // added below constants for caching music poster
    private static final String POSTER_CACHE_PATH = "/tmp/musicPosterCache/";
    /**
     * Poster background that initLayout picks by entry type; the singer and favorites entries
     * leave it unset.
     */
    private Drawable musicSelPosterDrawable;

    private final static String DEBUG = "MusicSelActivity";

    /**
     * The single error dialog; null when none is open, so the next error creates a new one.
     */
    private ErrorDialog errDialog = null;
    private PageJump vPageJump = null;

    /**
     * True between onResume and onPause; showErrDialog shows nothing while it is false.
     */
    private boolean isTopOfStack = false;
    HelpInfoView hiView;
    /**
     * Help mode of the list that is currently in force; the menu dismiss listeners restore it
     * after a popup closes.
     */
    int helpInfoId;
    /**
     * True while digits are being typed into the page-jump widget; dispatchKeyEvent then sends
     * digit, delete, center and back keys there.
     */
    private boolean isPageJump;
    /**
     * Entry kind parsed from the intent; it selects the fetch call, the poster, the menu and
     * whether favorites can be deleted.
     */
    private int myEntry = 0;
    private String entryClass = null;
    private String className = null;
    private String imageUrl = null;
    boolean isFirstShow = true;

    /**
     * Written by getFavorThread off the UI thread and read by the add-to-favorites menu action,
     * which refuses to run until the favorites fetch has returned a list.
     */
    private boolean getFavorReady = false;

    /**
     * Result of the last getDataThread fetch; ShowList reads it after MSG_SUCCESS_GET_MEDIA
     * arrives.
     */
    GetListFromHttp.ListFromHttp tmpmediaList = null;

    private TextView classname;
    private TextView classInfo;
    ImageView musicSelPoster;
    ImageView musicSelPosterBk;

    private int mCurrentSelection = 0;

    /**
     * Fetch thread in flight, or null; stopLoadThread cancels it and clears the reference.
     */
    private getDataThread loadThread = null;

    private getFavorThread loadFavorThread = null;

    private addFavorThread addThread = null;
    private deleteFavorThread delThread = null;

    MusicList musicSelListView;

    private ProcessBar probar = null;

    /**
     * Paging state shared by the fetch, display and key code: loaded rows, current page, current
     * block and requested search page.
     */
    OMListInfo musicListInfo;

    GetListFromHttp httpFunc;

    CommonFunction comFunc;

    /**
     * One of the CURSOR_ constants; set before each GetList and read when its result is shown.
     */
    private int cursorJump;

    /**
     * Length limit passed to longStrDisplay for the name line and the singer line of the info
     * text.
     */
    private final int INFO_LEN = 56;

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and may touch views.
     */
    private Handler mHandler = new Handler()
    {

        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // A timeout closes the dialog the same way a key does, finishing the activity if
                // the dialog was made with needQuit.
                case MSG_ERR_DIALOG_TIMEOUT:
                {
                    if (errDialog != null)
                    {
                        errDialog.dismiss();
                        if (errDialog.getNeedQuit())
                            userQuit();
                        errDialog = null;
                    }
                }
                break;
                // ShowList fills the list from tmpmediaList first, so refreshView and setclassInfo
                // then work on the new rows and position.
                case MSG_SUCCESS_GET_MEDIA:
                    Log.d(DEBUG, "---------get media success-----------");
                    // stopLoadThread cancels the thread, and that cancel posts MSG_CANCEL_GETDATA;
                    // when it is handled the fields are already null, so it only repeats an empty
                    // showLoading(false).
                    stopLoadThread();
                    showLoading(false);
                    ShowList();
                    isEmptyFavorEntry();
                    musicSelListView.refreshView();
                    setclassInfo();
                    break;
                case MSG_ERR_GET_MEDIA:
                    stopLoadThread();
                    showLoading(false);
                    showErrDialog(true);
                    break;
                case MSG_ERR_NET:
                    stopLoadThread();
                    showLoading(false);
                    showErrDialog(true);
                    break;
                // Every cancelThread call posts this, including the ones stopLoadThread makes
                // after a success or error.
                case MSG_CANCEL_GETDATA:
                    stopLoadThread();
                    showLoading(false);
                    break;
                // Adds the row to the local favorites list as well, so checkFavorDuplicate and the
                // size limit see it without a refetch.
                case MSG_SUCCESS_ADD_FAVOR:
                    PlayerListManager
                            .getFavorList()
                            .add(musicListInfo.getCurItem(musicSelListView.getRealPosition()));
                    stopLoadThread();
                    showLoading(false);
                    break;
                // deleteMusicInFavor returns false when the list became empty and the activity is
                // finishing, so the info text is only refreshed while rows remain.
                case MSG_SUCCESS_DEL_FAVOR:
                    stopLoadThread();
                    showLoading(false);
                    if (deleteMusicInFavor(musicSelListView.getRealPosition()))
                        setclassInfo();
                    break;

            }
        }
    };

    /**
     * Serves both popup menus; it branches on myEntry because showMenu opens the favorites menu
     * only for the favorites entry.
     */
    private AbsPagingList.OnListActionListener<CascadingMenu.MenuItem> mMenuListener = new AbsPagingList.OnListActionListener<CascadingMenu.MenuItem>()
    {
        @Override
        public void onItemSelected(AbsPagingList<CascadingMenu.MenuItem> list, CascadingMenu.MenuItem item, int position,
                int id)
        {
            if (myEntry == CommonFunction.FAVOR_ENTRY)
            {
                switch (id)
                {
                    default:
                        break;

                }
            } else
            {
                switch (id)
                {
                    default:
                        break;

                }
            }
        }

        @Override
        public void onNothingSelected(AbsPagingList<CascadingMenu.MenuItem> list)
        {
        }

        // Dismisses the menu that showMenu opened for this entry before running the chosen action,
        // so any dialog the action opens appears on its own.
        @Override
        public void onItemClick(AbsPagingList<CascadingMenu.MenuItem> list, CascadingMenu.MenuItem item, int position,
                int id)
        {
            if (myEntry == CommonFunction.FAVOR_ENTRY)
            {
                dismissDialog(DIALOG_MENU_FAV);
                switch (id)
                {
                    case R.id.fav_menu_playall:
                        // The item count checks keep each action from indexing an empty list.
                        if (musicSelListView.getItemsCount() > 0)
                        {
                            handleAddAllFavor();
                        }
                        break;
                    case R.id.fav_menu_addone:
                        if (musicSelListView.getItemsCount() > 0)
                        {
                            handleAddOne();
                        }
                        break;
                    case R.id.fav_menu_gotoplayer:
                        handleGotoPlayer();
                        break;
                }
            } else
            {
                dismissDialog(DIALOG_MENU);
                switch (id)
                {
                    case R.id.msel_menu_addnplay:
                        if (musicSelListView.getItemsCount() > 0)
                        {
                            handleAddnPlay();
                        }
                        break;
                    case R.id.msel_menu_add:
                        if (musicSelListView.getItemsCount() > 0)
                        {
                            handleAddOne();
                        }
                        break;
                    case R.id.msel_menu_addpage:
                        if (musicSelListView.getItemsCount() > 0)
                        {
                            handleAddPage();
                        }
                        break;
                    case R.id.msel_menu_addfavor:
                        if (musicSelListView.getItemsCount() > 0)
                        {
                            // Checks in order that favorites have loaded, that the song is not
                            // already a favorite, and that fewer than 84 are stored; only then it
                            // shows loading and starts addFavorThread, whose result comes back as
                            // MSG_SUCCESS_ADD_FAVOR or MSG_ERR_GET_MEDIA.
                            if (!getFavorReady)
                            {
                                showErrDialog(true, getString(R.string.cant_get_data_yet));
                            } else if (PlayerListManager
                                    .checkFavorDuplicate(musicListInfo
                                            .getCurItem(musicSelListView.getRealPosition())))
                            {
                                showErrDialog(true, getString(R.string.music_already_in_favor));
                            } else if (PlayerListManager.getFavorList().size() < 84)
                            {
                                showLoading(true);
                                addThread = new addFavorThread();
                                addThread.start();
                            } else
                            {
                                showErrDialog(true, getString(R.string.favor_list_full));
                            }
                        }
                        break;
                    case R.id.msel_menu_gotoplayer:
                        handleGotoPlayer();
                        break;

                }
            }
        }

        @Override
        public void onPageChanged(int turnMode, int currentPage, int pageCount)
        {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.musicsel);

        httpFunc = new GetListFromHttp(this);
        comFunc = new CommonFunction(this);

        Bundle entryParam = this.getIntent().getExtras();
        // Needs an extras bundle whose "entry" string holds an integer; a missing bundle or a
        // non-numeric value throws here.
        myEntry = Integer.parseInt(entryParam.getString("entry"));
        entryClass = entryParam.getString("class");

        if (entryParam.containsKey("className"))
        {
            className = entryParam.getString("className");
        }
        imageUrl = entryParam.getString("imageUrl");
        isFirstShow = true;

        // Only non-favorite entries start the background favorites fetch, because only their menu
        // offers add-to-favorites, which waits on getFavorReady.
        if (myEntry == CommonFunction.FAVOR_ENTRY)
        {
            musicListInfo = new OMListInfo(VIEW_PAGE_COUNT, 7);
        } else
        {
            musicListInfo = new OMListInfo(VIEW_PAGE_COUNT, 2);
            getFavorList();
        }

        // The first fetch starts with the cursor on the first row.
        cursorJump = CURSOR_TO_BEGIN;

        // Views must be bound before initLayout uses them and before the fetch result can reach
        // ShowList.
        findViews();
        initLayout();

        GetList();
    }

    /**
     * Sets the poster and favorites mode by entry, the title and an empty info line, then hides
     * the list until ShowList shows it.
     */
    protected void initLayout()
    {
        switch (myEntry)
        {
            case CommonFunction.FREE_ENTRY:
                musicSelPosterDrawable = getResources().getDrawable(R.drawable.classic);
                musicSelPosterBk.setImageDrawable(musicSelPosterDrawable);
                musicSelListView.setIsFavorList(false);
                break;
            case CommonFunction.CLASS_ENTRY:
                musicSelPosterDrawable = getResources().getDrawable(R.drawable.classic);
                musicSelPosterBk.setImageDrawable(musicSelPosterDrawable);
                musicSelListView.setIsFavorList(false);
                break;
            case CommonFunction.BOARD_ENTRY:
                musicSelPosterDrawable = getResources().getDrawable(R.drawable.billboard);
                musicSelPosterBk.setImageDrawable(musicSelPosterDrawable);
                musicSelListView.setIsFavorList(false);
                break;
            case CommonFunction.SINGER_ENTRY:
                // Looks for a cached poster named by the last path segment of imageUrl; for
                // example a URL ending in "/img/x.jpg" gives POSTER_CACHE_PATH + "x.jpg". Nothing
                // is downloaded here, and the poster is set only when that file exists.
                if (imageUrl != null && imageUrl.length() > 4)
                {
                    String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                    String file = POSTER_CACHE_PATH + fileName;
                    File checkFile = new File(file);
                    if (checkFile.exists())
                    {
                        Bitmap bm = BitmapFactory.decodeFile(file);
                        musicSelPoster.setImageBitmap(bm);
                    }
                }
                musicSelListView.setIsFavorList(false);
                break;
            case CommonFunction.FAVOR_ENTRY:
                musicSelListView.setIsFavorList(true);
                break;
            default:
                musicSelListView.setIsFavorList(false);
                break;
        }

        // className stays null when the intent had no "className" extra.
        classname.setText(className);
        classInfo.setText("");

        showListFocusedHelp();
        musicSelListView.dismiss();
    }

    /**
     * Stores the help mode in helpInfoId so that closing a popup menu can restore it.
     */
    private void showListFocusedHelp()
    {
        if (myEntry == CommonFunction.FAVOR_ENTRY)
        {
            helpInfoId = HelpInfoView.FLAG_ONLINE_MUSIC_FAVOR_LIST;
        } else
        {
            helpInfoId = HelpInfoView.FLAG_ONLINE_MUSIC_SONGS_LIST;
        }
        hiView.setRefresh(helpInfoId);
    }

    private void userQuit()
    {
        finish();
    }

    /**
     * The progress bar is created on first use and reused while shown; hiding it stops it,
     * dismisses it and drops it, so the next show builds a fresh one.
     */
    public void showLoading(boolean show)
    {
        Log.i(DEBUG, "showLoading: " + show);
        if (!show)
        {
            if (probar != null)
            {
                probar.myStop();
                probar.dismiss();
                probar = null;
            }
        } else
        {
            if (probar == null)
            {
                probar = new ProcessBar(MusicselActivity.this);
                probar.setOnItemClickListener(new ProcessBar.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(int keyCode, KeyEvent event)
                    {
                        // Back on the progress bar cancels all work and leaves the activity.
                        if (keyCode == KeyEvent.KEYCODE_BACK)
                        {
                            stopLoadThread();
                            probar.dismiss();
                            userQuit();
                        }
                    }
                });
            }
            probar.myStart();
            probar.show();
        }
    }

    protected void showErrDialog(boolean show)
    {
        showErrDialog(show, null);
    }

    private void showErrDialog(boolean show, String text)
    {
        showErrDialog(show, text, false);
    }

    /**
     * With needQuit set, closing the dialog by key, by timeout or by showErrDialog(false) finishes
     * the activity.
     */
    private void showErrDialog(boolean show, String text, boolean needQuit)
    {
        Log.i(DEBUG, "showErrDialog: " + show);

        if (!show)
        {
            if (errDialog != null)
            {
                errDialog.dismiss();
                if (errDialog.getNeedQuit())
                    userQuit();
                errDialog = null;
            }
        } else
        {
            if (!isTopOfStack)
            {
                Log.i(DEBUG, "My activity has stopped, and wont show errDialog! :)");
                return;
            }
            // A dialog still showing is reused and keeps the text it was created with; only the
            // quit flag is updated. One closed by a key is dropped, so the next error gets its own.
            if (errDialog == null)
            {
                errDialog = new ErrorDialog(this, text);
            }
            errDialog.setNeedQuit(needQuit);
            // Drops any timeout pending from an earlier show; onShow posts a new one.
            mHandler.removeMessages(MSG_ERR_DIALOG_TIMEOUT);
            errDialog.setOnShowListener(new DialogInterface.OnShowListener()
            {
                @Override
                public void onShow(DialogInterface dialog)
                {
                    mHandler.sendEmptyMessageDelayed(MSG_ERR_DIALOG_TIMEOUT, 5 * 1000);

                }
            });
            errDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    // Only key-down events of center, menu or back close the dialog; other keys
                    // are passed on.
                    if (event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        switch (keyCode)
                        {
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                            case KeyEvent.KEYCODE_MENU:
                            case KeyEvent.KEYCODE_BACK:
                                errDialog.dismiss();
                                if (errDialog.getNeedQuit())
                                    userQuit();
                                errDialog = null;
                                return true;
                        }
                    }
                    return false;
                }
            });

            errDialog.show();
        }
    }

    private void setclassInfo()
    {
        setclassInfo(musicSelListView.getRealPosition());
    }

    /**
     * An index outside the loaded rows leaves the text unchanged; for example UP on row 0 passes
     * -1.
     */
    private void setclassInfo(int index)
    {
        if (index >= 0 && index < musicSelListView.getItemsCount())
        {
            // Builds two lines, title and singer, each cut by longStrDisplay to INFO_LEN,
            // separated by a blank line.
            classInfo.setText(comFunc.longStrDisplay(getString(R.string.list_title_name) + ": "
                    + musicListInfo.getCurItemName(index), INFO_LEN)
                    + "\n\n"
                    + comFunc
                            .longStrDisplay(
                                    getString(R.string.list_title_singer) + ": "
                                            + musicListInfo.getCurItemSinger(index), INFO_LEN));
        }
    }

    /**
     * In the favorites entry an empty favorites list opens a dialog with needQuit set, so closing
     * it leaves the activity.
     */
    private void isEmptyFavorEntry()
    {
        if (myEntry == CommonFunction.FAVOR_ENTRY && PlayerListManager.getFavorList().isEmpty())
        {
            showErrDialog(true, getString(R.string.favor_list_empty), true);
        }
    }

    /**
     * Shows loading and starts a fetch of the block that musicListInfo.getSearchBlock names; the
     * result reaches mHandler and then ShowList.
     */
    private void GetList()
    {
        showLoading(true);
        loadThread = new getDataThread();
        loadThread.setBlock(musicListInfo.getSearchBlock());
        loadThread.start();
    }

    /**
     * Runs in parallel with the first GetList; it reports nothing to the UI and only sets
     * getFavorReady.
     */
    private void getFavorList()
    {
        loadFavorThread = new getFavorThread();
        loadFavorThread.start();
    }

    /**
     * Copies the fetched rows and record count into musicListInfo and builds one MusicRecord per
     * row from its "name" and "singername" values, which must be non-null for toString to work.
     */
    private void ShowList()
    {
        musicListInfo.setList(tmpmediaList.list);
        musicListInfo.setRecordCount(tmpmediaList.recordCnt);

        ArrayList<Map<String, Object>> musicRecordList = musicListInfo.getList();

        ArrayList<MusicRecord> data = new ArrayList<MusicRecord>();
        for (int i = 0; i < musicRecordList.size(); i++)
        {
            MusicRecord record = new MusicRecord(musicRecordList.get(i).get("name").toString(), musicRecordList.get(i)
                    .get("singername").toString());
            data.add(record);
        }
        // Hands the rows to the list view together with the page count from musicListInfo.
        musicSelListView.setData(data, musicListInfo.getPageCount());

        musicListInfo.setCurPage(musicListInfo.getSearchPage(), false);

        // Sets the number of the block's first row; for example block 3 starts at (3 - 1) * 24 =
        // 48.
        musicSelListView.setIndexStart((musicListInfo.getCurBlock() - 1) * PAGE_COUNT);

        Log.d(DEBUG, "cursorJump=" + cursorJump);
        // Previous-block moves land on the last row, next-block moves on the first, and page jumps
        // keep their page offset inside the block.
        if (cursorJump == CURSOR_TO_END)
        {
            musicSelListView.gotoLastPage();
            musicSelListView.gotoPosition(PAGE_COUNT - 1);
        } else if (cursorJump == CURSOR_TO_BEGIN)
        {
            musicSelListView.gotoFirstPage();
            musicSelListView.gotoPosition(0);
        } else
        {
            // each fetched block holds PAGE_COUNT / VIEW_PAGE_COUNT view pages
            int pageOffset = musicListInfo.getSearchPage() % (PAGE_COUNT / VIEW_PAGE_COUNT);
            Log.d(DEBUG, "musicListInfo.getSearchPage()=(" + musicListInfo.getSearchPage() + ")");
            // Example: search page 5 in block 3 gives pageOffset 5 % 2 = 1 and blockPage (3 - 1) *
            // 2 + 1 = 5, so gotoPage(2) shows the second half of the block.
            int blockPage = (musicListInfo.getCurBlock() - 1) * (PAGE_COUNT / VIEW_PAGE_COUNT)
                    + pageOffset;
            Log.d(DEBUG, "musicListInfo.setCurPage(" + blockPage + ")");
            musicListInfo.setCurPage(blockPage);
            musicSelListView.gotoPage(pageOffset + 1);
            musicSelListView.setSelection(0);
        }

        musicSelListView.updateScrollPosition();
        musicSelListView.show();
    }

    protected void findViews()
    {
        musicSelListView = (MusicList) findViewById(R.id.musicsellist);
        musicSelPosterBk = (ImageView) findViewById(R.id.posterbk);
        musicSelPoster = (ImageView) findViewById(R.id.posterimage);
        classname = (TextView) findViewById(R.id.musicselname);
        classInfo = (TextView) findViewById(R.id.musicselinfo);
        hiView = (HelpInfoView) findViewById(R.id.msel_bottomhelp);
        vPageJump = (PageJump) findViewById(R.id.pagejump);
    }

    /**
     * Sends a one-item list holding the selected row's map to the player with entry ENTRY_OLLIST.
     */
    private void handleAddnPlay()
    {
        Intent playerIntent = new Intent();
        Bundle bandle = new Bundle();
        bandle.putInt(CommonFunction.KEYWORD_ENTRY, CommonFunction.ENTRY_OLLIST);

        ArrayList<Map<String, Object>> lst = new ArrayList<Map<String, Object>>();
        lst.add(musicListInfo.getList().get(musicSelListView.getRealPosition()));
        playerIntent.putExtra(CommonFunction.KEYWORD_MUSICLIST, lst);
        playerIntent.putExtras(bandle);

        // The player is started only when the SDK level string equals "15"; on other levels this
        // returns without starting anything.
        if (android.os.Build.VERSION.SDK.equals("15"))
        {
            playerIntent.setAction(CommonFunction.ACTION_CALL_CHMUSICPLAYER);
            playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(playerIntent);
        }
    }

    /**
     * Adds the selected row's map to the player's default list through PlayerListManager, without
     * starting the player.
     */
    private void handleAddOne()
    {
        PlayerListManager plManager = new PlayerListManager(this);
        ArrayList<Map<String, Object>> musicRecordList = musicListInfo.getList();
        plManager.addOneItemToDefList(musicRecordList.get(musicSelListView.getRealPosition()), -1);
    }

    private void handleAddPage()
    {
        ArrayList<Map<String, Object>> musicRecordList;
        // Rows 0 to 11 lie on the block's first screen page and get getListfront; rows 12 and up
        // get getListbehide.
        if (musicSelListView.getRealPosition() < PAGE_COUNT / 2)
        {
            musicRecordList = musicListInfo.getListfront();
        } else
        {
            musicRecordList = musicListInfo.getListbehide();
        }

        Intent playerIntent = new Intent();
        Bundle bandle = new Bundle();
        bandle.putInt(CommonFunction.KEYWORD_ENTRY, CommonFunction.ENTRY_OLLIST);
        playerIntent.putExtras(bandle);
        playerIntent.putExtra(CommonFunction.KEYWORD_MUSICLIST, musicRecordList);
        if (android.os.Build.VERSION.SDK.equals("15"))
        {
            playerIntent.setAction(CommonFunction.ACTION_CALL_CHMUSICPLAYER);
            playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(playerIntent);
        }
    }

    /**
     * Sends the whole static favorites list to the player.
     */
    private void handleAddAllFavor()
    {
        Intent playerIntent = new Intent();
        Bundle bandle = new Bundle();
        bandle.putInt(CommonFunction.KEYWORD_ENTRY, CommonFunction.ENTRY_OLLIST);

        playerIntent.putExtras(bandle);
        playerIntent.putExtra(CommonFunction.KEYWORD_MUSICLIST, PlayerListManager.getFavorList());
        if (android.os.Build.VERSION.SDK.equals("15"))
        {
            playerIntent.setAction(CommonFunction.ACTION_CALL_CHMUSICPLAYER);
            playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(playerIntent);
        }
    }

    /**
     * Activates selector 0 and checks it for songs; an empty player list gives an error dialog
     * instead of a launch, and a non-empty one starts the player with ENTRY_DIRECT and no song
     * list.
     */
    private void handleGotoPlayer()
    {
        PlayerListManager plManager = new PlayerListManager(this);
        plManager.setActiveSelector(0);
        if (plManager.isEmptyList())
        {
            showErrDialog(true, getString(R.string.player_is_empty));
        } else
        {
            Intent playerIntent = new Intent();
            Bundle bandle = new Bundle();
            bandle.putInt(CommonFunction.KEYWORD_ENTRY, CommonFunction.ENTRY_DIRECT);
            playerIntent.putExtras(bandle);
            if (android.os.Build.VERSION.SDK.equals("15"))
            {
                playerIntent.setAction(CommonFunction.ACTION_CALL_CHMUSICPLAYER);
                playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(playerIntent);
            }
        }

    }

    /**
     * Runs after dispatchKeyEvent, which has already consumed center and back while a page jump is
     * active. Every key is passed on to super at the end.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Log.i("zwm", "i found key pressed keycode is :" + keyCode);
        switch (keyCode)
        {
            // 4113 / 4114: remote control page up / page down keys
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case 4113:
                movieListGotoPrevPage();
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case 4114:
                movieListGotoNextPage();
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (mListener != null)
                {
                    mListener.onItemClick(mCurrentSelection);
                }
                // The menu opens only when the current page has rows.
                if (musicSelListView.getCurrentPageSize() > 0)
                {
                    showMenu();
                }
                break;

            case KeyEvent.KEYCODE_MENU:
                showMenu();
                break;

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sees keys before the views do. Keys it does not consume go on to super, so the list still
     * moves its own selector for UP and DOWN after the bookkeeping here.
     */
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean retVal = true;
        int keyCode = event.getKeyCode();

        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (isPageJump)
                    {
                        // The widget works with one-based page numbers, so the zero-based current
                        // page is raised by one.
                        int curpage = musicListInfo.getCurPage() + 1;
                        int allpage = musicListInfo.getPageCount();
                        int page = vPageJump.getJumpPage(curpage, allpage);
                        isPageJump = false;

                        vPageJump.leavePageJump();
                        musicSelListView.setSelectorVisible(true);
                        showListFocusedHelp();
                        // -3: no valid page, -1: previous page, -2: next page
                        if (page == -3)
                        {
                        } else if (page == -1)
                        {
                            movieListGotoPrevPage();
                        } else if (page == -2)
                        {
                            movieListGotoNextPage();
                        } else
                        {
                            // Converts the one-based page the user typed back to the zero-based
                            // page used by movieListPageJump.
                            movieListPageJump(page - 1);
                        }
                        return retVal;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // The list has not moved yet, so the info shows the row it will move to; for
                    // example on row 5 it shows row 4.
                    selectPrev();
                    setclassInfo(musicSelListView.getRealPosition() - 1);
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    selectNext();
                    setclassInfo(musicSelListView.getRealPosition() + 1);
                    break;

                case KeyEvent.KEYCODE_BACK:
                    if (isPageJump)
                    {
                        vPageJump.leavePageJump();
                        showListFocusedHelp();
                        isPageJump = false;
                        musicSelListView.setSelectorVisible(true);
                        return retVal;
                    }
                    break;
                // Outside a page jump, DEL in the favorites entry deletes the selected song on a
                // background thread; the result returns as MSG_SUCCESS_DEL_FAVOR or
                // MSG_ERR_GET_MEDIA.
                case KeyEvent.KEYCODE_DEL:
                    if (isPageJump)
                    {
                        vPageJump.doKeyEvent(keyCode);
                        return retVal;
                    } else
                    {
                        if (myEntry == CommonFunction.FAVOR_ENTRY && musicSelListView != null && musicSelListView.getItemsCount() > 0)
                        {
                            showLoading(true);
                            delThread = new deleteFavorThread();
                            delThread.start();
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                case KeyEvent.KEYCODE_0:
                {
                    // The first digit enters page-jump mode, hides the list selector and switches
                    // the help text; later digits are passed to the widget.
                    if (!isPageJump)
                    {
                        isPageJump = true;
                        musicSelListView.setSelectorVisible(false);
                        vPageJump.enterPageJump(keyCode);
                        helpInfoId = HelpInfoView.FLAG_ONLINE_PAGE_JUMP;
                        hiView.setRefresh(helpInfoId);
                        return retVal;
                    } else
                    {
                        vPageJump.doKeyEvent(keyCode);
                        return retVal;
                    }
                }
            }
        }
        retVal = super.dispatchKeyEvent(event);

        return retVal;
    }

    /**
     * selectItem must index the same song in both the favorites list and the loaded list, as it
     * does in the favorites entry, since it is removed from both at that index.
     */
    public boolean deleteMusicInFavor(int selectItem)
    {
        boolean deleted = false;
        boolean isTheLastOne;

        // When the last row is deleted the highlight moves up one; for example with 3 rows,
        // deleting index 2 leaves the highlight on index 1.
        if (selectItem == musicListInfo.getList().size() - 1)
        {
            isTheLastOne = true;
        } else
        {
            isTheLastOne = false;
        }

        // save the select item
        int highlightPos = musicSelListView.getRealPosition();

        // delete item
        PlayerListManager.getFavorList().remove(selectItem);
        musicListInfo.getList().remove(selectItem);

        // Removing the last remaining song finishes the activity and returns false.
        if (musicListInfo.getList().size() <= 0)
        {
            finish();
        } else
        {
            // Keeps the page when the list is next refreshed, instead of jumping to the first row.
            cursorJump = CURSOR_NO_MOVE;
            // update UI
            musicSelListView.removeCurrItem();
            musicSelListView.refreshView();

            Log.d(DEBUG, "++++++++++++++++++" + musicSelListView.getPageCount());
            musicSelListView.updateScrollPosition();

            if (isTheLastOne)
            {
                highlightPos--;
            }
            musicSelListView.setSelection(highlightPos);

            deleted = true;
        }

        return deleted;
    }

    /**
     * In the first half of a block, with a previous block present, it fetches the previous page
     * and puts the cursor on the last row; in the first block it does nothing. In the second half
     * it steps back one screen page locally.
     */
    private void movieListGotoPrevPage()
    {
        Log.d(DEBUG, "musicSelListView.getRealPosition()=" + musicSelListView.getRealPosition());
        if (musicSelListView.getRealPosition() < PAGE_COUNT / 2)
        {
            if (musicListInfo.getCurBlock() > 1)
            {
                musicListInfo.setSearchPage(musicListInfo.getCurPage() - 1);
                cursorJump = CURSOR_TO_END;
                GetList();
            }
        } else
        {
            musicSelListView.prevPage();
            musicListInfo.setCurPage(musicListInfo.getCurPage() - 1);
            musicSelListView.refreshView();
            setclassInfo();
            musicSelListView.updateScrollPosition();
        }
    }

    private void movieListGotoNextPage()
    {
        // Only a full block of 24 rows, with the cursor in its second half, leads to a fetch of
        // the next block; a shorter block pages locally.
        if (musicListInfo.lst.size() == PAGE_COUNT
                && musicSelListView.getRealPosition() > PAGE_COUNT / 2 - 1)
        {
            if (musicListInfo.getCurBlock() < musicListInfo.getBlockCount())
            {
                musicListInfo.setSearchPage(musicListInfo.getCurPage() + 1);
                cursorJump = CURSOR_TO_BEGIN;
                GetList();
            }
        } else
        {
            musicSelListView.nextPage();
            musicListInfo.setCurPage(musicListInfo.getCurPage() + 1);
            musicSelListView.refreshView();
            setclassInfo();
            musicSelListView.updateScrollPosition();
        }
    }

    /**
     * Takes a zero-based page. Favorites are all loaded and page locally; other entries fetch the
     * block holding that page, and CURSOR_NO_MOVE makes ShowList land on it.
     */
    private void movieListPageJump(int page)
    {
        if (myEntry == CommonFunction.FAVOR_ENTRY)
        {
            musicSelListView.gotoPage(page + 1);
            musicSelListView.setSelection(0);
            musicListInfo.setCurPage(page);
            musicSelListView.refreshView();
            setclassInfo();
            musicSelListView.updateScrollPosition();
        } else
        {
            Log.d(DEBUG, "--------------jumpToPage : " + page);
            musicListInfo.setSearchPage(page);
            cursorJump = CURSOR_NO_MOVE;
            GetList();
        }
    }

    /**
     * Tracks the page for a move up: going from row 12 to row 11 lowers the current page by one,
     * and on row 0 with an earlier block it fetches that block with the cursor at its end.
     */
    private void selectPrev()
    {
        int pos = musicSelListView.getRealPosition();
        if (pos > 0)
        {
            if (--pos == (PAGE_COUNT / 2) - 1)
            {
                musicListInfo.setCurPage(musicListInfo.getCurPage() - 1);
            }
        } else
        {
            if (musicListInfo.getCurBlock() > 1)
            {
                musicListInfo.setSearchPage(musicListInfo.getCurPage() - 1);
                cursorJump = CURSOR_TO_END;
                GetList();
            }
        }
    }

    /**
     * Going from row 11 to row 12 raises the current page; on the block's last row it fetches the
     * next block, except for favorites, which have no further blocks.
     */
    private void selectNext()
    {
        int pos = musicSelListView.getRealPosition();
        if (pos < musicListInfo.getNumCurBlock() - 1)
        {
            if (++pos == PAGE_COUNT / 2)
            {
                musicListInfo.setCurPage(musicListInfo.getCurPage() + 1);
            }
        } else
        {
            if (myEntry != CommonFunction.FAVOR_ENTRY && musicListInfo.getCurBlock() < musicListInfo.getBlockCount())
            {
                musicListInfo.setSearchPage(musicListInfo.getCurPage() + 1);
                cursorJump = CURSOR_TO_BEGIN;
                GetList();
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mListener = listener;
    }

    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }

    private OnItemClickListener mListener;

    /**
     * Cancels the fetch, add and delete threads but not getFavorThread. Canceling only sets a flag
     * and posts MSG_CANCEL_GETDATA; a request in flight still finishes, but its result message is
     * suppressed.
     */
    private void stopLoadThread()
    {
        if (loadThread != null)
        {
            loadThread.cancelThread();
            loadThread = null;
        }
        if (addThread != null)
        {
            addThread.cancelThread();
            addThread = null;
        }
        if (delThread != null)
        {
            delThread.cancelThread();
            delThread = null;
        }
    }

    /**
     * Called once per id by the activity's managed dialogs; later showDialog calls reuse the
     * dialog. Each dismiss listener restores the help mode saved in helpInfoId.
     */
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;

        switch (id)
        {
            case DIALOG_MENU:
                dialog = new PopupMenuDialog(this);

                CascadingMenu menu = new CascadingMenu(this, R.xml.files_list_menu);
                ((PopupMenuDialog) dialog).setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        hiView.setRefresh(helpInfoId);
                    }
                });
                ((PopupMenuDialog) dialog).setMenu(menu);
                ((PopupMenuDialog) dialog).setOnListActionListener(mMenuListener);
                break;
            case DIALOG_MENU_FAV:
                dialog = new PopupMenuDialog(this);
                menu = new CascadingMenu(this, R.xml.favor_list_menu);
                ((PopupMenuDialog) dialog).setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        hiView.setRefresh(helpInfoId);
                    }
                });
                ((PopupMenuDialog) dialog).setMenu(menu);
                ((PopupMenuDialog) dialog).setOnListActionListener(mMenuListener);
                hiView.setRefresh(HelpInfoView.FLAG_COMMON_UD);
                break;
        }

        return dialog;
    }

    @Override
    protected void onPause()
    {
        isTopOfStack = false;

        try
        {
            // dismissDialog throws IllegalArgumentException for a managed dialog id that was never
            // shown, which is expected whenever the menu was not opened.
            dismissDialog(myEntry == CommonFunction.FAVOR_ENTRY ? DIALOG_MENU_FAV : DIALOG_MENU);
        }
        catch (IllegalArgumentException e)
        {
            Log.i(DEBUG, "onDestroy - dismissDialog: IllegalArgumentException");
        }

        comFunc.hideToolBar();
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        // Saves the player lists when the activity leaves the screen, so edits made here survive.
        PlayerListManager.PlaylistSaveLocal();
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        comFunc.showToolBar();
        isTopOfStack = true;
        // Clears the in-memory default list before loading the saved copy, so the saved list
        // replaces it rather than being appended.
        PlayerListManager.getDefaultList().clear();
        PlayerListManager.PlaylistLoadLocal();
    }

    private void showMenu()
    {
        if (myEntry == CommonFunction.FAVOR_ENTRY)
        {
            showDialog(DIALOG_MENU_FAV);
        } else
        {
            showDialog(DIALOG_MENU);
        }
        hiView.setRefresh(HelpInfoView.FLAG_COMMON_UD);
    }

    /**
     * Fetches one block for the current entry and posts one result, success or MSG_ERR_GET_MEDIA,
     * unless it was canceled. The cancel flag is guarded by the thread's monitor because the UI
     * thread sets it.
     */
    private class getDataThread extends Thread
    {
        private boolean isCancel = false;
        /**
         * Page of the block to request; it is set by setBlock from musicListInfo.getSearchBlock
         * before start.
         */
        private int requestPage = 1;

        public synchronized void cancelThread()
        {
            isCancel = true;
            mHandler.obtainMessage(MSG_CANCEL_GETDATA).sendToTarget();
        }

        public synchronized boolean getIsCancel()
        {
            return isCancel;
        }

        public synchronized void setBlock(int page)
        {
            requestPage = page;
        }

        @Override
        public void run()
        {

            // Empties the previous result's rows before the new request replaces tmpmediaList.
            if (tmpmediaList != null && tmpmediaList.list != null)
            {
                tmpmediaList.list.clear();
            }
            try
            {
                switch (myEntry)
                {
                    case CommonFunction.FREE_ENTRY:
                        tmpmediaList = httpFunc.getMp3ListByFree(requestPage, entryClass);
                        break;
                    case CommonFunction.CLASS_ENTRY:
                        tmpmediaList = httpFunc.getMp3ListByMusicClass(requestPage, entryClass);
                        break;
                    case CommonFunction.BOARD_ENTRY:
                        tmpmediaList = httpFunc.getMp3ListByBoard(requestPage, entryClass);
                        break;
                    case CommonFunction.SINGER_ENTRY:
                        tmpmediaList = httpFunc.getMp3ListBySinger(requestPage, entryClass, className, imageUrl);
                        break;
                    case CommonFunction.FAVOR_ENTRY:
                        tmpmediaList = httpFunc.getMp3ListByFavor();
                        break;
                    // An unknown entry returns here and posts no message.
                    default:
                        return;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (!getIsCancel())
                {
                    mHandler.obtainMessage(MSG_ERR_GET_MEDIA).sendToTarget();
                }
                return;
            }
            if (tmpmediaList != null && tmpmediaList.list != null)
            {
                // An empty result counts as success only for favorites, where it leads to the
                // empty-favorites dialog; for other entries it is reported as an error below.
                if (tmpmediaList.list.size() > 0 || myEntry == CommonFunction.FAVOR_ENTRY)
                {
                    if (!getIsCancel())
                    {
                        mHandler.obtainMessage(MSG_SUCCESS_GET_MEDIA).sendToTarget();
                    }
                    return;
                }
            }

            if (!getIsCancel())
            {
                mHandler.obtainMessage(MSG_ERR_GET_MEDIA).sendToTarget();
            }
        }
    }

    /**
     * Fetches favorites only to learn whether they can be loaded; the list is discarded and only
     * getFavorReady is set.
     */
    private class getFavorThread extends Thread
    {
        private boolean isCancel = false;

        public synchronized void cancelThread()
        {
            isCancel = true;
            mHandler.obtainMessage(MSG_CANCEL_GETDATA).sendToTarget();
        }

        public synchronized boolean getIsCancel()
        {
            return isCancel;
        }

        @Override
        public void run()
        {
            GetListFromHttp.ListFromHttp ret = null;
            // Stays false if the request throws or returns no list, which keeps add-to-favorites
            // blocked.
            getFavorReady = false;

            try
            {
                ret = httpFunc.getMp3ListByFavor();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if (ret != null && ret.list != null)
            {
                getFavorReady = true;
            }
        }
    }

    /**
     * Adds the currently selected row to the server favorites; a return of 0 from addMp3ToFavor
     * counts as success and any other value as an error.
     */
    private class addFavorThread extends Thread
    {
        private boolean isCancel = false;

        public synchronized void cancelThread()
        {
            isCancel = true;
            mHandler.obtainMessage(MSG_CANCEL_GETDATA).sendToTarget();
        }

        public synchronized boolean getIsCancel()
        {
            return isCancel;
        }

        @Override
        public void run()
        {
            int ret = -1;

            try
            {
                ret = httpFunc.addMp3ToFavor(musicListInfo.getCurItem(musicSelListView
                        .getRealPosition()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (!getIsCancel())
                {
                    mHandler.obtainMessage(MSG_ERR_GET_MEDIA).sendToTarget();
                }
            }

            if (ret == 0)
            {
                if (!getIsCancel())
                {
                    mHandler.obtainMessage(MSG_SUCCESS_ADD_FAVOR).sendToTarget();
                }
                return;
            }

            if (!getIsCancel())
            {
                mHandler.obtainMessage(MSG_ERR_GET_MEDIA).sendToTarget();
            }
        }
    }

    /**
     * Deletes the selected row on the server by its "id" value; a return of 0 posts
     * MSG_SUCCESS_DEL_FAVOR, and the local lists change only after that message is handled.
     */
    private class deleteFavorThread extends Thread
    {
        private boolean isCancel = false;

        public synchronized void cancelThread()
        {
            isCancel = true;
            mHandler.obtainMessage(MSG_CANCEL_GETDATA).sendToTarget();
        }

        public synchronized boolean getIsCancel()
        {
            return isCancel;
        }

        @Override
        public void run()
        {
            int ret = -1;

            try
            {
                ret = httpFunc.delMp3FromFavor(musicListInfo.getCurItem(musicSelListView
                        .getRealPosition()).get("id").toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (!getIsCancel())
                {
                    mHandler.obtainMessage(MSG_ERR_GET_MEDIA).sendToTarget();
                }
            }

            if (ret == 0)
            {
                if (!getIsCancel())
                {
                    mHandler.obtainMessage(MSG_SUCCESS_DEL_FAVOR).sendToTarget();
                }
                return;
            }

            if (!getIsCancel())
            {
                mHandler.obtainMessage(MSG_ERR_GET_MEDIA).sendToTarget();
            }
        }
    }

    /**
     * Passes configuration changes to the base class and does nothing else here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

}
