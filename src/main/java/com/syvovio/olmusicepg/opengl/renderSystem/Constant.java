/*
 * Holds the shared layout, speed and stage numbers of the GL menu scene, plus one shared
 * texture-coordinate buffer. Sizes and positions are in scene units in front of a frustum whose
 * near plane is 1 and far plane is 10, so the z values here lie between -3.6 and -9.1 and are
 * drawn. The stage ints are the values GLMMPView keeps in animationStage and switches on each
 * frame.
 */
package com.syvovio.olmusicepg.opengl.renderSystem;

import java.nio.IntBuffer;

public class Constant {
	public static final int  mLeftItemNum =10;	//item数量
	public static final float mLeftItemWidth=2.46f;	//item宽
	public static final float mLeftItemHight=0.58f;	//item高
	public static final float mLeftFirstItemHeight =0.67f;	//第一个item高
	public static final float mLeftLastItemHeight  =0.25f;	//最后一个item高
	public static final float mLeftItemPositionX=-4.26f;
	public static final float mLeftItemPositionZ=-3.6f;
	public static final float mLeftItemAngle =20.0f;

	/**
	 * One y per left item, top to bottom, so its length must match mLeftItemNum (10); inner
	 * entries step by the item height, e.g. 1.973 - 1.393 = 0.58, while the first and last gaps
	 * differ.
	 */
	public static final float[] mLeftItemPositionY = {2.66f,1.973f,1.393f,0.813f,0.233f,-0.347f,-0.927f,-1.507f,-2.087f,-2.58f};

	public static final float mRightPageHight=10.75f;
	public static final float mRightPageWidth =16.6f;
	public static final float mRightPagePositionX=2.85f;
	public static final float mRightPagePositionY=-0.15f;
	public static final float mRightPagePositionZ=-7.15f;
	public static final float mRightPageAngle =-5.0f;
	public static final int  mRightPageNum =1;

	public static final float mBgHight=18.432f;
	public static final float mBgWidth =32.784f;
	public static final float mBgPositionZ=-9.1f;


	public static final float mScrollbarHight=10.4f;
	public static final float mScrollbarWidth=0.08f;
	public static final float mScrollbarPositionX=11.8f;
	public static final float mScrollbarPositionY=0.62f;
	public static final float mScrollbarPositionZ=-7.0f;
	public static final float mScrollbarThumbHeight=0.84f;
	public static final float mScrollbarThumbWidth=0.5f;
	public static final float mScrollbarThumbPositionX=11.8f;
	public static final float mScrollbarThumbPositionY=0.62f;
	public static final float mScrollbarThumbPositionZ=-7.0f;

	/**
	 * Speed factors given to both groups' setSpeedScale in onSurfaceCreated, picked by a
	 * resolution switch; speedScale is the fallback for any other width.
	 */
	public static final float speedScale_1024 = 1.2f;
	public static final float speedScale_1366 = 1.0f;
	public static final float speedScale_1920 = 1.2f;
	public static final float speedScale = 1.0f;

	/** animation type of left part**/
	public static final int ENTER_ANIMATION = 0;
	/**
	 * FOCUS_LEFT and FOCUS_RIGHT are steady poses; ENTER, 3, 4 and LEAVE animate; NONE draws only
	 * the background.
	 */
	public static final int FOCUS_LEFT = 1;
	public static final int FOCUS_RIGHT = 2;

	public static final int LEAVE_ANIMATION = 5;

	public static final int FOCUS_LEFT_ANIMATION = 3;
	public static final int FOCUS_RIGHT_ANIMATION = 4;

	public static final int NONE = 6;

	/**
	 * Null until a GLMMPView constructor fills it; each construction replaces it with a fresh
	 * buffer.
	 */
	public static IntBuffer mTextureBuffer=null;
	/**
	 * Equals 1.0 in 16.16 fixed point and marks the far texture edge in initTexBuffer.
	 */
	public static final int one = 0x10000;

}
