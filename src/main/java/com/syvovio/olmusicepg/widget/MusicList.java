/*
 * Paged song list for remote-control use, showing twelve MusicRecord rows per page with a sliding
 * highlight and a custom scroll bar. Data arrives through setData together with a total page
 * count, and setIndexStart sets an offset that feeds both the row numbers drawn by the adapter and
 * the scroll bar position. Up and down keys move the selection and refresh the scroll bar only
 * when the page changes. show and dismiss toggle visibility, focus and the highlight together.
 */
package com.syvovio.olmusicepg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.olmusicepg.CommonFunction;
import com.syvovio.olmusicepg.R;
import com.syvovio.olmusicepg.model.MusicRecord;
import com.syvovio.olmusicepg.util.AnimationMaker;

import java.util.List;
import java.util.Map;

public class MusicList extends AbsPagingList<MusicRecord> {
    private static final String     TAG             = "MusicListt: ";
    private static final String     DEBUG           = "zwm";
    /** 音乐选单每页显示歌曲条数 */
    private static final int        DEFAULT_PAGE_SIZE = 12;
    private View                    vSelector;
    /**
     * Offset added to every row number and, once divided by the page size, to the scroll bar
     * position.
     */
    private int                     pageStartNo;                               // 首页开始索引号
    /**
     * Page count given to the scroll bar when the list is not a favorites list; kept at 1 or more.
     */
    private int                     totalPages      = 1;
    private CustomScrollBar         myScrollBar;                               //滚动条
    private boolean                 isFavorList = false;
    public MusicList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MusicList(Context context) {
        this(context, null, 0);
    }

    public MusicList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 设置索引号首值
    public void setIndexStart(int start_no) {
        pageStartNo = start_no;
    }

    /**
     * 处理遥控器按键：上下键移动选中项，翻页时刷新滚动条；确认键触发点击
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();
        // Only key-down actions are acted on here; other actions go straight to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Not returned here, so the click also falls through to super.dispatchKeyEvent.
                selItemClicked();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                    int oldPage = getCurrentPage();
                    selectPrev();
                    // Comparing pages before and after skips redrawing the scroll bar for moves
                    // within one page.
                    if(oldPage != getCurrentPage()){
                        updateScrollPosition();
                    }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                oldPage = getCurrentPage();
                selectNext();
                if(oldPage != getCurrentPage()){
                    updateScrollPosition();
                }
                return true;
            default:
                break;
            }
        }
        // 让数字键等其它事件到上层处理
        return super.dispatchKeyEvent(event);
    }
    
    public void show() {
        clearAnimation();
        setVisibility(View.VISIBLE);
        requestFocus();
        setSelectorVisible(true);
    }

    public void dismiss() {
        clearAnimation();
        // INVISIBLE rather than GONE keeps the list's space in the layout while hidden.
        setVisibility(View.INVISIBLE);
        clearFocus();
        setSelectorVisible(false);
    }

    public void setSelectorVisible(boolean visible) {
       
        if (visible) {
            Log.d("DDDD", "Files List Selector VISIBLE!!");
            // Rerunning the selection callback puts the highlight back on the current row before
            // it is shown.
            onItemSelected(mCurrentSelectedItem, mCurrentSelection);
            vSelector.setVisibility(View.VISIBLE);
        } else {
            Log.d("DDDD", "Files List Selector GONE!!");
            vSelector.clearAnimation();
            vSelector.setVisibility(View.GONE);
        }
    }
    
    public void setIsFavorList(boolean isFavorList) {
        this.isFavorList = isFavorList;
    }

    public void updateScrollPosition() {
        if (isFavorList) {
            if (myScrollBar != null) {
                // Example: pageStartNo 24 with a page size of 12 adds 24 / 12 = 2 to the current
                // page, so page 1 is reported as 3; integer division drops any remainder.
                myScrollBar.refreshScrollBar(getCurrentPage() + pageStartNo / mPageSize, getPageCount());
            }
        } else {
            if (myScrollBar != null) {
                myScrollBar.refreshScrollBar(getCurrentPage() + pageStartNo / mPageSize, totalPages);
            }
        }
    }

    public void setData(List<MusicRecord> list, int total) {
        super.setData(list);

        // A total of zero or less is stored as 1, so the scroll bar always has at least one page.
        totalPages = total < 1 ? 1 : total;
        updateScrollPosition();
    }

    @Override
    protected void initLayout(Context context) {
        inflate(context, R.layout.music_list, this);
    }

    @Override
    protected void initViews() {
        vList = (ListView) findViewById(android.R.id.list);
        vSelector = findViewById(R.id.musicsel_hilight);

        setFocusable(true);

        myScrollBar = (CustomScrollBar) findViewById(R.id.selscrollbar);
    }
    
    @Override
	protected void initPaging(Context context) {
		// Set before super.initPaging so the base paging setup sees twelve rows per page.
		mPageSize = DEFAULT_PAGE_SIZE;
		super.initPaging(context);
	}

    @Override
    protected void onItemSelected(MusicRecord item, int position) {
        //选中位置越出当前页范围时修正回页内
        if (mCurrentSelection == getCurrentPageSize()) {  
            mCurrentSelection -= 1;
        }else if(mCurrentSelection == -1){  
            mCurrentSelection += 1;
        }
        // Any running slide is cleared first so repeated key presses do not stack animations.
        vSelector.clearAnimation();
        Animation anim =AnimationMaker.makeTransAnimationY(mCurrentSelection, position, CommonFunction.calLenByDensity(32), 180);
        vSelector.startAnimation(anim); 
        super.onItemSelected(item, position);
    }

    @Override
    protected void onItemClick(MusicRecord item, int position) {
        super.onItemClick(item, position);
    }

	@Override
	protected AbsPagingList<MusicRecord>.AbsPagingAdapter newAdapter(Context context) {
		return new MusicAdapter(context);
	}

    private class MusicAdapter extends AbsPagingList<MusicRecord>.AbsPagingAdapter {
        List<Map<String, Object>> playlist = null;
        LayoutInflater            flat     = null;

        public MusicAdapter(Context ctx) {
            super(ctx);
        }

        public MusicAdapter(Context ctx, List<Map<String, Object>> pl) {
            super(ctx);
            playlist = pl;
            flat = LayoutInflater.from(ctx);
        }

        @Override
        public MusicRecord getItem(int position) {
            // Returns null for rows past the end of the data, so bindView blanks the trailing rows
            // of a short last page.
            return mDataList != null
                    && (getFirstPosition() + position) < mDataList.size() ? (MusicRecord) super
                    .getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The id is the row index within the page, not a song identifier.
            return position;
        }

        @Override
        protected int getItemLayout() {
            return R.layout.musicitem;
        }

        @Override
        protected void initView(View v) {
            ViewHolder holder = new ViewHolder();
            holder.v1 = (TextView) v.findViewById(R.id.musicid);
            holder.v2 = (TextView) v.findViewById(R.id.musicname);
            holder.v3 = (TextView) v.findViewById(R.id.musicsinger);
            v.setTag(holder);
            v.setDrawingCacheEnabled(true);
        }

        @Override
        protected void bindView(View v, MusicRecord data, int position) {
            ViewHolder holder = (ViewHolder) v.getTag();

            if (data != null) {
                // The row number counts pages from 1 and uses the fixed page size: pageStartNo 24,
                // page 2, row 0 gives 24 + 12 + 0 + 1 = 37, padded to five characters.
                holder.v1.setText(String.format("%5d", pageStartNo
                        + ((getCurrentPage() - 1) * DEFAULT_PAGE_SIZE) + position
                        + 1));
                holder.v2.setText(data.getName());
                holder.v3.setText(data.getSingerName());

            } else {
                holder.v1.setText("");
                holder.v2.setText("");
                holder.v3.setText("");
            }
            v.buildDrawingCache();
        }

        class ViewHolder {
            public TextView v1, v2, v3;
        };
    }
}
