/*
 * Collects a page number typed on the remote's digit keys and turns it into a jump request. Keys
 * go through doKeyEvent, which builds up the digit string shown on screen. getJumpPage then checks
 * that string against the current and total pages and returns a page or a special code. An
 * out-of-range entry shows an error label, and a Timer hides it two seconds later by posting a
 * message to mHandler, because the view must be changed on the thread that owns it.
 */
package com.syvovio.olmusicepg.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.olmusicepg.R;

import java.util.Timer;
import java.util.TimerTask;

public class PageJump extends RelativeLayout {

    private static final String DEBUG = "mDebug";
    /**
     * At most five digits are kept, so parseInt never sees more than 99999.
     */
    private static final int INPUT_SIZE = 5;
    private static final int MSG_KEY_TIMEOUT = 100;

    private TextView gNumber = null;
    private TextView gError = null;

    private ImageView imgFocus = null;
    private ImageView imgBg = null;
    private String page = "";
    private int allPage = 0;

    private Timer timer = null;

    public PageJump(Context context) {
        this(context, null);
    }

    public PageJump(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater =   (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pagejump, this, true );
        gNumber = (TextView) findViewById(R.id.jumpText);
        gError = (TextView) findViewById(R.id.jumpError);
        gError.setVisibility(View.INVISIBLE);
        imgFocus = (ImageView) findViewById(R.id.textFocus);
        imgFocus.setVisibility(View.INVISIBLE);
        imgBg = (ImageView) findViewById(R.id.textbg);
    }

    public void leavePageJump() {
        imgFocus.setVisibility(View.INVISIBLE);
        page = "";
        gNumber.setText(page);
    }

    public void enterPageJump(int keyCode) {
        imgFocus.setVisibility(View.VISIBLE);
        // The key that opened the input is processed too, so its digit is not lost.
        doKeyEvent(keyCode);
    }

    //返回要跳转的页码；-1、-2表示上一页、下一页，-3表示无需跳转或输入无效
    public int getJumpPage(int curpage, int allpage) {
        int jumpnum = 0;

        if (page != "") {
            jumpnum = Integer.parseInt(page);
        }

        Log.d(DEBUG, "----curpage:" + curpage + "----allpage:" + allpage
                + "----jump:" + jumpnum);

        // Empty input leaves jumpnum at 0, so it takes this error path too.
        if ((jumpnum > allpage) || (jumpnum <= 0)) {
            page = "";
            gNumber.setText(page);
            gError.setVisibility(View.VISIBLE);

            // Any earlier pending hide is cancelled so only one timer is live.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            
            timer = new Timer();
            timer.schedule(new MyTimeTask(), 2000);
            
            jumpnum = -3;
        } else {
            // Example with curpage 3 of 10: input 3 returns -3, 4 returns -2, 2 returns -1 and 7
            // returns 7, while 12 or empty input returns -3 with the error shown.
            if (jumpnum == curpage) {
                jumpnum = -3;
            } else if (jumpnum > curpage) {
                if ((jumpnum - curpage) == 1) {
                    jumpnum = -2;
                }
            } else if ((jumpnum < curpage)) {
                if ((curpage - jumpnum) == 1) {
                    jumpnum = -1;
                }
            }
        }

        return jumpnum;
    }

    public void doKeyEvent(int keycode) {
        int number = -1;
        switch (keycode) {
        case KeyEvent.KEYCODE_0:
        case KeyEvent.KEYCODE_1:
        case KeyEvent.KEYCODE_2:
        case KeyEvent.KEYCODE_3:
        case KeyEvent.KEYCODE_4:
        case KeyEvent.KEYCODE_5:
        case KeyEvent.KEYCODE_6:
        case KeyEvent.KEYCODE_7:
        case KeyEvent.KEYCODE_8:
        case KeyEvent.KEYCODE_9:
            // Digit key codes are consecutive, so subtracting KEYCODE_0 gives the digit's value.
            number = keycode - KeyEvent.KEYCODE_0;
            if (page.length() < (INPUT_SIZE)) {
                page = page + number;
                gNumber.setText(page);
            }
            break;
        case KeyEvent.KEYCODE_DEL:
            // Deleting the last remaining digit resets the string to empty.
            if (page.length() > 1) {
                page = page.substring(0, (page.length() - 1));
            } else {
                page = "";
            }
            gNumber.setText(page);
            break;
        }
    }
    private class MyTimeTask extends TimerTask{

        @Override
        public void run() {
            Message message= new Message(); 
            message.what = MSG_KEY_TIMEOUT; 
            // The TimerTask runs on the timer's own thread, so it only posts a message instead of
            // touching views.
            mHandler.sendMessage(message); 
        }
        
    }
    
    // 定时器超时后回到主线程隐藏错误提示
    private Handler mHandler = new Handler() { 
        @Override 
        public void handleMessage(Message msg) { 
                int operation = msg.what; 
                switch (operation) { 
                case MSG_KEY_TIMEOUT: 
                    // The handler was created with the view, so this runs on that thread's looper;
                    // it also drops the finished timer.
                    timer.cancel();
                    timer = null;
                    gError.setVisibility(View.INVISIBLE);
                    break;
                } 
        } 
    }; 

}
