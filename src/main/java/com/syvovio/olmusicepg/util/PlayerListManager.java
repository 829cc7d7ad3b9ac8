/*
 * Keeps a process-wide default playlist and a favourites list in static fields, with the default
 * list capped at 84 entries and entries matched by the string form of their "id" value.
 * addOneItemToDefList inserts an item through addOneAndCheckDuplicate. That method drops an
 * earlier copy with the same id, trims the list when it is full, shows a NoticeDialog describing
 * the outcome and then writes the whole default list as JSON through PlaylistSaveLocal.
 * PlaylistLoadLocal reads that file back and appends entries whose ids are not already present. A
 * notice closes on a key press, or when mHandler gets the timeout message five seconds after it
 * was shown.
 */
package com.syvovio.olmusicepg.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.syvovio.olmusicepg.R;
import com.syvovio.olmusicepg.widget.NoticeDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerListManager {
    private static final String TAG = "PlayerListManager";

    public static final int DEFAULT_LIST = 0;
    public static final int TEMP_LIST    = 1;
    
    /**
     * Created lazily by getDefaultList and getFavorList; being static, both lists are shared by
     * every PlayerListManager instance.
     */
    private static ArrayList<Map<String,Object>> defaultMusicList = null;
    private static ArrayList<Map<String,Object>> favorMusicList = null;

    private static int activeListSelector = DEFAULT_LIST;
    private Context myContext = null;
    /**
     * Position at which the last item was inserted, written by addOneAndCheckDuplicate.
     */
    private int startIndex = 0;

    public static final int ACTIVE_LIST_MAX_CNT = 84;
 
    public PlayerListManager(Context context){
        myContext = context;
    }

    /**
     * Any value other than TEMP_LIST stores DEFAULT_LIST; for example 5 stores DEFAULT_LIST.
     */
    public void setActiveSelector(int x){
        activeListSelector = DEFAULT_LIST;
        if(x == TEMP_LIST){
            activeListSelector = x;
        }
    }
    /**
     * Returns the default list whatever activeListSelector holds.
     */
    public static ArrayList<Map<String, Object>> getActiveList(){
        return getDefaultList();
    }

    public static ArrayList<Map<String, Object>> getDefaultList(){
        if (defaultMusicList == null){
            defaultMusicList = new ArrayList<Map<String,Object>>();
        }
        
        return defaultMusicList;
    }

    public static ArrayList<Map<String, Object>> getFavorList(){
        if (favorMusicList == null){
            favorMusicList = new ArrayList<Map<String,Object>>();
        }
        return favorMusicList; 
    }

    /**
     * Compares the toString of both "id" values, so an Integer 7 and a String "7" count as the
     * same entry, and stops at the first match. Reads favorMusicList directly, so getFavorList
     * must have created it first.
     */
    public static boolean checkFavorDuplicate(Map<String, Object> item){
        boolean ret = false;

        for(Map<String, Object> i:favorMusicList ){
            if(item.get("id").toString().equals(i.get("id").toString())){
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Returns true only when the item was neither a duplicate nor caused a trim; in either of
     * those cases a combined notice is shown instead. The list is saved in every case.
     */
    private boolean addOneAndCheckDuplicate(Map<String, Object> item, int index){
        boolean duplicated = false;
        boolean overflowed = false;

        ArrayList<Map<String,Object>> dList = getDefaultList();
        int n = dList.size();
        // Only the first entry with the same id is removed, so the list keeps at most one copy as
        // long as every insert goes through here.
        for(int i=0; i <n; i++){
            if(dList.get(i).get("id").toString().equals(item.get("id").toString())){
                dList.remove(i);
                n--;
                duplicated = true;
                break;
            }
        }

        // After a duplicate is removed the size is at most 83, so a replacement never trims. For
        // example, 84 distinct entries plus a new id removes the entry at position 83, and the
        // insert below brings the size back to 84.
        if(dList.size() >= ACTIVE_LIST_MAX_CNT ){
            //remove one item to accomodate new one.
            dList.remove(ACTIVE_LIST_MAX_CNT - 1);
            overflowed = true;
        }

        // A negative index means the front. A non-negative index counts positions in the list
        // after the removals above and must not exceed its size, or ArrayList.add throws
        // IndexOutOfBoundsException.
        if(index < 0){
            dList.add(0, item);
            startIndex = 0;
        }else {
            //list should be updated here.
            dList.add(index, item);
            startIndex = index;
        }
        
        // When both cases apply, the two messages are joined with a newline into one notice.
        if(duplicated || overflowed){
            String text = "";
            if(duplicated){
                text = myContext.getString(R.string.music_already_added);
            }

            if(overflowed){
                if(duplicated){
                    text += "\n";
                }
                text += myContext.getString(R.string.play_list_full);
            }

            showNotice(true, text);

        }

        // Saved even when a duplicate or overflow was reported, because the list changed in both
        // cases.
        PlaylistSaveLocal();

        return !(duplicated || overflowed);
    }
    
    /**
     * Only the clean case shows add_ok, because the other cases already showed their own notice.
     */
    public void addOneItemToDefList(Map<String, Object> item, int index){
        boolean ret = addOneAndCheckDuplicate(item, index);

        if(ret){
            showNotice(true, myContext.getString(R.string.add_ok));
        }
        
    }

    //
    // message that dismisses the notice dialog
    //
    public static final int MSG_NOTE_DIALOG_TIMEOUT = 500;

    /**
     * Shared by showNotice, its key listener and mHandler; it is set to null whenever it is
     * dismissed, so a later call builds a fresh dialog.
     */
    NoticeDialog noticeDialog = null;

    /**
     * A dialog still showing is reused as is, so the new text is not applied to it; one closed by
     * a key is dropped. Listeners are reinstalled on every show.
     */
    private void showNotice(boolean show, String text){
        Log.i(TAG, "showNoticeDialog: " + show);
        if(!show){
            if(noticeDialog != null) {
                noticeDialog.dismiss();
                noticeDialog = null;
            }
        }else{
            if(noticeDialog == null) {
                noticeDialog = new NoticeDialog(myContext, text);
            }

            noticeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Each show queues a dismiss message for 5000 ms later, in place of an earlier one.
                    mHandler.removeMessages(MSG_NOTE_DIALOG_TIMEOUT);
                    mHandler.sendEmptyMessageDelayed(MSG_NOTE_DIALOG_TIMEOUT, 5000);
                }
            });
            noticeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    boolean ret = false;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_MENU:
                            case KeyEvent.KEYCODE_BACK:
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                // Dismissing by key drops the dialog, so the next notice gets
                                // its own text.
                                noticeDialog.dismiss();
                                noticeDialog = null;
                                ret = true;
                                break;
                        }
                    }
                    return ret;
                }
            });

            noticeDialog.show();
        }
    }
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * this manager. The timeout only dismisses whichever dialog is current when the message
     * arrives.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_NOTE_DIALOG_TIMEOUT:{
                    if(noticeDialog != null) {
                        noticeDialog.dismiss();
                        noticeDialog = null;
                    }
                    break;
                }
            }
        };
    };
    

    private static final String SAVE_FILE_NAME = "playlist.sav";

    /**
     * Copies only the eight known keys of each default-list entry into a JSON array, leaving out
     * any key the entry lacks, and overwrites /tmp/playlist.sav with it. Returns true only when
     * the write and flush finished without an IOException; a failure while closing is ignored.
     */
    @SuppressWarnings("unused")
	public static boolean PlaylistSaveLocal(){
        Log.d("FFFF", "..........Playlist S aveLocal.........");
        boolean ret = false;

        JSONArray jArr = new JSONArray();
        ArrayList<Map<String, Object> > songListSource = PlayerListManager.getDefaultList();
        for (Map<String, Object> li : songListSource) {
            JSONObject jObj = new JSONObject();
            try {

                if(li.containsKey("id")){
                    jObj.put("id", li.get("id"));
                }
                if(li.containsKey("name")){
                    jObj.put("name", li.get("name"));
                }
                if(li.containsKey("singername")){
                    jObj.put("singername", li.get("singername"));
                }
                if(li.containsKey("url")){
                    jObj.put("url", li.get("url"));
                }
                if(li.containsKey("lrcurl")){
                    jObj.put("lrcurl", li.get("lrcurl"));
                }
                if(li.containsKey("posterurl")){
                    jObj.put("posterurl", li.get("posterurl"));
                }
                if(li.containsKey("albumname")){
                    jObj.put("albumname", li.get("albumname"));
                }
                if(li.containsKey("timelength")){
                    jObj.put("timelength", li.get("timelength"));
                }
            } catch (JSONException e){
                e.printStackTrace();
                // The continue skips jArr.put, so an entry that JSONObject rejected is never
                // written, even partly filled.
                continue;
            }
            jArr.put(jObj);
        }

        FileWriter writer = null;

        try{
            // false opens the file for overwrite, not append.
            writer = new FileWriter("/tmp/" + SAVE_FILE_NAME, false);
            writer.write(jArr.toString());
            writer.flush();
            ret = true;
        }catch(IOException e){
            e.printStackTrace();
            ret = false;
        }finally{
            if(writer != null){
                try{
                    writer.close();
                }catch(IOException e){

                }
            }
        }

        return ret;
    }

    public boolean isEmptyList(){
        return (getDefaultList().isEmpty());
    }
    
    /**
     * Appends entries from /tmp/playlist.sav to the default list. A missing or unreadable file, or
     * invalid JSON, leaves the list unchanged.
     */
    @SuppressWarnings("unused")
	public static void PlaylistLoadLocal(){
        Log.d("FFFF", "..........Playlist L oadLocal.........");
        FileInputStream inStream = null;
        ByteArrayOutputStream stream = null;

        try{
            inStream = new FileInputStream("/tmp/" + SAVE_FILE_NAME);
            stream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = 0;
            while((length = inStream.read(buffer))  != -1){
                stream.write(buffer, 0, length);
            }
        }catch(FileNotFoundException e){
            e.printStackTrace();

            return;
        }catch(IOException e){
           e.printStackTrace();

           return;
        }finally{

            // Closing the ByteArrayOutputStream keeps its bytes, so stream.toString below still
            // sees the file contents.
            try{
                if(stream != null){
                    stream.close();
                }
                if(inStream != null){
                    inStream.close();
                }
            }catch(IOException e){

            }
        }

        JSONArray jArr = null;
        try{
            // Decoded with the platform default charset, the same one FileWriter used when saving.
            jArr = new JSONArray(stream.toString());
        }catch(JSONException e){
            e.printStackTrace();

            return;
        }

        if(jArr.length() < 1){
            return ;
        }

        // Duplicates are checked only against entries present before loading, so two copies of one
        // id inside the file are both appended.
        int listPreSize = PlayerListManager.getDefaultList().size();

        for(int i=0; i < jArr.length(); i++){
            Map<String, Object> tempMap = new HashMap<String, Object>();
            JSONObject jObj = jArr.optJSONObject(i);
            // id, name and url are required, and a missing one skips the entry; the other fields
            // default to an empty string.
            try{
                tempMap.put("id", jObj.getString("id"));
            }catch(JSONException e){
               continue;
            }
            try{
                tempMap.put("name", jObj.getString("name"));
            }catch(JSONException e){
                tempMap.clear();
                continue;
            }
            try{
                tempMap.put("singername", jObj.getString("singername"));
            }catch(JSONException e){
                tempMap.put("singername", "");
            }
            try{
                tempMap.put("url", jObj.getString("url"));
            }catch(JSONException e){
                tempMap.clear();
                continue;
            }
            
            try{
                tempMap.put("lrcurl", jObj.getString("lrcurl"));
            }catch(JSONException e){
                tempMap.put("lrcurl", "");
            }
            
            try{
                tempMap.put("posterurl", jObj.getString("posterurl"));
            }catch(JSONException e){
                tempMap.put("posterurl", "");
            }
            try{
                tempMap.put("albumname", jObj.getString("albumname"));
            }catch(JSONException e){
                tempMap.put("albumname", "");
            }
            try{
                tempMap.put("timelength", jObj.getString("timelength"));
            }catch(JSONException e){
                tempMap.put("timelength", "");
            }

            int j = 0;
            for(j=0; j < listPreSize ; j++){
                if(PlayerListManager.getDefaultList().get(j).get("id").toString().equals(tempMap.get("id").toString())){
                    break;
                }
            }

            if(j < listPreSize){
                tempMap.clear();
            } else{
                PlayerListManager.getDefaultList().add(tempMap);
                // Entries present before loading are never displaced: past 84, the entry at
                // listPreSize, the earliest one still kept from this load, is removed. For
                // example, with 80 present and 6 new, the fifth new entry makes 85 and drops the
                // first new one, and the sixth drops the second, leaving 84.
                if(PlayerListManager.getDefaultList().size() > ACTIVE_LIST_MAX_CNT){
                    PlayerListManager.getDefaultList().remove(listPreSize);
                }
            }
        }

        return ;
    }

}
