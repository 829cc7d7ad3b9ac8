/*
 * Inflates the music_right layout into this RelativeLayout and shows one line of track text in it,
 * shortened when it is long.
 */
package com.syvovio.olmusicepg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.olmusicepg.R;

public class RightLayout extends RelativeLayout {

	private Context context;
	TextView music_info;

	private static final int MAX_LEN = 64;
	private String strDot = "...";

	public RightLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void initView() {
		View temp = inflate(context, R.layout.music_right, null);
		addView(temp);
		music_info = (TextView) findViewById(R.id.lyic_musicname);
	}
	
	public void setLyicInfo(String str) {
		music_info.setText(longStrDisplay(str));
	}
	
	/**
	 * Null or empty input gives the music_unknown string. Input longer than 64 chars keeps the
	 * first 64 and adds "...", so 70 chars become 67. Anything else is shown as is.
	 */
	private String longStrDisplay(String str) {
		String result = "";
		// Testing equals first still copes with null, since "".equals(null) is false.
		if (!"".equals(str) && str != null) {
			int len = str.length();
			if (len > MAX_LEN) {
				result = str.substring(0, MAX_LEN) + strDot;
			} else {
				result = str;
			}
		} else {
			result = context.getString(R.string.music_unknown);
		}
		return result;
	}
}
