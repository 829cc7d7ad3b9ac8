/*
 * Shows a vertical stack of help panels on a white background and lets the digit keys 0 to 4
 * change what the first panel shows. onCreate builds one HelpInfoView per help topic and adds
 * seven of them to a LinearLayout. That layout then becomes the window content. onKeyDown sends
 * each digit to hiView, which is always the first panel.
 */
package com.syvovio.system.helpinfo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.syvovio.olmusicepg.R;

public class HelpInfoActivity extends Activity{
	
	/**
	 * The view that digit keys act on; onCreate sets it to hiView1, so key presses never reach the
	 * other panels.
	 */
	HelpInfoView hiView;
	HelpInfoView hiView1;
	HelpInfoView hiView2,hiView3,hiView4,hiView5,hiView6,hiView7,hiView8,hiView9;
	LinearLayout ll;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		ll = new LinearLayout(this);
		// These params are applied when ll is set as content, so the stack fills the whole window.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.WHITE);
		
		// Each panel is built with a HelpInfoView flag constant that names the topic it shows.
		hiView1 = new HelpInfoView(this, HelpInfoView.FLAG_SET_PROGRAM_NUM);
		hiView = hiView1;
		hiView2 = new HelpInfoView(this, HelpInfoView.FLAG_SET_SOURCE_MENU);
		hiView3 = new HelpInfoView(this, HelpInfoView.FLAG_SET_SOURCE_EDIT);
		hiView4 = new HelpInfoView(this, HelpInfoView.FLAG_WEATHER_OTHER_CITY);
		hiView5 = new HelpInfoView(this, HelpInfoView.FLAG_WEATHER_CHANGE_FAV_CITY);
		hiView6 = new HelpInfoView(this, HelpInfoView.FLAG_WEATHER_FOCUS_CURVE_GRAPH);
		hiView7 = new HelpInfoView(this, HelpInfoView.FLAG_WEATHER_LOOKUP_OTHER_CITY_LIST_BOX);
		hiView8 = new HelpInfoView(this, HelpInfoView.FLAG_DTV_RESERVATION_MANAGEMENT);
		hiView9 = new HelpInfoView(this, HelpInfoView.FLAG_DTV_RESERVATION_MANAGEMENT_NOTE);
		
		// The order of addView calls sets the top-to-bottom order in the vertical layout.
		ll.addView(hiView1);
		ll.addView(hiView2);
		ll.addView(hiView3);
		ll.addView(hiView4);
		ll.addView(hiView5);
		ll.addView(hiView6);
		ll.addView(hiView7);
		setContentView(ll, params);
	}
	 /**
	  * Each of keys 0 to 4 passes its own flag to setRefresh; other keys change nothing here, and
	  * every key still goes on to super.onKeyDown, so default keys such as back keep working.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_0:
			hiView.setRefresh(HelpInfoView.FLAG_SET_COMMON_ADJUST);
			break;
		case KeyEvent.KEYCODE_1:
			hiView.setRefresh(HelpInfoView.FLAG_SET_COMMON_ENTER);
			break;
		case KeyEvent.KEYCODE_2:
			hiView.setRefresh(HelpInfoView.FLAG_SET_COMMON_INFO);
			break;
		case KeyEvent.KEYCODE_3:
			hiView.setRefresh(HelpInfoView.FLAG_HOME_ENTER_DIRECTLY);
			break;
		case KeyEvent.KEYCODE_4:
			hiView.setRefresh(HelpInfoView.FLAG_SET_COMMON_CONFIRM);
			break;
		}
		return super.onKeyDown(keyCode, event);
		}
}
