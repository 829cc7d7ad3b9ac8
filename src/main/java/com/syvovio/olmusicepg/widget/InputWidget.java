/*
 * An input box view with a background image and a focus highlight laid over it. The highlight
 * starts hidden, and showFocusImg shows or hides it.
 */
package com.syvovio.olmusicepg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvovio.olmusicepg.R;

public class InputWidget extends RelativeLayout {
	private static final String TAG = "InputWidget: ";
	private static final String DEBUG = "mDebug";
	private ImageView bg = null;
	private ImageView focus = null;
	
	public InputWidget(Context context) {
		this(context, null);
	}

	public InputWidget(Context context, AttributeSet attr) {
		super(context, attr);
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.input_widget, this, true);
		bg = (ImageView)findViewById(R.id.inputbg);
		focus = (ImageView)findViewById(R.id.inputfocus);
		// GONE rather than INVISIBLE, so the hidden highlight takes up no layout space.
		focus.setVisibility(View.GONE);
	}
	
	public void showFocusImg(boolean show) {
		// Callers pass true when the box gains focus and false when it loses it, and the image
		// switches between VISIBLE and GONE to match.
		if(show)
			focus.setVisibility(View.VISIBLE);
		else
			focus.setVisibility(View.GONE);
	}
}
