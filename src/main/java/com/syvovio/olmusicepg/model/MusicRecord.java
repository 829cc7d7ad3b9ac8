/*
 * Serializable record of one song, built from a name and optionally a singer and length, with its
 * id, audio URL, lyrics URL and poster URL filled in later through setters. The fixed
 * serialVersionUID lets serialized records be read back while the fields stay compatible.
 */
package com.syvovio.olmusicepg.model;

import java.io.Serializable;

/**
 * @Description: 描述该音乐的类
 * 
 */
public class MusicRecord implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**音乐id*/
	private String id;
	/**音乐名称*/
	private String name;
	/**歌手名称*/
	private String singername;
	/**音乐时长*/
	private int length;
	/**音乐URL*/
	private String mp3url;
	/**歌词URL*/
	private String lrcurl;
	/**海报URL*/
	private String poster;
	
	/**
	 * Chains to the two-argument constructor with an empty singer name, which in turn chains with
	 * length 0; id and the three URLs stay null until set.
	 */
	public MusicRecord(String songname)
	{
		this(songname, "");
	}
	
	public MusicRecord(String songname , String singername)
	{
		this(songname , 0 , singername);
	}
	
	public MusicRecord(String songname , int length , String singername)
	{
		this.name = songname;
		this.length = length;
		this.singername = singername;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String idStr) {
		this.id = idStr;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSingerName() {
		return singername;
	}
	public void setSingerName(String singer_name) {
		this.singername = singer_name;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public String getMp3url() {
		return mp3url;
	}
	public void setMp3url(String mp3url) {
		this.mp3url = mp3url;
	}
	public String getLrcurl() {
		return lrcurl;
	}
	public void setLrcurl(String lrcurl) {
		this.lrcurl = lrcurl;
	}
	
	public String getPoster() {
		return poster;
	}
	public void setposter(String posterurl) {
		this.poster = posterurl;
	}
}
