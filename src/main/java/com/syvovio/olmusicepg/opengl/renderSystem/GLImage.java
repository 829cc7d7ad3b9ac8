/*
 * Decodes the scene's six drawable bitmaps into static fields that other code reads without
 * needing a Resources reference.
 */
package com.syvovio.olmusicepg.opengl.renderSystem;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvovio.olmusicepg.R;

/**
 * @Description: object of opengl resource manage
 */

public class GLImage {
	public static Bitmap mLeftInitBitmap=null;
	public static Bitmap mRightInitBitmap=null;
	public static Bitmap mBgBitmap=null;
	public static Bitmap mScrollbarBgBitmap=null;
	public static Bitmap mScrollbarDrawableBitmap=null;
	public static Bitmap mScrollbarThumbBitmap=null;

	/**
	 * Must run before these fields are read, since they stay null until then; each GLMMPView
	 * constructor calls it, and a second call replaces every bitmap with a new decode.
	 */
	public static void loadImage(Resources r){
		mBgBitmap=BitmapFactory.decodeResource(r, R.drawable.global_bg);
		mLeftInitBitmap=BitmapFactory.decodeResource(r, R.drawable.device_item_bg);
		mRightInitBitmap=BitmapFactory.decodeResource(r, R.drawable.file_list_front_bg);
		mScrollbarBgBitmap=BitmapFactory.decodeResource(r, R.drawable.scrollbarbg);
		mScrollbarDrawableBitmap=BitmapFactory.decodeResource(r,R.drawable.scrollbardrawable);
		mScrollbarThumbBitmap=BitmapFactory.decodeResource(r, R.drawable.scrollbarthumb);
	}
}
