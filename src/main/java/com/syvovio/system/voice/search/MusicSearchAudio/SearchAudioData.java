/*
 * Holds the two parts of a music voice-search result: a list of VoiceAudioSearchMusic entries and
 * a VoiceStartAudioApp. The no-argument constructor leaves both null. The setters and the
 * two-argument constructor store the references as given.
 */
package com.syvovio.system.voice.search.MusicSearchAudio;

import com.syvovio.system.voice.search.audio.aidls.VoiceAudioSearchMusic;
import com.syvovio.system.voice.search.audio.aidls.VoiceStartAudioApp;

import java.util.ArrayList;

public class SearchAudioData {
	private static final String TAG="SearchVideoData";
	
	/**
	 * Holds the caller's list itself, so later changes to that list show through getMediaList.
	 */
	private ArrayList<VoiceAudioSearchMusic> mMediaList=null;
	private VoiceStartAudioApp mStartApp=null;
	
	public SearchAudioData(){
		this.mMediaList=null;
		this.mStartApp=null;
	}
	public SearchAudioData(ArrayList<VoiceAudioSearchMusic> list,VoiceStartAudioApp app){
		this.mMediaList=list;
		this.mStartApp=app;
	}
	
	public ArrayList<VoiceAudioSearchMusic> getMediaList(){
		return mMediaList;
	}
	public void setMediaList(ArrayList<VoiceAudioSearchMusic> list){
		this.mMediaList=list;
	}
	public VoiceStartAudioApp getStartApp(){
		return mStartApp;
	}
	public void setStartApp(VoiceStartAudioApp app){
		this.mStartApp=app;
	}
}
