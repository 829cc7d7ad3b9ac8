/*
 * Dialog that shows a notice text in the errdialog layout with a popup window animation. The text
 * is fixed at construction, with null treated as empty, and is applied when the dialog builds its
 * content in onCreate.
 */
package com.syvovio.olmusicepg.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.syvovio.olmusicepg.R;

public class NoticeDialog extends Dialog {

    private String defaultText;
    private TextView text;

    public NoticeDialog(Context context, String info) {
        super(context, R.style.Theme_Dialog);
        defaultText = "";
        if (info != null) {
            defaultText = info;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.errdialog);
        getWindow().setWindowAnimations(R.style.Animation_Popup);

        text = (TextView) findViewById(R.id.errDialogText);
        text.setText(defaultText);
    }
}
