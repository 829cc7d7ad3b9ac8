/*
 * Receives two voice broadcasts. A search broadcast is forwarded to SearchAudioService. A start
 * broadcast carries a song list and an index. playMusicJujingChannel turns each
 * VoiceAudioSearchMusic into a map of string keys and launches the music player activity with that
 * list.
 */
package com.syvovio.system.voice.search.MusicSearchAudio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.syvovio.olmusicepg.CommonFunction;
import com.syvovio.system.voice.search.audio.aidls.VoiceAudioSearchMusic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchAudioReceiver extends BroadcastReceiver {
	
	private static final String TAG="SearchVideoReceiver";
	
	private static final String SEARCH = "com.syvovio.system.voice.search.audio";
	private static final String STARTJUJING ="com.syvovio.system.voice.search.start.jujing";
	@Override
	public void onReceive(Context context, Intent intent) {
		/*
		 * 收到了广播
		 */
		
		String action=intent.getAction();
		// Actions are compared ignoring case; a null action matches neither branch, because
		// equalsIgnoreCase(null) returns false.
		SearchCommonData.LOG(TAG, "get action is "+action);
		if(SEARCH.equalsIgnoreCase(action)){
			/*
			 * 收到的是语音搜索广播
			 */
			Intent it =new Intent(context,SearchAudioService.class);
			// fillIn copies the incoming action and merges its extras into the explicit service
			// intent; the SearchAudioService component set above is kept.
			it.fillIn(intent,Intent.FILL_IN_ACTION);
			context.startService(it);
			
		}else if(STARTJUJING.equalsIgnoreCase(action)){
			/*
			 * 收到的是实现 播放巨京电视的插播广播
			 */
			Bundle bundle=intent.getExtras();
			// getInt yields 0 when "index" is absent.
			int index=bundle.getInt("index");
			// "urls" must hold an ArrayList of VoiceAudioSearchMusic for this unchecked cast.
			ArrayList<VoiceAudioSearchMusic> tmpMusic=(ArrayList<VoiceAudioSearchMusic>)bundle.get("urls");
			if(tmpMusic!=null){
				Log.d(TAG, "get list length is "+tmpMusic.size());
				playMusicJujingChannel(tmpMusic,index,context);
			}else{
				Log.d(TAG, "get list is null");
			}
			
		}
	}
	/*
	 * 播放巨京电视的接口
	 */
	private void playMusicJujingChannel(ArrayList<VoiceAudioSearchMusic> list,int index,Context mycontext){
		// For example, a list of two songs gives two maps in the same order, each with the seven
		// keys below.
		ArrayList<Map<String, Object>> songs=new ArrayList<Map<String,Object>>();
		if(list!=null){
			for(int i=0;i<list.size();i++){
				VoiceAudioSearchMusic tmpmusic=list.get(i);
				Map<String, Object> map =new HashMap<String, Object>();
				map.put("name", tmpmusic.getSong());
				map.put("singername", tmpmusic.getSinger());
				map.put("url", tmpmusic.getPlayurl());
				map.put("lrcurl",tmpmusic.getLrcurl());
				map.put("posterurl", tmpmusic.getSingerurl());
				map.put("albumname", tmpmusic.getAlbum());
				map.put("timelength", tmpmusic.getLengthtime());
				songs.add(map);
				
			}
		}
		
		Intent intent = new Intent();
		Bundle bundle=new Bundle();
		// The index is forwarded unchanged, next to the single-entry mode flag.
		bundle.putInt(CommonFunction.KEYWORD_ENTRY, CommonFunction.ENTRY_SINGLE);
		bundle.putInt("index", index);
		intent.putExtras(bundle);
		intent.putExtra(CommonFunction.KEYWORD_MUSICLIST, songs);			
		// A receiver's context is not an Activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The player is found by this action, not by a class name.
		intent.setAction(CommonFunction.ACTION_CALL_CHMUSICPLAYER);
		
		mycontext.startActivity(intent);
	}

}
