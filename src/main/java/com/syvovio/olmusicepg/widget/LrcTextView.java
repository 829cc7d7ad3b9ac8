/*
 * Draws lyric lines one below another, each centered horizontally, with the line at index
 * mCurrentLine + MARGINLINES drawn larger in the highlight color. Callers supply the lines with
 * setLrcList and move the highlight with setCurrentLine, and sizeFitWidth shrinks each line's font
 * until the line fits the view width.
 */
package com.syvovio.olmusicepg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

public class LrcTextView extends TextView {
	private static final String TAG = "LrcTextView";

	private int mCurrentLine;

	private Paint mPanit = new Paint();

	private static final int TEXT_SIZE = 14;
	private static final int HIGHLIGHT_TEXT_SIZE = 20;
	private static final int TEXT_COLOR = 0xFF86E4E4;
	private static final int HIGHLIGHT_TEXT_COLOR = 0xFF01FFFF;

	public static final int LRCLINES = 9;

	/**
	 * With LRCLINES of 9 this is 4, so setCurrentLine(0) highlights list index 4 and leaves four
	 * lines above it.
	 */
	public static final int MARGINLINES = (LRCLINES - 1) / 2;
	private List<String> mlrcList;

	public void setCurrentLine(int line) {
		mCurrentLine = line;
	}

	public void setLrcList(List<String> list) {
		// The list reference is kept as given, so clearLrcList below empties the caller's list as
		// well.
		mlrcList = list;
	}

	public void clearLrcList() {
		if (mlrcList != null) {
			mlrcList.clear();
		}
		setCurrentLine(-1);
	}

	public LrcTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPanit.setTextSize(TEXT_SIZE);
		mPanit.setColor(TEXT_COLOR);
	}

	/**
	 * 根据歌词条的内容及控件宽度调整字体大小，使一行能够显示完全
	 */
	private void sizeFitWidth(String content, int text_size) {
		mPanit.setTextSize(text_size);

		// Example: in a view 200 px wide, text measuring 260 px at size 20 loses one point per
		// step until it measures at most 200, stopping at size 1 at the latest.
		if (getWidth() < mPanit.measureText(content)) {

			for (int size = text_size; size > 0; size--) {
				if (getWidth() >= mPanit.measureText(content)) {
					break;
				}
				mPanit.setTextSize(size);
			}
		}

		mPanit.setFlags(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * 绘制歌词文字
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (mlrcList == null) {
			super.onDraw(canvas);
		} else {
			int line_height = getLineHeight();
			String content = null;
			int text_size = TEXT_SIZE;
			//第mCurrentLine + MARGINLINES行高亮显示
			for (int i = 0; i < mlrcList.size(); i++) {
				content = mlrcList.get(i);
				text_size = TEXT_SIZE;

				if (i < mCurrentLine + MARGINLINES) {
					mPanit.setColor(TEXT_COLOR);
					text_size = TEXT_SIZE;
				} else if (i == mCurrentLine + MARGINLINES) {
					mPanit.setColor(HIGHLIGHT_TEXT_COLOR);
					text_size = HIGHLIGHT_TEXT_SIZE;
				} else {
					mPanit.setColor(TEXT_COLOR);
					text_size = TEXT_SIZE;
				}

				sizeFitWidth(content, text_size);

				canvas.drawText(content,
						(this.getWidth() - mPanit.measureText(content)) / 2,
						//行之间间隔
						i * line_height + 14, mPanit);
						
			}
		}
	}
	

}
