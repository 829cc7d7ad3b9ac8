/*
 * Draws a vertical scroll bar: a thin filled track from the top down to the thumb, the thumb with
 * the current position and total count printed on it, and a background track from below the thumb
 * to the bottom. refreshScrollBar stores both values and redraws, while setPosition and setCount
 * only store them until the next draw. Each draw paints the thumb and its numbers into one reused
 * off-screen bitmap through mCanvas, then places that bitmap on the view. clearBitmap recycles the
 * loaded bitmaps and drops the nine-patches, which onDraw needs to draw anything.
 */
package com.syvovio.olmusicepg.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.syvovio.olmusicepg.CommonFunction;
import com.syvovio.olmusicepg.R;

public class CustomScrollBar extends View {

	/**
	 * Counted from 1: onDraw uses mPositon - 1, so 1 puts the thumb at the top and mCount puts it
	 * at the bottom.
	 */
	private int mPositon = 0;
	private int mCount = 1;
	private Bitmap mScrollBarThumb;
	private Bitmap mScrollBarGreen;
	private NinePatch mGreenNinePatch;
	private Bitmap mScrollBarBg;
	private NinePatch mBgNinePatch;
	/**
	 * Width in pixels of the upper and lower track strips.
	 */
	private int mScrollbarSize = 3;
	private Bitmap mScrollBarThumbTexture;
	private Canvas mCanvas;
	private Paint mPaint;

	public CustomScrollBar(Context context) {
		this(context, null, 0);
	}

	// Every constructor loads the bitmaps, canvas and paint that onDraw uses.
	public CustomScrollBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		Resources res = context.getResources();
		
		mScrollBarThumb = BitmapFactory.decodeResource(res, R.drawable.scrollbarthumb);

		mScrollBarGreen = BitmapFactory.decodeResource(res,
				R.drawable.scrollbardrawable);
		// A nine-patch is built only when the decoded bitmap carries a chunk; otherwise onDraw
		// stretches the plain bitmap into the same rectangle.
		if (mScrollBarGreen.getNinePatchChunk() != null) {
			mGreenNinePatch = new NinePatch(mScrollBarGreen,
					mScrollBarGreen.getNinePatchChunk(), null);
		}

		mScrollBarBg = BitmapFactory.decodeResource(res,
				R.drawable.scrollbarbg);
		if (mScrollBarBg.getNinePatchChunk() != null) {
			mBgNinePatch = new NinePatch(mScrollBarBg,
					mScrollBarBg.getNinePatchChunk(), null);
		}
		
		// Off-screen target the same size as the thumb, with an alpha channel so it can be cleared
		// to transparent before each redraw.
		mScrollBarThumbTexture = Bitmap.createBitmap(mScrollBarThumb.getWidth(), mScrollBarThumb.getHeight(), Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas();
		
		mPaint = new Paint();
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12);
		mPaint.setAntiAlias(true);
	}

	public CustomScrollBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void clearBitmap() {
		if (mScrollBarThumbTexture != null && !mScrollBarThumbTexture.isRecycled()) {
			mScrollBarThumbTexture.recycle();
			mScrollBarThumbTexture = null;
		}
		
		if (mScrollBarThumb != null && !mScrollBarThumb.isRecycled()) {
			mScrollBarThumb.recycle();
			mScrollBarThumb = null;
		}
		
		if (mScrollBarBg != null && !mScrollBarBg.isRecycled()) {
			mScrollBarBg.recycle();
			mScrollBarBg = null;
		}

		if (mScrollBarGreen != null && !mScrollBarGreen.isRecycled()) {
			mScrollBarGreen.recycle();
			mScrollBarGreen = null;
		}
		
		mGreenNinePatch = null;
		mBgNinePatch = null;
	}

	public void setPosition(int position) {
		mPositon = position;
	}

	public void setCount(int count) {
		mCount = count;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With a count of 0 or 1 nothing is drawn, which also keeps mCount - 1 from being zero in
		// the division below.
		if (mCount > 1) {
			Bitmap bm = drawScrollBarThumbTexture(mPositon, mCount);
			
			// Example: a 400 px view with a 50 px thumb gives h = 350, and position 3 of 8 gives
			// (3 - 1) * 350 / 7 = 100, so the thumb's top sits 100 px down.
			int h = getHeight() - bm.getHeight();
			int top_h = (mPositon - 1) * h / (mCount - 1);
			// A position above the count would push the thumb past the bottom, so its top is
			// clamped to the last slot.
			if (top_h >= h) {
				top_h = h;
			}
			// The tracks start at half the thumb's width, so they begin at the thumb's horizontal
			// centre.
			int left = bm.getWidth()/2;

			if (mGreenNinePatch != null) {
				mGreenNinePatch.draw(canvas, new Rect(left, 0, left
						+ mScrollbarSize, top_h));
			} else {
				canvas.drawBitmap(mScrollBarGreen, null,
						new Rect(left, 0, left + mScrollbarSize, top_h), null);
			}

			canvas.drawBitmap(bm, null, new Rect(0, top_h, bm.getWidth(), top_h
					+ bm.getHeight()), null);

			if (mBgNinePatch != null) {
				mBgNinePatch.draw(canvas, new Rect(left, top_h + bm.getHeight(),
						left + mScrollbarSize, getHeight()));
			} else {
				canvas.drawBitmap(mScrollBarBg, null, new Rect(left, top_h
						+ bm.getHeight(), left + mScrollbarSize, getHeight()),
						null);
			}
		}
	}
	
	public void refreshScrollBar(int position, int count) {
		mPositon = position;
		mCount = count;
		// Asks the framework to call onDraw again with the new values.
		invalidate();
	}
	
	private Bitmap drawScrollBarThumbTexture(int position, int count)
	{	
		mCanvas.setBitmap(mScrollBarThumbTexture);
		// CLEAR wipes the previous frame's numbers, so old digits never show through the new ones.
		mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		mCanvas.drawBitmap(mScrollBarThumb, 0, 0, null);
		// The paint centres the text on the x given, so the position is drawn on the upper line
		// and the count on the lower line, both at the thumb's horizontal middle.
		mCanvas.drawText(String.valueOf(position), mScrollBarThumbTexture.getWidth()/2, CommonFunction.calLenByDensity(17), mPaint);
		mCanvas.drawText(String.valueOf(count), mScrollBarThumbTexture.getWidth()/2, CommonFunction.calLenByDensity(35), mPaint);
		
		return mScrollBarThumbTexture;
	}

}
