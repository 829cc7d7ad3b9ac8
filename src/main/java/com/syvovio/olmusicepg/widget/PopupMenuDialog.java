/*
 * Hosts a PopupMenu view in a full-screen themed dialog and keeps the two closing together. The
 * menu data and the list listener may be set before or after onCreate: the setters store them, and
 * onCreate pushes the stored values into the view once it exists. Closing from either side goes
 * through dismiss or onDismiss, and the Menu key also closes the dialog.
 */
package com.syvovio.olmusicepg.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.syvovio.olmusicepg.CommonFunction;
import com.syvovio.olmusicepg.R;

public class PopupMenuDialog extends Dialog implements DialogInterface.OnDismissListener {

    private CascadingMenu mMenu;
    private PopupMenu vPopupMenu;
    private AbsPagingList.OnListActionListener<CascadingMenu.MenuItem> mListener;

    public PopupMenuDialog(Context context) {
        super(context, R.style.Theme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_menu_dialog);
        getWindow().setLayout(CommonFunction.calLenByDensity(CommonFunction.SCREEN_WIDTH),
                CommonFunction.calLenByDensity(CommonFunction.SCREEN_HEIGHT));

        // The dialog registers itself as the popup's dismiss listener, so closing the popup closes
        // the dialog through onDismiss.
        vPopupMenu = (PopupMenu)findViewById(R.id.popup_menu);
        vPopupMenu.setOnDismissListener(this);
        // Reapplies values given before creation, when vPopupMenu was still null and the setters
        // could only store them.
        setMenu(mMenu);
        setOnListActionListener(mListener);
    }

    public void setMenu(CascadingMenu menu) {
        mMenu = menu;
        // A null menu is stored but leaves the current view contents untouched.
        if (vPopupMenu != null && menu != null) {
            vPopupMenu.setData(menu.items);
            vPopupMenu.refreshView();
        }
    }

    public void setOnListActionListener(AbsPagingList.OnListActionListener<CascadingMenu.MenuItem> l) {
        mListener = l;
        if (vPopupMenu != null) {
            vPopupMenu.setOnListActionListener(l);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            final int keycode = event.getKeyCode();
            switch (keycode) {
                case KeyEvent.KEYCODE_MENU:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
        // The Menu key still reaches the base dispatch after the dialog is dismissed.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void show() {
        // Builds the dialog first when show comes before onCreate, so vPopupMenu exists.
        create();
        vPopupMenu.show();
        super.show();
    }

    @Override
    public void dismiss() {
        vPopupMenu.dismiss();
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.d("DDDD", "Dialog On Dismiss!!");
        // Calls the base Dialog dismiss, not this class's override, so this path does not call
        // vPopupMenu.dismiss() a second time.
        super.dismiss();
    }

}
