/*
 * A themed error dialog that shows an error icon and one message. The message comes from a string
 * resource or from the caller's text, and onCreate puts it into the layout. The needQuit flag is
 * only stored here for the caller to read back; the dialog does not act on it.
 */
package com.syvovio.olmusicepg.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.olmusicepg.R;

public class ErrorDialog extends Dialog {
	/**
	 * Shown by onCreate; it stays empty if the second constructor gets null.
	 */
	private String defaultText = "";
	private static final String TAG = "ErrorDialog: ";
	private ImageView image;
    private TextView text;
    private boolean needParentWinQuit = false;
    
	public ErrorDialog(Context context) {
		super(context, R.style.Theme_Dialog);
		defaultText = context.getString(R.string.cant_get_data_yet);
	}
	
	public ErrorDialog(Context context, String descrip) {
		super(context, R.style.Theme_Dialog);
		if(descrip != null)
			defaultText = descrip;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.errdialog);
		// Applies the popup style's enter and exit animations to this dialog's window.
		getWindow().setWindowAnimations(R.style.Animation_Popup);
		image = (ImageView)findViewById(R.id.errDialgImage);
		text = (TextView)findViewById(R.id.errDialogText);
		image.setImageResource(R.drawable.icon_err);
		text.setText(defaultText);
	}
	
	public void setNeedQuit(boolean isQuit) {
		needParentWinQuit = isQuit;
	}
	
	public boolean getNeedQuit() {
		return needParentWinQuit;
		
	}
}
