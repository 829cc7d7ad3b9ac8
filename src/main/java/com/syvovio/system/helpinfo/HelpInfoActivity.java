package com.syvovio.system.helpinfo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.syvovio.olmusicepg.R;

public class HelpInfoActivity extends Activity{
	
	HelpInfoView hiView;
	HelpInfoView hiView1;
	HelpInfoView hiView2,hiView3,hiView4,hiView5,hiView6,hiView7,hiView8,hiView9;
	LinearLayout ll;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		ll = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.WHITE);
		
		hiView1 = new HelpInfoView(this,1101);
		hiView = hiView1;
		hiView2 = new HelpInfoView(this,1102);
		hiView3 = new HelpInfoView(this,1103);
		hiView4 = new HelpInfoView(this,703);
		hiView5 = new HelpInfoView(this,704);
		hiView6 = new HelpInfoView(this,705);
		hiView7 = new HelpInfoView(this,706);
		hiView8 = new HelpInfoView(this,407);
		hiView9 = new HelpInfoView(this,408);
		
		ll.addView(hiView1);
		ll.addView(hiView2);
		ll.addView(hiView3);
		ll.addView(hiView4);
		ll.addView(hiView5);
		ll.addView(hiView6);
		ll.addView(hiView7);
		setContentView(ll, params);
	}
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_0:
			hiView.setRefresh(1000);
			break;
		case KeyEvent.KEYCODE_1:
			hiView.setRefresh(1001);
			break;
		case KeyEvent.KEYCODE_2:
			hiView.setRefresh(1005);
			break;
		case KeyEvent.KEYCODE_3:
			hiView.setRefresh(103);
			break;
		case KeyEvent.KEYCODE_4:
			hiView.setRefresh(1002);
			break;
		}
		return super.onKeyDown(keyCode, event);
		}
}
