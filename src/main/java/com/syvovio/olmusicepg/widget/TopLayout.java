/*
 * Inflates the music_top layout and exposes setters for the current track's text fields, play
 * times, progress bar and play-mode icon. Artist and album pass through
 * CommonFunction.longStrDisplay with a limit of 32 before display, while the other text fields are
 * set unchanged. The three time setters all turn milliseconds into a mm:ss string the same way.
 */
package com.syvovio.olmusicepg.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.olmusicepg.CommonFunction;
import com.syvovio.olmusicepg.R;

public class TopLayout extends RelativeLayout implements View.OnClickListener {

	private CommonFunction commFunc = null;
	private Context context;
	
	private TextView music_filename;
	private TextView music_artist;
	private TextView music_album;
	private TextView music_duartion;

	private TextView music_year;
	private TextView music_genre;

	private TextView vMStartTime;
	private TextView vMEndTime;
	private ProgressBar vMProgressBar;

	private ImageView repeatMode;

	private static final int MAX_LEN = 32;

	public TopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Created before initView; the artist and album setters rely on it.
		commFunc = new CommonFunction(context);
		initView();
	}

	private void initView() {
		View temp = inflate(context,
				R.layout.music_top, null);
		addView(temp);
		music_filename = (TextView) findViewById(R.id.musicname);

		music_artist = (TextView) findViewById(R.id.music_artist);

		music_album = (TextView) findViewById(R.id.music_album);

		music_duartion = (TextView) findViewById(R.id.music_duartion);

		music_year = (TextView) findViewById(R.id.music_year);

		music_genre = (TextView) findViewById(R.id.music_genre);

		vMProgressBar = (ProgressBar) findViewById(R.id.seekbar);
		vMStartTime = (TextView) findViewById(R.id.scheduling);
		vMEndTime = (TextView) findViewById(R.id.musictime);
		repeatMode = (ImageView) findViewById(R.id.music_playmode);
	}
	
	public void setMusicFileName(String str) {
		music_filename.setText(str);
	}
	
	public void setMusicArtist(String str) {
		music_artist.setText(commFunc.longStrDisplay(str, MAX_LEN));
	}
	
	public void setMusicAlbum(String str) {
		music_album.setText(commFunc.longStrDisplay(str, MAX_LEN));
	}
	
	public void setMusicGenre(String str) {
		music_genre.setText(str);
	}
	
	public void setMusicYear(String str) {
		music_year.setText(str);
	}

	public void setMusicDuartion(long mSec) {
		// Minutes exclude whole hours and no hour field is printed. For example, 3,725,000 ms
		// gives s = 3725, h = 1, minute = 62 - 60 = 2 and second = 5, so the label reads 02:05.
		long s = mSec / 1000;
		long h = s / 60 / 60;
		long minute = (s / 60) - (h * 60);
		long second = s % 60;
		String result = "";
		// If formatting throws, the label is set to an empty string.
		try {
			result = String
					.format("%02d:%02d", minute, second);
		} catch (Exception e) {
		}
		music_duartion.setText(result);
	}
	
	public void setCurrentTime(long mSec) {
		long s = mSec / 1000;
		long h = s / 60 / 60;
		long minute = (s / 60) - (h * 60);
		long second = s % 60;
		String result = "";
		try {
			result = String
					.format("%02d:%02d", minute, second);
		} catch (Exception e) {
		}
		vMStartTime.setText(result);
	}

	public void setEndtime(long mSec) {
		long s = mSec / 1000;
		long h = s / 60 / 60;
		long minute = (s / 60) - (h * 60);
		long second = s % 60;
		String result = "";
		try {
			// The leading slash is part of the end-time text: 225,000 ms shows /03:45.
			result = String
					.format("/%02d:%02d", minute, second);
		} catch (Exception e) {
		}
		vMEndTime.setText(result);
	}

	public void setProgressMax(int max) {
		// ProgressBar clamps later setProgress values into 0..max.
		vMProgressBar.setMax(max);
	}

	public void setProgress(int p) {
		vMProgressBar.setProgress(p);
	}
	
	public int getProgress() {
		return vMProgressBar.getProgress();
	}

	public void setMusicPlayMode(Drawable d) {
		// The icon is set as the view's background, not as its image source.
		repeatMode.setBackgroundDrawable(d);
	}

	@Override
	public void onClick(View v) {
		// No id, the seekbar included, leads to any action.
		switch (v.getId()) {
		case R.id.seekbar:
			break;
		default:
			break;
		}
	}

}
