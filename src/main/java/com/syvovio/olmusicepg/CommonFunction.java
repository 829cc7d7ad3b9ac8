/*
 * Shared helpers and constants for the online music screens: bundle and map keys plus entry codes
 * used when a song list is handed to the player, broadcasts that show or hide the system time and
 * status bar, URL and network checks, trimming of the poster and lyric cache directories, text
 * truncation, and scaling of 720p layout sizes to the real screen. Methods that broadcast or read
 * string resources use the Context given to the constructor. The static scaling pair shares
 * screenHeight, so calLenByDensity returns its input unchanged until setScreenHeight has run.
 */
package com.syvovio.olmusicepg;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonFunction {
        
        private Context context = null;
        public final static boolean IS_DEBUGGING = false;
        private  static final String DEBUG = "CommonFunction:";
        /**
         * Pixel height read by calLenByDensity; it starts at the 720 baseline, which makes scaling
         * an identity until setScreenHeight replaces it.
         */
        private static int screenHeight = 720;
        
        public static final String PREF_USER_DATA_FILE = "onlineUserData";
        
        
        public final static int FREE_ENTRY 		= 0;  	// 免费
        public final static int CLASS_ENTRY 	= 1;    // 类别
        public final static int BOARD_ENTRY 	= 2;  	// 榜单
        public final static int SINGER_ENTRY 	= 3;		// 歌手
        public final static int FAVOR_ENTRY 	= 4;  	// 我的喜爱
         
        /**
         * Play-mode codes stored under KEYWORD_ENTRY; OMGetRandomListActivity sends ENTRY_RANDOM
         * together with a fetched list.
         */
        public final static int ENTRY_SINGLE 		= 0;  	// 单首播放
        public final static int ENTRY_RANDOM 		= 1;  	// 随机播放 
        public final static int ENTRY_OLLIST 		= 2;  	// 在线列表播放
        public final static int ENTRY_DIRECT 		= 3;  	// 直接播放
        
        /**
         * Keys naming the fields of one song record and the extras of a player intent.
         */
        public final static String KEYWORD_ENTRY		= "entry";					
        public final static String KEYWORD_NAME  	= "name"; 						// 歌名
        public final static String KEYWORD_URL 		= "url"; 						// 歌曲路径
        public final static String KEYWORD_POSTERIMG 	= "posterurl"; 		// 海报路径 
        public final static String KEYWORD_LYRIC 	= "lrcurl"; 					// 歌词文件路径 
        public final static String KEYWORD_ALBUM   = "albumname";				// 所属专辑
        public final static String KEYWORD_SINGER   = "singername";				// 歌手
        public final static String KEYWORD_TIMELEN   = "timelength";				// 播放长度
        public final static String KEYWORD_ID  	  = "id";					// 歌曲ID
        public final static String KEYWORD_SUBCOUNT  = "subclassnum";			// 子类数目
        
        /**
         * Implicit action used to launch the player, with the song list attached under
         * KEYWORD_MUSICLIST.
         */
        public static final String ACTION_CALL_CHMUSICPLAYER	= "com.syvovio.mmp.music.PLAYER";
        public static final String KEYWORD_MUSICLIST 	= "singlelist";	// 列表
 
        public static final String ACTION_FROM_TV_PATTERN_IN = "com.syvovio.dmt.mmp.audio.stop";
        public static final String ACTION_FROM_TV_PATTERN_OUT ="com.syvovio.dmt.outsideplayer.stopped";  
        
        private  static final String MTK_SYVOVIO_SHOW_STATUS_BAR = "MTK_SYVOVIO_SHOW_STATUS_BAR";//显示toolbar
        private  static final String MTK_SYVOVIO_HIDDEN_STATUS_BAR = "MTK_SYVOVIO_HIDDEN_STATUS_BAR";//隐藏toolbar
        private  static final String  MTK_SYVOVIO_SHOW_TIME = "MTK_SYVOVIO_SHOW_TIME";//显示时间
        private  static final String   MTK_SYVOVIO_HIDDEN_TIME = "MTK_SYVOVIO_HIDDEN_TIME";   //隐藏时间        
        
        public static final int SCREEN_WIDTH	 = 1280;		// 基准屏幕的宽高
        public static final int SCREEN_HEIGHT 	 = 720;
        /**
         * Directories that cleanImageCache and cleanLyricCache trim.
         */
        public static final String POSTER_CACHE_PATH = "/tmp/musicPosterCache/";
        public static final String LYRIC_CACHE_PATH = "/tmp/lyric_cache/";
        /**
         * The stored context is used only by showToolBar, hideToolBar and longStrDisplay; the
         * other methods take their own Context or need none.
         */
        public CommonFunction(Context context) {
                this.context = context;
        }
        
        
        //发送命令 显示 toolbar
        public void showToolBar() {
        	// Each action goes out as a bare broadcast with no extras, time first and then the
        	// status bar.
        	Intent intentTime = new Intent(MTK_SYVOVIO_SHOW_TIME);
        	context.sendBroadcast(intentTime);
        	Intent intentStatusBar = new Intent(MTK_SYVOVIO_SHOW_STATUS_BAR);
        	context.sendBroadcast(intentStatusBar);
        }
        
        //发送命令隐藏toolbar
        public void hideToolBar() {
        	Intent intentTime = new Intent(MTK_SYVOVIO_HIDDEN_TIME);
        	context.sendBroadcast(intentTime);
        	Intent intentStatusBar = new Intent(MTK_SYVOVIO_HIDDEN_STATUS_BAR);
        	context.sendBroadcast(intentStatusBar);
        }
        
            /**
         * 通过url地址获取HOST
         * @param url
         * @return
         */
        public String getHostFromUrl(String url)
        {
        	// A url with no path after the host is the host itself.
        	if (url.indexOf("/", 8) < 0)
        		return url + "/";
        	return url.substring(0, url.indexOf("/", 8)+1);
        }
        
        /**
         * Returns true only when a GET request to urlstr answers HTTP 200. Any other code, a
         * malformed URL or an I/O failure gives false. Only the connect step is limited to 5000
         * ms, and the call blocks until the response code arrives.
         */
        public boolean isConnected(String urlstr)
        {
        	HttpURLConnection conn = null;
        	try
        	{
        		URL url = new URL(urlstr);
        		conn = (HttpURLConnection)url.openConnection();
        		conn.setConnectTimeout(5000);
        		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
        		{
        			conn.disconnect();
        			return true;
        		}
        		conn.disconnect();
        	}
        	catch (Exception e)
        	{
        		if (conn != null)
        			conn.disconnect();
        	}
        	
        	return false;
        }
        

        public void cleanLyricCache()
        {
        	File path = new File(LYRIC_CACHE_PATH);
        	if (path.exists())
        	{
        		File[] files = path.listFiles();
        		
        		// Trimming starts only above 100 entries, and then the first 70 in listFiles order
        		// are deleted; for example, 120 files leave 50 if every delete succeeds.
        		if (files != null && files.length > 100)
        		{
        			for (int i= 0; i<70; i++)
        				files[i].delete();
        		}
  		
        	}
        }
        
        
        public void cleanImageCache()
        {
        	File path = new File(POSTER_CACHE_PATH);
        	if (path.exists())
        	{
        		File[] files = path.listFiles();
        		if (files != null)
        		{
        			long size = 0;
        			for (int i = 0; i<files.length; i++)
        				size += files[i].length();
        			
        			// Below a total of 1 MiB (1048576 bytes) nothing is deleted. Above it, the
        			// first min(50, count) entries go, so 30 files totalling 2 MB are all removed
        			// and 80 files leave 30.
        			if (size > 1024*1024)
        			{
        				int num = 50;
        				if (files.length < 50)
        					num = files.length;
        				
        				for (int i = 0; i<num; i++)
        					files[i].delete();
        			}
        		}
        	}
        }
        
        // 用于hashmap 测试
        public void mediaListOutput(ArrayList<Map<String, Object>> mediaList)
        {
        	// Each map must hold non-null id, title, cn and score values, because toString is
        	// called on every one.
        	for (int i = 0; i< mediaList.size(); i++)
        		Log.d(DEBUG, "No."+(i+1)+" id = "+mediaList.get(i).get("id").toString()+" title = "+mediaList.get(i).get("title").toString()+" cn = "+mediaList.get(i).get("cn").toString()+" score = "+mediaList.get(i).get("score").toString());
        }


/**
 * This uses the Context argument, not the stored one. It returns false when there is no active
 * network, and otherwise whether that network reports itself as available.
 */
public boolean getNetworkStatus(Context context) 
{         boolean bretval = false;
         ConnectivityManager connMgr = (ConnectivityManager) context.                       getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
         if (networkInfo != null) 
         {                 
               bretval = networkInfo.isAvailable();
         }

return bretval; 
}     
         /*      *是否存在可响应该action的Activity     */
 public static boolean isIntentAvailable(Context context, String action) 
 {        
         final PackageManager packageManager = context.getPackageManager();
         final Intent intent = new Intent(action);
         // MATCH_DEFAULT_ONLY keeps only activities that declare the DEFAULT category, which are
         // the ones an implicit startActivity can reach; one or more matches gives true.
         List<ResolveInfo> resolveInfo =                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);       
if (resolveInfo.size() > 0) 
{            
    return true;
    } 
return false;
        }
         
 /**
  * 长文本显示，输出处理
  * @param str
  * @param len_limit
  * @return
  */
 public String longStrDisplay(String str, int len_limit)
 {
 	String strDot = "...";
 	// "".equals(null) is false, so null reaches the second test and shares the unknown-music text
 	// with the empty string. With "abcdefgh" and a limit of 5 the result is "abcde...", which is 8
 	// characters.
 	if ("".equals(str) || str == null)
			return context.getString(R.string.music_unknown);
 	else if (str.length() > len_limit)
 		return str.substring(0, len_limit)+strDot;  
 	else
 		return str;
 }
 
 /**
  * 以720p 为基准, 按当前屏幕高度比例换算长度
  * @param len_of_720p
  * @return 比例换算后的值
  */
 public static int calLenByDensity(int len_of_720p)
 {
	 // Multiplying before dividing truncates only once: with a height of 1080 and a length of 100,
	 // 108000 / 720 gives 150.
	 return screenHeight * len_of_720p / SCREEN_HEIGHT;
 }
 
 /**
  * 取屏幕尺寸, 高度 
  * @param cont
  */
 public static void setScreenHeight(Context cont)
 {
    DisplayMetrics dm = cont.getResources().getDisplayMetrics();
    // Any Context works here; the pixel height is stored in the shared static field for every
    // later scaling call.
    screenHeight =  dm.heightPixels;
 } 
}
