/*
 * Builds a strip of on-screen hints that tell the user what the select, confirm, back, menu,
 * number, lettered and gesture inputs do on the current screen. It inflates one of two layouts and
 * then shows only the labels that an integer flag calls for. A boolean fixed by the constructors
 * picks the layout: the general layout for flags below FLAG_SET_COMMON_ADJUST, the settings layout
 * for flags at or above it. Only the view fields of the chosen layout are looked up. Each
 * setRefresh call hides every hint of that layout, restores each default label, and then a switch
 * on the flag shows a subset and relabels some of it. Some hints come in a gesture-style and a
 * pointer-style variant, and getRemoteControlFlag chooses between them.
 */
package com.syvovio.system.helpinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.olmusicepg.R;

/**
 * A LinearLayout whose children come from one of two inflated layouts. Callers either declare it
 * in XML and call setRefresh later, or construct it with a flag, which picks the layout and
 * applies the flag in one step. Every hint TextView is a public field, so outside code can reach
 * it directly, but the next setRefresh resets the visibility and text of every hint in the active
 * mode.
 */
public class HelpInfoView extends LinearLayout {

    /**
     * True selects help_info and the general fields (mL, mFlick..., mSelect..., mA and so on);
     * false selects help_info_set and the mSet fields. Of the shown code, only the constructors
     * assign it, and every later step branches on it. The fields of the other mode are never
     * looked up and stay null, so setRefresh only ever touches the branch that matches this value.
     */
    boolean menuFlag;

    /**
     * The common flags pair one select hint with confirm and back. They differ only in which arrow
     * directions the select hint covers: left-right, up-down, or all four.
     */
    public static final int FLAG_COMMON_LR = 0;
    public static final int FLAG_COMMON_UD = 1;
    public static final int FLAG_COMMON_UDLR = 2;

    /**
     * The home flags, 100 to 105, are all below 1000, so they use the general layout. The first
     * four share a flick, app and confirm pattern; the last two show a four-way select with
     * confirm and back.
     */
    public static final int FLAG_HOME_WEATHER = 100;
    public static final int FLAG_HOME_MMP = 101;
    public static final int FLAG_HOME_SOURCE_TV = 102;
    public static final int FLAG_HOME_ENTER_DIRECTLY = 103;
    public static final int FLAG_FULL_SCREEN_FROM_HOME = 104;
    public static final int FLAG_BROWSER_FROM_HOME = 105;

    /**
     * These FLAG_ISTORE_ values run from 200 to 209. FLAG_ISTORE_ONLINE_SEARCH shares one case
     * with FLAG_ONLINE_SEARCH in setRefresh, so both flags produce identical hints.
     */
    public static final int FLAG_ISTORE_DISCLAIMER = 200;
    public static final int FLAG_ISTORE_HOME_FOCUSE_LEFT = 201;
    public static final int FLAG_ISTORE_HOME_FOCUSE_RIGHT = 202;
    public static final int FLAG_ISTORE_APP_SHOW_DETAIL = 203;
    public static final int FLAG_ISTORE_APP_DOWNLOAD_POPUP = 204;
    public static final int FLAG_ISTORE_APP_MANAGEMENT = 205;
    public static final int FLAG_ISTORE_MANAGEMENT_MENU = 206;
    public static final int FLAG_ISTORE_UPDATE_DIALOG = 207;
    public static final int FLAG_ISTORE_ONLINE_SEARCH = 208;
    public static final int FLAG_ISTORE_ONLINE_SEARCH_RESULT = 209;

    /**
     * The online flags are matched exactly by value, so gaps in the numbering, such as the unused
     * 300, need no handling. The 301/305 and 302/306 pairs fall through to shared cases.
     */
    public static final int FLAG_ONLINE_MUSIC_HOME_FOCUS_ON_LEFT = 301;
    public static final int FLAG_ONLINE_MUSIC_HOME_FOCUS_ON_RIGHT = 302;
    public static final int FLAG_ONLINE_MUSIC_SONGS_LIST = 303;
    public static final int FLAG_ONLINE_MUSIC_PLAY = 304;
    public static final int FLAG_ONLINE_HOME_FOCUS_ON_LEFT = 305;
    public static final int FLAG_ONLINE_HOME_FOCUS_ON_RIGHT = 306;
    public static final int FLAG_ONLINE_DETAIL_ONE = 307;
    public static final int FLAG_ONLINE_DETAIL_CN = 308;
    public static final int FLAG_ONLINE_SEARCH = 309;
    public static final int FLAG_ONLINE_PAGE_JUMP = 310;
    public static final int FLAG_ONLINE_SEARCH_HISTORY = 311;
    public static final int FLAG_ONLINE_SEARCH_INPUT = 312;
    public static final int FLAG_ONLINE_SEARCH_LIST = 313;
    public static final int FLAG_ONLINE_MUSIC_FAVOR_LIST = 314;

    /**
     * The local media and image browser flags sit in the 320 to 341 range. The two image browser
     * flags differ in whether up-down-left-right moves the image and confirm zooms.
     */
    public static final int FLAG_LOCAL_MUSIC_PLAY = 320;
    public static final int FLAG_LOCAL_VIDEO_PLAY = 330;
    public static final int FLAG_LOCAL_VIDEO_CONTROL = 331;
    public static final int FLAG_IMAGE_BROWSER_HAVE_TOOLBAR = 340;
    public static final int FLAG_IMAGE_BROWSER_HAVE_SMALL_WINDOW = 341;

    /**
     * The DTV flags show the lettered A to D hints. The three program guide flags differ only in
     * whether D is shown and whether it reads as reserve or cancel reservation.
     */
    public static final int FLAG_DTV_PROGRAM_MANAGEMENT_CLOSE = 400;
    public static final int FLAG_DTV_PROGRAM_MANAGEMENT_OPEN = 401;
    public static final int FLAG_DTV_PROGRAM_SWITCH_A = 402;
    public static final int FLAG_DTV_PROGRAM_SWITCH_B = 403;
    public static final int FLAG_DTV_PROGRAM_GUIDE_FOCUS_ON_DETAIL_PROGRAM_LIST_CANNOT_RESERVATION = 404;
    public static final int FLAG_DTV_PROGRAM_GUIDE_FOCUS_ON_DETAIL_PROGRAM_LIST_RESERVATION = 405;
    public static final int FLAG_DTV_PROGRAM_GUIDE_FOCUS_ON_DETAIL_PROGRAM_LIST_CANCEL_RESERVATION = 406;
    public static final int FLAG_DTV_RESERVATION_MANAGEMENT = 407;
    public static final int FLAG_DTV_RESERVATION_MANAGEMENT_NOTE = 408;

    /**
     * The ATV flags reuse the B, C and D hints with catch_logo on C. FLAG_ATV_CATCH_LOGO instead
     * shows a four-way select relabelled as moving a box.
     */
    public static final int FLAG_ATV_PROGRAM_MANAGEMENT_CLOSE = 500;
    public static final int FLAG_ATV_PROGRAM_MANAGEMENT_OPEN = 501;
    public static final int FLAG_ATV_CATCH_LOGO = 502;

    /**
     * In the 3D flags, only FLAG_3D_MODE_2 shows mDown, whose default label is the 3D setting
     * string.
     */
    public static final int FLAG_3D_MODE_1 = 600;
    public static final int FLAG_3D_MODE_2 = 601;
    public static final int FLAG_3D_SETTING = 602;

    /**
     * The weather flags mostly rely on the remote-versus-pointer choice. With getRemoteControlFlag
     * returning false, the pointer-style variants are the ones that appear.
     */
    public static final int FLAG_WEATHER_MAIN = 700;
    public static final int FLAG_WEATHER_CURVE_GRAPH = 701;
    public static final int FLAG_WEATHER_LOOKUP_OTHER_CITY = 702;
    public static final int FLAG_WEATHER_OTHER_CITY = 703;
    public static final int FLAG_WEATHER_CHANGE_FAV_CITY = 704;
    public static final int FLAG_WEATHER_FOCUS_CURVE_GRAPH = 705;
    public static final int FLAG_WEATHER_LOOKUP_OTHER_CITY_LIST_BOX = 706;

    /**
     * From 1000 upward are the settings flags. The flag constructor turns any value of 1000 or
     * more into menuFlag false, and only the second switch in setRefresh matches these values. A
     * general-layout flag added at 1000 or above would therefore get the settings layout through
     * that constructor and end in its default case.
     */
    public static final int FLAG_SET_COMMON_ADJUST = 1000;
    public static final int FLAG_SET_COMMON_ENTER = 1001;
    public static final int FLAG_SET_COMMON_CONFIRM = 1002;
    public static final int FLAG_SET_COMMON_INPUT_NAME_OR_PASSWD = 1003;
    public static final int FLAG_SET_COMMON_INPUT_IP = 1004;
    public static final int FLAG_SET_COMMON_INFO = 1005;
    /**
     * The settings flags from 1100 upward are handled in the same settings switch as the 1000
     * group. The 1000/1100 split carries no meaning in the code beyond the values themselves.
     */
    public static final int FLAG_SET_SYSTEM_CLOCK_DATE_OR_TIME = 1100;
    public static final int FLAG_SET_PROGRAM_NUM = 1101;
    public static final int FLAG_SET_SOURCE_MENU = 1102;
    public static final int FLAG_SET_SOURCE_EDIT = 1103;

    /**
     * Container looked up from help_info. setAllViewsGone does not hide it, so it keeps the
     * visibility the layout gives it while its hint labels are switched.
     */
    public LinearLayout mL;
    /**
     * The general-layout labels from here through mInput are assigned only when menuFlag is true.
     * Each one is set to GONE and given its default text at the start of every setRefresh.
     */
    public TextView mFlickUpDdown;        	// 上下滑动翻页
    public TextView mFlickLeftRight;		// 左右滑动选择项目
    public TextView mFlickLeftRightM;		// 选择项目(鼠标版)
    public TextView mFlickLeftM;			// 返回磁盘界面(鼠标版)
    public TextView mFlickRightM;			// 进入文件列表(鼠标版)
    public TextView mPinch; 				// Pinch Home页
    public TextView mSpread; 				// Spread 放大
    public TextView mZoomDownM;		    // 缩小(鼠标版)
    public TextView mZoomUpM;			    // 放大(鼠标版)
    public TextView mFlickUp; 			    // 上滑进入应用市场
    public TextView mFlickDown; 			// 下滑离开应用市场
    public TextView mApp;             	 	// 应用市场
    public TextView mHome; 				// Home
    /**
     * Three separate select hints cover different arrow sets. A case shows the one that fits its
     * screen, and some cases show up-down and left-right together with different labels on each.
     */
    public TextView mSelectUpDownLeftRight;// 选择
    public TextView mSelectUpDown;			// 选择
    public TextView mSelectLeftRight;		// 选择
    /**
     * Its default label is the 3D setting string rather than a direction, and setRefresh makes it
     * visible only for FLAG_3D_MODE_2.
     */
    public TextView mDown;                // 向下
    public TextView mNum; 				    // 数字
    public TextView mConfirm;             // 确定
    public TextView mDelete;              // 清空
    public TextView mMenu;                // 选项
    public TextView mBack;                // 返回
    /**
     * The four lettered hints default to reservation management, program close, program guide and
     * program switch. The general default case also uses mA to show its out-of-range message.
     */
    public TextView mA; 					// A
    public TextView mB; 					// B
    public TextView mC; 					// C
    public TextView mD; 					// D
    public TextView mGesture;             // 手势
    public TextView mGuide; 				// 导航
    public TextView mHelp; 				// 帮助
    public TextView mInfo;                // Info
    public TextView mMice;                // 鼠标
    public TextView mVoice;               // 语音
    public TextView mInput;               // 输入

    // 以下为设置
    public LinearLayout mSetL1;
    /**
     * First row of the settings layout; its container is mSetL1, declared just above. These fields
     * are assigned only when menuFlag is false, and setRefresh shows them only after making mSetL1
     * visible again.
     */
    public TextView mSetUpDown;
    public TextView mSetLeftRight;
    public TextView mSetNum;
    public TextView mSetConfirm;
    public TextView mSetDelete;
    public TextView mSetBack;
    public TextView mSetMenu;
    public TextView mSetA;
    public TextView mSetB;
    public TextView mSetC;
    public TextView mSetD;
    public TextView mSetFlickUpDown;
    public TextView mSetFlickLeftRight;
    public TextView mSetFlickLeftM;
    public TextView mSetFlickRightM;

    /**
     * Second settings row, with mSetL2 as its container. It has one label more than the first row,
     * mSetFlickLeftRightM2, and its four lettered labels default to color_key instead of the DTV
     * strings of the first row.
     */
    public LinearLayout mSetL2;
    public TextView mSetUpDown2;
    public TextView mSetLeftRight2;
    public TextView mSetNum2;
    public TextView mSetConfirm2;
    public TextView mSetDelete2;
    public TextView mSetBack2;
    public TextView mSetMenu2;
    public TextView mSetA2;
    public TextView mSetB2;
    public TextView mSetC2;
    public TextView mSetD2;
    public TextView mSetFlickUpDown2;
    public TextView mSetFlickLeftRight2;
    public TextView mSetFlickLeftRightM2;
    public TextView mSetFlickLeftM2;
    public TextView mSetFlickRightM2;

    /**
     * Only runs the LinearLayout constructor. menuFlag keeps its default of false, no layout is
     * inflated, and no view field is assigned. setRefresh reads the fields that findAllViewsById
     * assigns, so it depends on one of the other two constructors having run.
     */
    public HelpInfoView(Context context) {
        super(context);
    }

    /**
     * Path used when the view is declared in a layout file. The mode comes from the boolean at
     * attribute index 3 of the set, with true as the fallback value. No flag is applied here, so
     * every hint keeps the visibility and text given by the inflated layout until a caller invokes
     * setRefresh.
     */
    public HelpInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuFlag = attrs.getAttributeBooleanValue(3, true);
        initHelpInfoView();
    }

    /**
     * Programmatic path in which the flag decides both the layout and the hints. For example, flag
     * 320 (FLAG_LOCAL_MUSIC_PLAY) is below 1000, so menuFlag becomes true and help_info is
     * inflated. Flag 1101 (FLAG_SET_PROGRAM_NUM) gives false and help_info_set. A negative flag
     * also counts as below 1000 and then reaches the general default case.
     */
    public HelpInfoView(Context context, int flag) {
        super(context);
        menuFlag = (flag < FLAG_SET_COMMON_ADJUST) ? true : false;
        // Must run before setRefresh, because setRefresh reads the view fields that the lookup
        // inside this call assigns.
        initHelpInfoView();
        setRefresh(flag);
    }

    /**
     * Inflates the layout for the current menuFlag with this view as parent and attachToRoot set
     * to true. The layout's views become children of this LinearLayout, which lets findViewById on
     * this view find them. menuFlag must already be set, since both the resource choice and the
     * lookup depend on it.
     */
    private void initHelpInfoView() {
        // Gets the inflater from the view's own Context through the layout inflater system
        // service, so the inflated views use that context's theme and resources.
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (menuFlag) {
            li.inflate(R.layout.help_info, this, true);
        } else {
            li.inflate(R.layout.help_info_set, this, true);
        }
        // Passes the field as the argument, so the lookup always matches the layout just inflated.
        findAllViewsById(menuFlag);
    }

    /**
     * Assigns only the fields of the requested mode and leaves the other mode's fields null. Each
     * id needs to exist in the layout that was inflated, because findViewById returns null for a
     * missing id and setAllViewsGone and setAllViewsDefaultText call methods on every field of
     * that mode.
     */
    private void findAllViewsById(boolean menuFlag) {
        if (menuFlag) {
            mL = (LinearLayout) findViewById(R.id.help_info_ll);
            mFlickUpDdown = (TextView) findViewById(R.id.help_info_flick_up_down);
            mFlickLeftRight = (TextView) findViewById(R.id.help_info_flick_left_right);
            mFlickLeftRightM = (TextView) findViewById(R.id.help_info_flick_left_right_m);
            mFlickLeftM = (TextView) findViewById(R.id.help_info_flick_left_m);
            mFlickRightM = (TextView) findViewById(R.id.help_info_flick_right_m);
            mPinch = (TextView) findViewById(R.id.help_info_pinch);
            mSpread = (TextView) findViewById(R.id.help_info_spread);
            mZoomDownM = (TextView) findViewById(R.id.help_info_zoom_down_m);
            mZoomUpM = (TextView) findViewById(R.id.help_info_zoom_up_m);
            mFlickUp = (TextView) findViewById(R.id.help_info_flick_up);
            mFlickDown = (TextView) findViewById(R.id.help_info_flick_down);
            mApp = (TextView) findViewById(R.id.help_info_app);
            mHome = (TextView) findViewById(R.id.help_info_home);
            mSelectUpDownLeftRight = (TextView) findViewById(R.id.help_info_select_up_down_left_right);
            mSelectUpDown = (TextView) findViewById(R.id.help_info_select_up_down);
            mSelectLeftRight = (TextView) findViewById(R.id.help_info_select_left_right);
            mDown = (TextView) findViewById(R.id.help_info_down);
            mNum = (TextView) findViewById(R.id.help_info_num);
            mConfirm = (TextView) findViewById(R.id.help_info_confirm);
            mDelete = (TextView) findViewById(R.id.help_info_delete);
            mMenu = (TextView) findViewById(R.id.help_info_menu);
            mBack = (TextView) findViewById(R.id.help_info_back);
            mA = (TextView) findViewById(R.id.help_info_a);
            mB = (TextView) findViewById(R.id.help_info_b);
            mC = (TextView) findViewById(R.id.help_info_c);
            mD = (TextView) findViewById(R.id.help_info_d);
            mGesture = (TextView) findViewById(R.id.help_info_gesture);
            mGuide = (TextView) findViewById(R.id.help_info_guide);
            mHelp = (TextView) findViewById(R.id.help_info_help);
            mInfo = (TextView) findViewById(R.id.help_info_info);
            mMice = (TextView) findViewById(R.id.help_info_mice);
            mVoice = (TextView) findViewById(R.id.help_info_voice);
            mInput = (TextView) findViewById(R.id.help_info_input);
        } else {
            // The settings branch looks up the two row containers as well as their labels, because
            // setAllViewsGone and setRefresh switch the rows as a whole as well as the individual
            // labels.
            mSetL1 = (LinearLayout) findViewById(R.id.help_info_set_l1);
            mSetUpDown = (TextView) findViewById(R.id.help_info_set_up_down);
            mSetLeftRight = (TextView) findViewById(R.id.help_info_set_left_right);
            mSetNum = (TextView) findViewById(R.id.help_info_set_num);
            mSetConfirm = (TextView) findViewById(R.id.help_info_set_confirm);
            mSetDelete = (TextView) findViewById(R.id.help_info_set_delete);
            mSetBack = (TextView) findViewById(R.id.help_info_set_back);
            mSetMenu = (TextView) findViewById(R.id.help_info_set_menu);
            mSetA = (TextView) findViewById(R.id.help_info_set_a);
            mSetB = (TextView) findViewById(R.id.help_info_set_b);
            mSetC = (TextView) findViewById(R.id.help_info_set_c);
            mSetD = (TextView) findViewById(R.id.help_info_set_d);
            mSetFlickUpDown = (TextView) findViewById(R.id.help_info_set_flick_up_down);
            mSetFlickLeftRight = (TextView) findViewById(R.id.help_info_set_flick_left_right);
            mSetFlickLeftM = (TextView) findViewById(R.id.help_info_set_flick_left_m);
            mSetFlickRightM = (TextView) findViewById(R.id.help_info_set_flick_right_m);
            mSetL2 = (LinearLayout) findViewById(R.id.help_info_set_l2);
            mSetUpDown2 = (TextView) findViewById(R.id.help_info_set_up_down2);
            mSetLeftRight2 = (TextView) findViewById(R.id.help_info_set_left_right2);
            mSetNum2 = (TextView) findViewById(R.id.help_info_set_num2);
            mSetConfirm2 = (TextView) findViewById(R.id.help_info_set_confirm2);
            mSetDelete2 = (TextView) findViewById(R.id.help_info_set_delete2);
            mSetBack2 = (TextView) findViewById(R.id.help_info_set_back2);
            mSetMenu2 = (TextView) findViewById(R.id.help_info_set_menu2);
            mSetA2 = (TextView) findViewById(R.id.help_info_set_a2);
            mSetB2 = (TextView) findViewById(R.id.help_info_set_b2);
            mSetC2 = (TextView) findViewById(R.id.help_info_set_c2);
            mSetD2 = (TextView) findViewById(R.id.help_info_set_d2);
            mSetFlickUpDown2 = (TextView) findViewById(R.id.help_info_set_flick_up_down2);
            mSetFlickLeftRight2 = (TextView) findViewById(R.id.help_info_set_flick_left_right2);
            mSetFlickLeftRightM2 = (TextView) findViewById(R.id.help_info_set_flick_left_right_m2);
            mSetFlickLeftM2 = (TextView) findViewById(R.id.help_info_set_flick_left_m2);
            mSetFlickRightM2 = (TextView) findViewById(R.id.help_info_set_flick_right_m2);
        }
    }

    /**
     * GONE removes a view from layout as well as from drawing, so the strip collapses to the hints
     * the chosen case turns back on. The parameter has the same value as the field, since
     * setRefresh passes menuFlag.
     */
    private void setAllViewsGone(boolean menuFlag) {
        if (menuFlag) {
            // In the general branch every hint label is hidden, but mL is not, so the container
            // itself stays as inflated.
            mFlickUpDdown.setVisibility(View.GONE);
            mFlickLeftRight.setVisibility(View.GONE);
            mFlickLeftRightM.setVisibility(View.GONE);
            mFlickLeftM.setVisibility(View.GONE);
            mFlickRightM.setVisibility(View.GONE);
            mPinch.setVisibility(View.GONE);
            mSpread.setVisibility(View.GONE);
            mZoomDownM.setVisibility(View.GONE);
            mZoomUpM.setVisibility(View.GONE);
            mFlickUp.setVisibility(View.GONE);
            mFlickDown.setVisibility(View.GONE);
            mApp.setVisibility(View.GONE);
            mHome.setVisibility(View.GONE);
            mSelectUpDownLeftRight.setVisibility(View.GONE);
            mSelectUpDown.setVisibility(View.GONE);
            mSelectLeftRight.setVisibility(View.GONE);
            mDown.setVisibility(View.GONE);
            mNum.setVisibility(View.GONE);
            mConfirm.setVisibility(View.GONE);
            mDelete.setVisibility(View.GONE);
            mMenu.setVisibility(View.GONE);
            mBack.setVisibility(View.GONE);
            mA.setVisibility(View.GONE);
            mB.setVisibility(View.GONE);
            mC.setVisibility(View.GONE);
            mD.setVisibility(View.GONE);
            mGesture.setVisibility(View.GONE);
            mGuide.setVisibility(View.GONE);
            mHelp.setVisibility(View.GONE);
            mInfo.setVisibility(View.GONE);
            mMice.setVisibility(View.GONE);
            mVoice.setVisibility(View.GONE);
            mInput.setVisibility(View.GONE);
        } else {
            // In the settings branch both row containers are hidden along with their labels. Every
            // settings case then re-shows mSetL1, and the cases that show a label ending in 2 also
            // re-show mSetL2.
            mSetL1.setVisibility(View.GONE);
            mSetUpDown.setVisibility(View.GONE);
            mSetLeftRight.setVisibility(View.GONE);
            mSetNum.setVisibility(View.GONE);
            mSetConfirm.setVisibility(View.GONE);
            mSetDelete.setVisibility(View.GONE);
            mSetBack.setVisibility(View.GONE);
            mSetMenu.setVisibility(View.GONE);
            mSetA.setVisibility(View.GONE);
            mSetB.setVisibility(View.GONE);
            mSetC.setVisibility(View.GONE);
            mSetD.setVisibility(View.GONE);
            mSetFlickUpDown.setVisibility(View.GONE);
            mSetFlickLeftRight.setVisibility(View.GONE);
            mSetFlickLeftM.setVisibility(View.GONE);
            mSetFlickRightM.setVisibility(View.GONE);
            mSetL2.setVisibility(View.GONE);
            mSetUpDown2.setVisibility(View.GONE);
            mSetLeftRight2.setVisibility(View.GONE);
            mSetNum2.setVisibility(View.GONE);
            mSetConfirm2.setVisibility(View.GONE);
            mSetDelete2.setVisibility(View.GONE);
            mSetBack2.setVisibility(View.GONE);
            mSetMenu2.setVisibility(View.GONE);
            mSetA2.setVisibility(View.GONE);
            mSetB2.setVisibility(View.GONE);
            mSetC2.setVisibility(View.GONE);
            mSetD2.setVisibility(View.GONE);
            mSetFlickUpDown2.setVisibility(View.GONE);
            mSetFlickLeftRight2.setVisibility(View.GONE);
            mSetFlickLeftRightM2.setVisibility(View.GONE);
            mSetFlickLeftM2.setVisibility(View.GONE);
            mSetFlickRightM2.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the baseline label of each hint so that relabelling by an earlier setRefresh case
     * does not carry over. For example, FLAG_HOME_WEATHER sets mConfirm to enter. A later
     * setRefresh(FLAG_COMMON_LR) shows confirm again because this method runs before that case
     * makes mConfirm visible.
     */
    private void setAllViewsDefaultText(boolean menuFlag) {
        if (menuFlag) {
            mFlickUpDdown.setText(R.string.flick_up_down_turn_page);
            mFlickLeftRight.setText(R.string.flick_left_right_select_item);
            // Several labels share one string resource: mPinch and mHome both use home_page,
            // mSpread and mZoomUpM both use zoom_up, and mNum and mInput both use input.
            mFlickLeftRightM.setText(R.string.select_item);
            mFlickLeftM.setText(R.string.back_to_disk);
            mFlickRightM.setText(R.string.go_to_filelist);
            mPinch.setText(R.string.home_page);
            mSpread.setText(R.string.zoom_up);
            mZoomDownM.setText(R.string.zoom_down);
            mZoomUpM.setText(R.string.zoom_up);
            mFlickUp.setText(R.string.flick_up_enter_app);
            mFlickDown.setText(R.string.flick_down_leave_app);
            mApp.setText(R.string.app);
            mHome.setText(R.string.home_page);
            mSelectUpDownLeftRight.setText(R.string.select);
            mSelectUpDown.setText(R.string.select);
            mSelectLeftRight.setText(R.string.select);
            // mDown's baseline is the 3D setting string, which FLAG_3D_MODE_2 shows without
            // relabelling it.
            mDown.setText(R.string.threed_setting);
            mNum.setText(R.string.input);
            mConfirm.setText(R.string.confirm);
            mDelete.setText(R.string.delete);
            mBack.setText(R.string.back);
            mMenu.setText(R.string.menu);
            // These four DTV labels are exactly what FLAG_DTV_PROGRAM_MANAGEMENT_CLOSE displays.
            // Other cases change only the letters they need, such as B to program_open or D to
            // reservation.
            mA.setText(R.string.reservation_management);
            mB.setText(R.string.program_close);
            mC.setText(R.string.program_guide);
            mD.setText(R.string.program_switch);
            mGesture.setText(R.string.gesture);
            mGuide.setText(R.string.guide);
            mHelp.setText(R.string.help);
            mInfo.setText(R.string.info);
            mMice.setText(R.string.mice);
            mVoice.setText(R.string.voice);
            mInput.setText(R.string.input);
        } else {
            // In the settings rows, left-right defaults to adjust and menu to quit. Cases such as
            // FLAG_SET_COMMON_INPUT_IP and FLAG_SET_SYSTEM_CLOCK_DATE_OR_TIME change left-right to
            // move or change_select.
            mSetUpDown.setText(R.string.select);
            mSetLeftRight.setText(R.string.adjust);
            mSetNum.setText(R.string.input);
            mSetConfirm.setText(R.string.confirm);
            mSetDelete.setText(R.string.delete);
            mSetBack.setText(R.string.back);
            mSetMenu.setText(R.string.quit);
            mSetA.setText(R.string.reservation_management);
            mSetB.setText(R.string.program_close);
            mSetC.setText(R.string.program_guide);
            mSetD.setText(R.string.program_switch);
            mSetFlickUpDown.setText(R.string.flick_up_down_turn_page);
            mSetFlickLeftRight.setText(R.string.flick_left_right_enter_other_setting);
            mSetFlickLeftM.setText(R.string.flick_left_enter_other_setting);
            mSetFlickRightM.setText(R.string.flick_right_enter_other_setting);

            // The second row's labels start out the same as the first row's for navigation, but
            // its lettered keys all read color_key and it has an extra pointer-style rename hint.
            mSetUpDown2.setText(R.string.select);
            mSetLeftRight2.setText(R.string.adjust);
            mSetNum2.setText(R.string.input);
            mSetConfirm2.setText(R.string.confirm);
            mSetDelete2.setText(R.string.delete);
            mSetBack2.setText(R.string.back);
            mSetMenu2.setText(R.string.quit);
            mSetA2.setText(R.string.color_key);
            mSetB2.setText(R.string.color_key);
            mSetC2.setText(R.string.color_key);
            mSetD2.setText(R.string.color_key);
            mSetFlickUpDown2.setText(R.string.flick_up_down_turn_page);
            mSetFlickLeftRight2.setText(R.string.flick_left_right_enter_other_setting);
            // This default already equals the text FLAG_SET_SOURCE_EDIT sets, so that case shows
            // enter_rename whether or not it relabels.
            mSetFlickLeftRightM2.setText(R.string.enter_rename);
            mSetFlickLeftM2.setText(R.string.flick_left_enter_other_setting);
            mSetFlickRightM2.setText(R.string.flick_right_enter_other_setting);
        }
    }

    /**
     * Always returns false, so each remoteControlFlag test in setRefresh takes its else path, or
     * skips its if body where there is no else. As a result, setRefresh never makes
     * mFlickLeftRight, mFlickUpDdown, mFlickUp, mFlickDown or mSetFlickLeftRight2 visible; the
     * pointer-style M variants appear instead where a case offers them.
     */
    private boolean getRemoteControlFlag() {
        return false;
    }

    /**
     * Switches the strip to the hints for one screen and may be called repeatedly on the same
     * view. The order is fixed: hide everything, restore default labels, then let the matching
     * case show and relabel views. Reversing any step would undo the case's work. Flags are
     * matched exactly, so a value from the other mode's range, or any undefined value, ends in
     * that mode's default case.
     */
    public void setRefresh(int flag) {
        // Read once per call, so every case in this pass sees the same remote or pointer choice.
        boolean remoteControlFlag = getRemoteControlFlag();
        setAllViewsGone(menuFlag);
        setAllViewsDefaultText(menuFlag);
        // Only the switch for the mode chosen at construction runs. For example, with menuFlag
        // true, setRefresh(FLAG_SET_COMMON_ENTER) is not matched in this switch and shows the
        // error text on mA.
        if (menuFlag) {
            switch (flag) {
                // Each of the three common cases shows one select variant plus confirm and back,
                // all with their default labels.
                case FLAG_COMMON_LR:
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                case FLAG_COMMON_UD:
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                case FLAG_COMMON_UDLR:
                    mSelectUpDownLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                // The home cases show one of two flick hints, depending on remoteControlFlag, plus
                // app, up-down select and confirm. Up-down is relabelled change_city here, and
                // confirm becomes enter.
                case FLAG_HOME_WEATHER:
                    if (remoteControlFlag) {
                        mFlickLeftRight.setVisibility(View.VISIBLE);
                    } else {
                        // With getRemoteControlFlag returning false, this pointer-style left-right
                        // hint with its default select_item label is the one displayed.
                        mFlickLeftRightM.setVisibility(View.VISIBLE);
                    }
                    mApp.setVisibility(View.VISIBLE);
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mSelectUpDown.setText(R.string.change_city);
                    mConfirm.setText(R.string.enter);
                    break;

                // Same pattern as the weather home case, except that up-down reads change_select.
                case FLAG_HOME_MMP:
                    if (remoteControlFlag) {
                        mFlickLeftRight.setVisibility(View.VISIBLE);
                    } else {
                        mFlickLeftRightM.setVisibility(View.VISIBLE);
                    }
                    mApp.setVisibility(View.VISIBLE);
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mSelectUpDown.setText(R.string.change_select);
                    mConfirm.setText(R.string.enter);
                    break;

                // Same pattern again, with up-down relabelled change_channel.
                case FLAG_HOME_SOURCE_TV:
                    if (remoteControlFlag) {
                        mFlickLeftRight.setVisibility(View.VISIBLE);
                    } else {
                        mFlickLeftRightM.setVisibility(View.VISIBLE);
                    }
                    mApp.setVisibility(View.VISIBLE);
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mSelectUpDown.setText(R.string.change_channel);
                    mConfirm.setText(R.string.enter);
                    break;

                // Drops the up-down hint that the other home cases show, leaving flick, app and an
                // enter-labelled confirm.
                case FLAG_HOME_ENTER_DIRECTLY:
                    if (remoteControlFlag) {
                        mFlickLeftRight.setVisibility(View.VISIBLE);
                    } else {
                        mFlickLeftRightM.setVisibility(View.VISIBLE);
                    }
                    mApp.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mConfirm.setText(R.string.enter);
                    break;

                // The flick up-down hint is shown only on the remote path. The other four hints
                // keep their defaults, including delete, which FLAG_BROWSER_FROM_HOME omits.
                case FLAG_FULL_SCREEN_FROM_HOME:
                    if (remoteControlFlag) {
                        mFlickUpDdown.setVisibility(View.VISIBLE);
                    }
                    mSelectUpDownLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                case FLAG_BROWSER_FROM_HOME:
                    if (remoteControlFlag) {
                        mFlickUpDdown.setVisibility(View.VISIBLE);
                    }
                    mSelectUpDownLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                // VISIBLE here is the constant inherited from View through LinearLayout, the same
                // value as View.VISIBLE used elsewhere.
                case FLAG_ISTORE_DISCLAIMER:
                    mSelectUpDown.setVisibility(VISIBLE);
                    mSelectUpDown.setText(R.string.move_up_down);
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    // Back is relabelled quit. The default label returns on the next setRefresh
                    // through setAllViewsDefaultText.
                    mBack.setText(R.string.quit);
                    break;

                // The left-focus case uses up-down select while the right-focus case uses four-way
                // select. Both relabel back to quit and menu to store_menu.
                case FLAG_ISTORE_HOME_FOCUSE_LEFT:
                    if (remoteControlFlag) {
                        mFlickUpDdown.setVisibility(View.VISIBLE);
                    }
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    mBack.setText(R.string.quit);
                    mMenu.setVisibility(View.VISIBLE);
                    mMenu.setText(R.string.store_menu);
                    break;

                case FLAG_ISTORE_HOME_FOCUSE_RIGHT:
                    if (remoteControlFlag) {
                        mFlickUpDdown.setVisibility(View.VISIBLE);
                    }
                    mSelectUpDownLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    mBack.setText(R.string.quit);
                    mMenu.setVisibility(View.VISIBLE);
                    mMenu.setText(R.string.store_menu);
                    break;

                // Only confirm and back are shown, with confirm relabelled download.
                case FLAG_ISTORE_APP_SHOW_DETAIL:
                    mConfirm.setVisibility(View.VISIBLE);
                    mConfirm.setText(R.string.download);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                // Shows the same three hints with the same default labels as FLAG_COMMON_LR and
                // FLAG_ISTORE_UPDATE_DIALOG.
                case FLAG_ISTORE_APP_DOWNLOAD_POPUP:
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                case FLAG_ISTORE_APP_MANAGEMENT:
                    if (remoteControlFlag) {
                        mFlickUpDdown.setVisibility(View.VISIBLE);
                    }
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                case FLAG_ISTORE_MANAGEMENT_MENU:
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                case FLAG_ISTORE_UPDATE_DIALOG:
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                // The online search screen shares the store's search hints through fall-through.
                case FLAG_ISTORE_ONLINE_SEARCH:
                case FLAG_ONLINE_SEARCH:
                    // Adds the number hint with its default input label, and confirm becomes
                    // start_searching.
                    mSelectUpDownLeftRight.setVisibility(View.VISIBLE);
                    mNum.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mConfirm.setText(R.string.start_searching);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                case FLAG_ISTORE_ONLINE_SEARCH_RESULT:
                    mSelectUpDownLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                // Two flags share this case. On the pointer path, mFlickRightM replaces its
                // default go_to_filelist label with go_to_contentlist.
                case FLAG_ONLINE_MUSIC_HOME_FOCUS_ON_LEFT:
                case FLAG_ONLINE_HOME_FOCUS_ON_LEFT:
                    if (remoteControlFlag) {
                        mFlickUpDdown.setVisibility(View.VISIBLE);
                        mFlickLeftRight.setVisibility(View.VISIBLE);
                        mFlickLeftRight.setText(R.string.flick_right_go_to_contentlist);
                    } else {
                        mFlickRightM.setVisibility(View.VISIBLE);
                        mFlickRightM.setText(R.string.go_to_contentlist);
                    }
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    mMenu.setText(R.string.menu);
                    break;

                // Mirror of the left-focus case. On the pointer path, mFlickLeftM is relabelled
                // back_to_typelist, and this side adds four-way select, the number hint and an
                // enter-labelled confirm.
                case FLAG_ONLINE_MUSIC_HOME_FOCUS_ON_RIGHT:
                case FLAG_ONLINE_HOME_FOCUS_ON_RIGHT:
                    if (remoteControlFlag) {
                        mFlickUpDdown.setVisibility(View.VISIBLE);
                        mFlickLeftRight.setVisibility(View.VISIBLE);
                        mFlickLeftRight.setText(R.string.flick_left_back_to_typelist);
                    } else {
                        mFlickLeftM.setVisibility(View.VISIBLE);
                        mFlickLeftM.setText(R.string.back_to_typelist);
                    }
                    mSelectUpDownLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mConfirm.setText(R.string.enter);
                    mNum.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    mMenu.setText(R.string.menu);
                    break;

                // These labels are literal text rather than string resources, so they read the
                // same in every locale. The next setRefresh restores mSelectLeftRight and mNum to
                // their resource defaults.
                case FLAG_ONLINE_MUSIC_SONGS_LIST:
                    if (remoteControlFlag) {
                        mFlickUpDdown.setVisibility(View.VISIBLE);
                    }
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mSelectLeftRight.setText("翻页");
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mNum.setText("跳转");
                    mNum.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    break;

                // Up-down keeps its default select label, unlike FLAG_LOCAL_MUSIC_PLAY, which
                // relabels it change_music. Left-right and confirm get the same playback labels in
                // both cases.
                case FLAG_ONLINE_MUSIC_PLAY:
                    if (remoteControlFlag) {
                        mFlickUpDdown.setVisibility(View.VISIBLE);
                    }
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mSelectLeftRight.setText(R.string.fast_back_fast_forward);
                    mConfirm.setVisibility(View.VISIBLE);
                    mConfirm.setText(R.string.play_pause);
                    mDelete.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    break;

                // INVISIBLE keeps the four-way select hint's space in the strip without drawing
                // it. The strip is therefore laid out as in FLAG_ONLINE_DETAIL_CN, where the hint
                // is VISIBLE.
                case FLAG_ONLINE_DETAIL_ONE:
                    mSelectUpDownLeftRight.setVisibility(View.INVISIBLE);
                    mConfirm.setText("播放");
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                case FLAG_ONLINE_DETAIL_CN:
                    mSelectUpDownLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setText("播放");
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                // The number, confirm, back and delete hints are shown; number and confirm carry
                // literal labels instead of resource strings.
                case FLAG_ONLINE_PAGE_JUMP:
                    mNum.setVisibility(View.VISIBLE);
                    mNum.setText("输入");
                    mConfirm.setText("跳转");
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.VISIBLE);
                    break;

                // mInput, mSelectUpDown, mSelectLeftRight and mConfirm get literal labels, and
                // mInput's default input label is replaced for this screen.
                case FLAG_ONLINE_SEARCH_HISTORY:
                    mInput.setText("进入搜索框");
                    mInput.setVisibility(View.VISIBLE);
                    mSelectUpDown.setText("选择");
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mSelectLeftRight.setText("翻页");
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setText("使用历史字符");
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                // The input hint gets a different literal label here than in the history and list
                // cases, and confirm gets a literal search label. Number and delete keep their
                // defaults.
                case FLAG_ONLINE_SEARCH_INPUT:
                    mInput.setText("切换输入法");
                    mInput.setVisibility(View.VISIBLE);
                    mSelectUpDown.setText("选择列表条目");
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mNum.setVisibility(View.VISIBLE);
                    mConfirm.setText("搜索");
                    mConfirm.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                // Same four hints as the history case with the same layout; only confirm's literal
                // label differs.
                case FLAG_ONLINE_SEARCH_LIST:
                    mInput.setText("进入搜索框");
                    mInput.setVisibility(View.VISIBLE);
                    mSelectUpDown.setText("选择");
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mSelectLeftRight.setText("翻页");
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setText("操作菜单");
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                // Shows the same hints as FLAG_ONLINE_MUSIC_PLAY, plus the number hint, with every
                // label at its default.
                case FLAG_ONLINE_MUSIC_FAVOR_LIST:
                    if (remoteControlFlag) {
                        mFlickUpDdown.setVisibility(View.VISIBLE);
                    }
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.VISIBLE);
                    mNum.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    break;

                // The only general case that shows mHome. Nearly every visible hint is relabelled
                // for playback: change_music, fast_back_fast_forward, play_pause, delete_music and
                // option_menu.
                case FLAG_LOCAL_MUSIC_PLAY:
                    if (remoteControlFlag) {
                        mFlickUpDdown.setVisibility(View.VISIBLE);
                    }
                    mHome.setVisibility(View.VISIBLE);
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mSelectUpDown.setText(R.string.change_music);
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mSelectLeftRight.setText(R.string.fast_back_fast_forward);
                    mConfirm.setVisibility(View.VISIBLE);
                    mConfirm.setText(R.string.play_pause);
                    mDelete.setVisibility(View.VISIBLE);
                    mDelete.setText(R.string.delete_music);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    mMenu.setText(R.string.option_menu);
                    break;

                // Shows four hints at their defaults, while FLAG_LOCAL_VIDEO_CONTROL shows only a
                // single relabelled left-right hint.
                case FLAG_LOCAL_VIDEO_PLAY:
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    break;

                case FLAG_LOCAL_VIDEO_CONTROL:
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mSelectLeftRight.setText(R.string.fast_back_fast_forward_stop_normal);
                    break;

                // On the pointer path, mFlickLeftRightM reads change_image. Left-right select,
                // confirm, back and menu keep their default labels.
                case FLAG_IMAGE_BROWSER_HAVE_TOOLBAR:
                    if (remoteControlFlag) {
                        mFlickLeftRight.setVisibility(View.VISIBLE);
                        mFlickLeftRight.setText(R.string.flick_left_right_change_image);
                    } else {
                        mFlickLeftRightM.setVisibility(View.VISIBLE);
                        mFlickLeftRightM.setText(R.string.change_image);
                    }
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    mMenu.setText(R.string.menu);
                    break;

                // Differs from the toolbar case by using four-way select labelled move_image, with
                // confirm relabelled zoom_up.
                case FLAG_IMAGE_BROWSER_HAVE_SMALL_WINDOW:
                    if (remoteControlFlag) {
                        mFlickLeftRight.setVisibility(View.VISIBLE);
                        mFlickLeftRight.setText(R.string.flick_left_right_change_image);
                    } else {
                        mFlickLeftRightM.setVisibility(View.VISIBLE);
                        mFlickLeftRightM.setText(R.string.change_image);
                    }
                    mSelectUpDownLeftRight.setVisibility(View.VISIBLE);
                    mSelectUpDownLeftRight.setText(R.string.move_image);
                    mConfirm.setVisibility(View.VISIBLE);
                    mConfirm.setText(R.string.zoom_up);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    mMenu.setText(R.string.menu);
                    break;

                // All four lettered hints are shown with their DTV defaults, and menu is
                // relabelled quit.
                case FLAG_DTV_PROGRAM_MANAGEMENT_CLOSE:
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mA.setVisibility(View.VISIBLE);
                    mB.setVisibility(View.VISIBLE);
                    mC.setVisibility(View.VISIBLE);
                    mD.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    mMenu.setText(R.string.quit);
                    break;

                // Identical to the close case except that B reads program_open.
                case FLAG_DTV_PROGRAM_MANAGEMENT_OPEN:
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mA.setVisibility(View.VISIBLE);
                    mB.setVisibility(View.VISIBLE);
                    mB.setText(R.string.program_open);
                    mC.setVisibility(View.VISIBLE);
                    mD.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    mMenu.setText(R.string.quit);
                    break;

                // The two switch steps differ in confirm's label, and step B adds the B hint
                // relabelled cancel_select.
                case FLAG_DTV_PROGRAM_SWITCH_A:
                    mSelectUpDownLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mConfirm.setText(R.string.confirm_program_to_switch);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                case FLAG_DTV_PROGRAM_SWITCH_B:
                    mSelectUpDownLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mConfirm.setText(R.string.go_to_switch);
                    mBack.setVisibility(View.VISIBLE);
                    mB.setVisibility(View.VISIBLE);
                    mB.setText(R.string.cancel_select);
                    break;

                // None of the three guide cases shows confirm. This one leaves D hidden, while the
                // next two show D as reservation or cancel_reservation.
                case FLAG_DTV_PROGRAM_GUIDE_FOCUS_ON_DETAIL_PROGRAM_LIST_CANNOT_RESERVATION:
                    if (remoteControlFlag) {
                        mFlickUpDdown.setVisibility(View.VISIBLE);
                    }
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mSelectLeftRight.setText(R.string.change_date);
                    mA.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    mMenu.setText(R.string.quit);
                    break;

                case FLAG_DTV_PROGRAM_GUIDE_FOCUS_ON_DETAIL_PROGRAM_LIST_RESERVATION:
                    if (remoteControlFlag) {
                        mFlickUpDdown.setVisibility(View.VISIBLE);
                    }
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mSelectLeftRight.setText(R.string.change_date);
                    mA.setVisibility(View.VISIBLE);
                    mD.setVisibility(View.VISIBLE);
                    mD.setText(R.string.reservation);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    mMenu.setText(R.string.quit);
                    break;

                case FLAG_DTV_PROGRAM_GUIDE_FOCUS_ON_DETAIL_PROGRAM_LIST_CANCEL_RESERVATION:
                    if (remoteControlFlag) {
                        mFlickUpDdown.setVisibility(View.VISIBLE);
                    }
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mSelectLeftRight.setText(R.string.change_date);
                    mA.setVisibility(View.VISIBLE);
                    mD.setVisibility(View.VISIBLE);
                    mD.setText(R.string.cancel_reservation);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    mMenu.setText(R.string.quit);
                    break;

                // A is relabelled clear_reservation and delete becomes cancel_reservation, so two
                // hints now carry reservation actions.
                case FLAG_DTV_RESERVATION_MANAGEMENT:
                    if (remoteControlFlag) {
                        mFlickUpDdown.setVisibility(View.VISIBLE);
                    }
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mA.setVisibility(View.VISIBLE);
                    mA.setText(R.string.clear_reservation);
                    mDelete.setVisibility(View.VISIBLE);
                    mDelete.setText(R.string.cancel_reservation);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    mMenu.setText(R.string.quit);
                    break;

                // Same three hints as FLAG_COMMON_LR with default labels.
                case FLAG_DTV_RESERVATION_MANAGEMENT_NOTE:
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                // Unlike the DTV management cases, A is not shown. B is set to program_close, C
                // becomes catch_logo, and D keeps its default program_switch label.
                case FLAG_ATV_PROGRAM_MANAGEMENT_CLOSE:
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mB.setVisibility(View.VISIBLE);
                    mB.setText(R.string.program_close);
                    mC.setVisibility(View.VISIBLE);
                    mC.setText(R.string.catch_logo);
                    mD.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    mMenu.setText(R.string.quit);
                    break;

                // Same as the ATV close case except that B reads program_open.
                case FLAG_ATV_PROGRAM_MANAGEMENT_OPEN:
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mB.setVisibility(View.VISIBLE);
                    mB.setText(R.string.program_open);
                    mC.setVisibility(View.VISIBLE);
                    mC.setText(R.string.catch_logo);
                    mD.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    mMenu.setText(R.string.quit);
                    break;

                // Four-way select becomes move_box and confirm becomes confirm_catch; menu is
                // relabelled quit as in the other ATV cases.
                case FLAG_ATV_CATCH_LOGO:
                    mSelectUpDownLeftRight.setVisibility(View.VISIBLE);
                    mSelectUpDownLeftRight.setText(R.string.move_box);
                    mConfirm.setVisibility(View.VISIBLE);
                    mConfirm.setText(R.string.confirm_catch);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    mMenu.setText(R.string.quit);
                    break;

                // Mode 2 adds only mDown to this set of hints.
                case FLAG_3D_MODE_1:
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    mMenu.setText(R.string.quit);
                    break;

                case FLAG_3D_MODE_2:
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mDown.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    mMenu.setText(R.string.quit);
                    break;

                // No confirm hint here; left-right is relabelled adjust.
                case FLAG_3D_SETTING:
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mSelectLeftRight.setText(R.string.adjust);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    mMenu.setText(R.string.quit);
                    break;

                // On the pointer path, only mFlickLeftRightM is shown, relabelled for day or
                // night. The remote path would also add a flick-up hint for the curve.
                case FLAG_WEATHER_MAIN:
                    if (remoteControlFlag) {
                        mFlickLeftRight.setVisibility(View.VISIBLE);
                        mFlickLeftRight.setText(R.string.flick_left_right_select_day_or_night);
                        mFlickUp.setVisibility(View.VISIBLE);
                        mFlickUp.setText(R.string.flick_up_enter_curve);
                    } else {
                        mFlickLeftRightM.setVisibility(View.VISIBLE);
                        mFlickLeftRightM.setText(R.string.flick_left_right_select_day_or_night);
                    }
                    mSelectUpDownLeftRight.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    break;

                // With the remote flag false, confirm is shown relabelled current_weather. The
                // only other hint is back.
                case FLAG_WEATHER_CURVE_GRAPH:
                    if (remoteControlFlag) {
                        mFlickDown.setVisibility(View.VISIBLE);
                        mFlickDown.setText(R.string.flick_down_current_weather);
                    } else {
                        mConfirm.setVisibility(View.VISIBLE);
                        mConfirm.setText(R.string.current_weather);
                    }
                    mBack.setVisibility(View.VISIBLE);
                    break;

                case FLAG_WEATHER_LOOKUP_OTHER_CITY:
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                // Only confirm, relabelled lookup_other_city, and left-right select are shown;
                // this case has no back hint.
                case FLAG_WEATHER_OTHER_CITY:
                    mConfirm.setVisibility(View.VISIBLE);
                    mConfirm.setText(R.string.lookup_other_city);
                    mSelectLeftRight.setVisibility(View.VISIBLE);
                    break;

                case FLAG_WEATHER_CHANGE_FAV_CITY:
                    mSelectUpDownLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                // On the pointer path, the day or night flick hint appears, and confirm is
                // relabelled enter_curve.
                case FLAG_WEATHER_FOCUS_CURVE_GRAPH:
                    if (remoteControlFlag) {
                        mFlickLeftRight.setVisibility(View.VISIBLE);
                        mFlickLeftRight.setText(R.string.flick_left_right_select_day_or_night);
                    } else {
                        mFlickLeftRightM.setVisibility(View.VISIBLE);
                        mFlickLeftRightM.setText(R.string.flick_left_right_select_day_or_night);
                    }
                    mSelectUpDownLeftRight.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mConfirm.setText(R.string.enter_curve);
                    mBack.setVisibility(View.VISIBLE);
                    mMenu.setVisibility(View.VISIBLE);
                    break;

                // Shows up-down select, confirm and back with their defaults.
                case FLAG_WEATHER_LOOKUP_OTHER_CITY_LIST_BOX:
                    if (remoteControlFlag) {
                        mFlickUpDdown.setVisibility(View.VISIBLE);
                    }
                    mSelectUpDown.setVisibility(View.VISIBLE);
                    mConfirm.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);
                    break;

                // Reached by any flag not matched above, for example 1001 on a view built in
                // general mode, or a negative value. The message replaces mA's default text, and
                // the next valid setRefresh restores that text.
                default:
                    mA.setVisibility(View.VISIBLE);
                    mA.setText("Error: The parameter flag is out of the range !");
                    break;
            }
        } else {
            // Each settings case first re-shows mSetL1, since setAllViewsGone hid it along with
            // the labels.
            switch (flag) {
                // The left-right hint keeps its default adjust label, and menu keeps quit.
                case FLAG_SET_COMMON_ADJUST:
                    mSetL1.setVisibility(View.VISIBLE);
                    mSetUpDown.setVisibility(View.VISIBLE);
                    mSetLeftRight.setVisibility(View.VISIBLE);
                    mSetBack.setVisibility(View.VISIBLE);
                    mSetMenu.setVisibility(View.VISIBLE);
                    break;

                // Confirm is relabelled enter; the remaining hints keep their defaults.
                case FLAG_SET_COMMON_ENTER:
                    mSetL1.setVisibility(View.VISIBLE);
                    mSetUpDown.setVisibility(View.VISIBLE);
                    mSetConfirm.setVisibility(View.VISIBLE);
                    mSetConfirm.setText(R.string.enter);
                    mSetBack.setVisibility(View.VISIBLE);
                    mSetMenu.setVisibility(View.VISIBLE);
                    break;

                // Shows the same hints as the enter case, but confirm keeps its default confirm
                // label.
                case FLAG_SET_COMMON_CONFIRM:
                    mSetL1.setVisibility(View.VISIBLE);
                    mSetUpDown.setVisibility(View.VISIBLE);
                    mSetConfirm.setVisibility(View.VISIBLE);
                    mSetMenu.setVisibility(View.VISIBLE);
                    mSetBack.setVisibility(View.VISIBLE);
                    break;

                // Menu moves to the second row: mSetL2 and mSetMenu2 are shown, while the first
                // row's mSetMenu stays hidden.
                case FLAG_SET_COMMON_INPUT_NAME_OR_PASSWD:
                    mSetL1.setVisibility(View.VISIBLE);
                    mSetUpDown.setVisibility(View.VISIBLE);
                    mSetNum.setVisibility(View.VISIBLE);
                    mSetConfirm.setVisibility(View.VISIBLE);
                    mSetBack.setVisibility(View.VISIBLE);
                    mSetL2.setVisibility(View.VISIBLE);
                    mSetMenu2.setVisibility(View.VISIBLE);
                    break;

                // Left-right is relabelled move. Back and menu come from the second row, so both
                // mSetL2 and the two 2-suffixed labels are shown.
                case FLAG_SET_COMMON_INPUT_IP:
                    mSetL1.setVisibility(View.VISIBLE);
                    mSetUpDown.setVisibility(View.VISIBLE);
                    mSetLeftRight.setVisibility(View.VISIBLE);
                    mSetLeftRight.setText(R.string.move);
                    mSetNum.setVisibility(View.VISIBLE);
                    mSetConfirm.setVisibility(View.VISIBLE);
                    mSetL2.setVisibility(View.VISIBLE);
                    mSetBack2.setVisibility(View.VISIBLE);
                    mSetMenu2.setVisibility(View.VISIBLE);
                    break;

                // Only back and menu are shown, both with default labels.
                case FLAG_SET_COMMON_INFO:
                    mSetL1.setVisibility(View.VISIBLE);
                    mSetBack.setVisibility(View.VISIBLE);
                    mSetMenu.setVisibility(View.VISIBLE);
                    break;

                // Left-right reads change_select. Back comes from the second row, and this case
                // shows no menu hint.
                case FLAG_SET_SYSTEM_CLOCK_DATE_OR_TIME:
                    mSetL1.setVisibility(View.VISIBLE);
                    mSetUpDown.setVisibility(View.VISIBLE);
                    mSetLeftRight.setVisibility(View.VISIBLE);
                    mSetLeftRight.setText(R.string.change_select);
                    mSetNum.setVisibility(View.VISIBLE);
                    mSetConfirm.setVisibility(View.VISIBLE);
                    mSetL2.setVisibility(View.VISIBLE);
                    mSetBack2.setVisibility(View.VISIBLE);
                    break;

                // mSetMenu2 is relabelled quit, the same text setAllViewsDefaultText already gives
                // it.
                case FLAG_SET_PROGRAM_NUM:
                    mSetL1.setVisibility(View.VISIBLE);
                    mSetUpDown.setVisibility(View.VISIBLE);
                    mSetLeftRight.setVisibility(View.VISIBLE);
                    mSetNum.setVisibility(View.VISIBLE);
                    mSetBack.setVisibility(View.VISIBLE);
                    mSetL2.setVisibility(View.VISIBLE);
                    mSetMenu2.setVisibility(View.VISIBLE);
                    mSetMenu2.setText(R.string.quit);
                    break;

                // Shows the same four hints as FLAG_SET_SOURCE_EDIT, which also shows the second
                // row with a rename hint.
                case FLAG_SET_SOURCE_MENU:
                    mSetL1.setVisibility(View.VISIBLE);
                    mSetUpDown.setVisibility(View.VISIBLE);
                    mSetConfirm.setVisibility(View.VISIBLE);
                    mSetBack.setVisibility(View.VISIBLE);
                    break;

                case FLAG_SET_SOURCE_EDIT:
                    mSetL1.setVisibility(View.VISIBLE);
                    mSetUpDown.setVisibility(View.VISIBLE);
                    mSetConfirm.setVisibility(View.VISIBLE);
                    mSetBack.setVisibility(View.VISIBLE);
                    mSetL2.setVisibility(View.VISIBLE);
                    // With the remote flag false, the pointer-style rename hint on the second row
                    // is shown.
                    if (remoteControlFlag) {
                        mSetFlickLeftRight2.setVisibility(View.VISIBLE);
                        mSetFlickLeftRight2.setText(R.string.enter_rename);
                    } else {
                        mSetFlickLeftRightM2.setVisibility(View.VISIBLE);
                        mSetFlickLeftRightM2.setText(R.string.enter_rename);
                    }
                    break;

                // Reached by any flag not matched above, for example 320 on a view built in
                // settings mode. mSetL1 is re-shown so that mSetA can display the out-of-range
                // message.
                default:
                    mSetL1.setVisibility(View.VISIBLE);
                    mSetA.setVisibility(View.VISIBLE);
                    mSetA.setText("Error: The parameter flag is out of the range !");
                    break;
            }
        }
    }
}
