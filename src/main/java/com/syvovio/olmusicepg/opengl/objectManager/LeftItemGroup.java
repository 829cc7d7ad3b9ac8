/*
 * Draws a vertical column of textured item panels with OpenGL ES 1.x and animates them in, out and
 * between focus states. Each draw method is meant to be called once per frame. It steps per-item
 * angle arrays by a size scaled by mSpeedScale, places each Rectangle from the Constant tables,
 * tilts and shades items, and clears animationFlag when its animation has finished. Items flagged
 * true in the boolean array passed in skip the darkening and the resting 20-degree tilt. Textures
 * start from one shared bitmap and can be swapped per item through setTextureBitmap and then
 * reCreateTexture, all on the GL10 given at construction.
 */
package com.syvovio.olmusicepg.opengl.objectManager;

import android.graphics.Bitmap;
import android.opengl.GLUtils;
import android.util.Log;

import com.syvovio.olmusicepg.opengl.core.Rectangle;
import com.syvovio.olmusicepg.opengl.renderSystem.Constant;
import com.syvovio.olmusicepg.opengl.renderSystem.GLImage;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class LeftItemGroup {

	private GL10 mGL;
	/**
	 * Multiplies every per-frame angle step: 5 in the enter animation, 4 in both focus animations
	 * and 10 on exit, so 2 doubles each step.
	 */
	private float mSpeedScale = 1f;
	
	/**
	 * Number of items every draw loop visits; the arrays below hold 10 slots, so it must not
	 * exceed 10.
	 */
	public int mLeftItemNum = 0;
	/**
	 * GL texture names per item, filled by createTexture and swapped by reCreateTexture; each draw
	 * hands them to the Rectangles through refreshTextureId.
	 */
	private int[] mLeftTextureId = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	private Rectangle[] mLeftItemRect = new Rectangle[10];
	/**
	 * Enter angles rise from 0 by the step; 0 marks an item that has not started, which the draw
	 * checks use to skip it. drawLeaveAnimation resets them to 0.
	 */
	private float[] mAngleEnter = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
	/**
	 * Exit angles fall from 0 by the step in leftItemExit, and an item below -40 is no longer
	 * drawn. drawEnterAnimation resets them to 0.
	 */
	private float[] mAngleExit = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
	/**
	 * Start at 20, the resting tilt of drawFocusRight, and count down toward 0 in
	 * drawFocusLeftAnimation, which restores 20 when it ends.
	 */
	private float[] mAngleFocusLeft = {20f, 20f, 20f, 20f, 20f, 20f, 20f, 20f, 20f, 20f};
	/**
	 * Start at 0 and count up to 20 in drawFocusRightAnimation, which restores 0 when it ends, so
	 * the animation finishes at drawFocusRight's fixed tilt.
	 */
	private float[] mAngleFocusRight = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
	
	/**
	 * Cleared by each animation method when it finishes, or at once when isVisiable is false;
	 * nothing in this class sets it back to true.
	 */
	public boolean animationFlag = true;
	/**
	 * Set by leftItemExit once item 0 has flipped past -40; drawLeaveAnimation then clears
	 * animationFlag.
	 */
	private boolean itemLeaveDone = false;
	
	/**
	 * When false, every draw method draws nothing and the animation methods end at once by
	 * clearing animationFlag.
	 */
	public boolean isVisiable = true;
	public boolean[] needChangeTexture = new boolean[10];
	/**
	 * Replacement bitmaps, uploaded by reCreateTexture and recycled by clear.
	 */
	public Bitmap[] mTextureBitmap = new Bitmap[10];
	
	/**
	 * Creates textures through gl, so it must run on the thread that owns the GL context. Item 0
	 * and slot 9 get their own heights, and the slots between use the common height.
	 */
	public LeftItemGroup(GL10 gl) {

		mGL = gl;

		mLeftItemNum = Constant.mLeftItemNum;
		
		createTexture(GLImage.mLeftInitBitmap, 0);
		mLeftItemRect[0] = new Rectangle(mGL, Constant.mLeftItemWidth, Constant.mLeftFirstItemHeight, mLeftTextureId[0]);

		for (int i = 1; i < mLeftItemNum-1; ++i) {	
			createTexture(GLImage.mLeftInitBitmap, i);
			mLeftItemRect[i] = new Rectangle(mGL, Constant.mLeftItemWidth, Constant.mLeftItemHight, mLeftTextureId[i]);
		}
		// Slot 9 is filled whatever mLeftItemNum is; with 10 items the loop above covers slots 1
		// to 8.
		createTexture(GLImage.mLeftInitBitmap, 9);
		mLeftItemRect[9] = new Rectangle(mGL, Constant.mLeftItemWidth, Constant.mLeftLastItemHeight, mLeftTextureId[9]);
	}
	
	/**
	 * Flips items in one after another, each first rotated by -40 and then by its growing angle.
	 * Item i starts once item i-1 reaches 15. With step 5, item 0 reaches 15 on frame 3, and
	 * because it comes earlier in the loop, item 1 starts on that same frame, so each item trails
	 * its predecessor by two frames.
	 */
	public void drawEnterAnimation(boolean[] focusLeft) {

		float moveStep = 5.0f * mSpeedScale;
		if(!isVisiable){
			drawNONE(); //未开放
			itemLeaveDone = false;
			animationFlag = false;
			
		}else{
			
			for (int i = 0; i < mLeftItemNum; ++i) {

				// Clears any exit progress so a later drawLeaveAnimation starts from 0.
				mAngleExit[i] = 0f;

				mLeftItemRect[i].refreshTextureId(mLeftTextureId[i]);
				mLeftItemRect[i].initializeRect();
				// GL_ONE as the source factor expects colours premultiplied by alpha; every draw
				// method sets the same blend.
				mGL.glEnable(GL10.GL_BLEND);
			    mGL.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			    
			    if(focusLeft[i]){
			    	
			    	mLeftItemRect[i].translate(Constant.mLeftItemPositionX, Constant.mLeftItemPositionY[i], Constant.mLeftItemPositionZ);
					
					if(i==0 && mAngleEnter[0] < 40f){
						//滚动第一个变为焦点框
						mAngleEnter[0] = mAngleEnter[0] + moveStep;
						mLeftItemRect[0].rotateByLeftSide(-40f);
						mLeftItemRect[0].rotateByLeftSide(mAngleEnter[0]);
					}
					
					// Uses <= 40 where item 0 uses < 40, so these items can take one more step,
					// for example from 40 to 45.
					if (i > 0 && mAngleEnter[i-1] >= 15f && mAngleEnter[i] <= 40f) {
						//第一个完成后滚动下一个
						mLeftItemRect[i].rotateByLeftSide(-40f);
						mAngleEnter[i] = mAngleEnter[i] + moveStep;
						mLeftItemRect[i].rotateByLeftSide(mAngleEnter[i]);
					}
					
					if (mAngleEnter[i] != 0f) {
						mLeftItemRect[i].drawSelf();
					}
					
					// Completion depends only on the last item; with step 5 it passes 40 at 45.
					if(mLeftItemNum>0 && mAngleEnter[mLeftItemNum-1]>40f){
						itemLeaveDone = false;
						animationFlag = false;
					}
					
				}else{
					
					if(i==0){//第一个滚动的非焦点框
						
						if(mAngleEnter[0] < 40f){
							mLeftItemRect[0].translate(Constant.mLeftItemPositionX, Constant.mLeftItemPositionY[0], Constant.mLeftItemPositionZ);
							mAngleEnter[0] = mAngleEnter[0] + moveStep;
							mLeftItemRect[0].rotateByLeftSide(-40f);
							mLeftItemRect[0].rotateByLeftSide(mAngleEnter[0]);
							
							mLeftItemRect[0].drawSelf();
							
						}else if(mAngleEnter[0] >= 40f && mAngleEnter[0] < 60f){
							//当滚动到40度以后，反方向旋转并变暗，直到60度
							mLeftItemRect[0].translate(Constant.mLeftItemPositionX, Constant.mLeftItemPositionY[0], Constant.mLeftItemPositionZ);
							mAngleEnter[0] = mAngleEnter[0] + moveStep;
							// Tilts back by the amount past 40 and reaches 20 at 60, the same tilt
							// the fixed branch below uses.
							mLeftItemRect[0].sRotateByLeftSide(mAngleEnter[0] - 40f);
							
							// Shade is 1 - (a-40)/40: 45 gives 0.875 and 60 gives 0.5, matching
							// the fixed grey of the 60 branch.
							mGL.glColor4f(1 - ((mAngleEnter[0] - 40f) / 40f) , 
									1 - ((mAngleEnter[0] - 40f) / 40f),
									1 - ((mAngleEnter[0] - 40f) / 40f), 1);
							
							mLeftItemRect[0].drawSelf();
							// Restores white so that later items are not tinted.
							mGL.glColor4f(1, 1, 1, 1);
	
						}else if(mAngleEnter[0] == 60f){
							
							// The angle no longer changes here, so this branch redraws the settled
							// state each frame.
							mLeftItemRect[0].translate(Constant.mLeftItemPositionX, Constant.mLeftItemPositionY[0], Constant.mLeftItemPositionZ);
							mLeftItemRect[0].sRotateByLeftSide(20f); //设置为固定的角度
							
							mGL.glColor4f(0.5f, 0.5f, 0.5f, 1); //设置为固定的颜色
							mLeftItemRect[0].drawSelf();
							mGL.glColor4f(1, 1, 1, 1);
							
						}
					}else if(i > 0){
						
						if (mAngleEnter[i-1] >= 15f && mAngleEnter[i] < 40f) {
							//第一个完成后滚动下一个	
							mLeftItemRect[i].translate(Constant.mLeftItemPositionX, Constant.mLeftItemPositionY[i], Constant.mLeftItemPositionZ);
							mAngleEnter[i] = mAngleEnter[i] + moveStep;
							mLeftItemRect[i].rotateByLeftSide(-40f);
							mLeftItemRect[i].rotateByLeftSide(mAngleEnter[i]);
							if (mAngleEnter[i] != 0f) {
								mLeftItemRect[i].drawSelf();
							}
						}else if(mAngleEnter[i] >= 40f && mAngleEnter[i] < 60f){
							//当滚动到40度以后，反方向旋转并变暗，直到60度
							mLeftItemRect[i].translate(Constant.mLeftItemPositionX, Constant.mLeftItemPositionY[i], Constant.mLeftItemPositionZ);
							mAngleEnter[i] = mAngleEnter[i] + moveStep;
							mLeftItemRect[i].sRotateByLeftSide(mAngleEnter[i] - 40f);
							
							if (mAngleEnter[i] != 0f) {
								mGL.glColor4f(1 - ((mAngleEnter[i] - 40f) / 40f) , 
										1 - ((mAngleEnter[i] - 40f) / 40f),
										1 - ((mAngleEnter[i] - 40f) / 40f), 1);
								
								mLeftItemRect[i].drawSelf();
								mGL.glColor4f(1, 1, 1, 1);
							}
	
						}else if(mAngleEnter[i] == 60f){
							mLeftItemRect[i].translate(Constant.mLeftItemPositionX, Constant.mLeftItemPositionY[i], Constant.mLeftItemPositionZ);
							mLeftItemRect[i].sRotateByLeftSide(20f); //设置为固定的角度
							
							if (mAngleEnter[i] != 0f) {
								mGL.glColor4f(0.5f, 0.5f, 0.5f, 1);
								mLeftItemRect[i].drawSelf();
								mGL.glColor4f(1, 1, 1, 1);
							}
						}
					}
					
					if(mLeftItemNum>0 && mAngleEnter[mLeftItemNum-1]>40f){
						itemLeaveDone = false;
						animationFlag = false;
					}
				}
			}
		}
	}
	
	public void drawFocusLeft() {//drawRect

		if(!isVisiable){
			drawNONE(); //未开放
			
		}else{

			for (int i = 0; i < mLeftItemNum; ++i) {
				
				mLeftItemRect[i].refreshTextureId(mLeftTextureId[i]);
				mLeftItemRect[i].initializeRect();
				mGL.glEnable(GL10.GL_BLEND);
			    mGL.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
				
				mLeftItemRect[i].translate(Constant.mLeftItemPositionX, Constant.mLeftItemPositionY[i], Constant.mLeftItemPositionZ);
				mLeftItemRect[i].drawSelf();
			}
		}
	}
	
	/**
	 * 进入左边动画
	 */
	public void drawFocusLeftAnimation(boolean[] focusLeft) {

		float moveStep = 4.0f * mSpeedScale;
		if(!isVisiable){
			drawNONE(); //未开放
			animationFlag = false;
		}else{
			
			/* 绘制顺序: 0,9,1,8,2,7,3,6,4,5 */
			int i1 = 0;
			for(int i=0; i<mLeftItemNum; ++i){
				
				int i2 = 0; 

				// Even i takes items from the top as i/2, and odd i takes them from the bottom as
				// mLeftItemNum + i1 - i, with i1 counting the odd steps so far. With 10 items, i=1
				// gives 9, i=3 gives 8 and i=9 gives 5, so item mLeftItemNum/2 is drawn last.
				if(i%2 == 0){
					i2 = i/2;
				}else{
					i2 = mLeftItemNum + i1 - i;
					i1++;
				}
				mLeftItemRect[i2].refreshTextureId(mLeftTextureId[i2]);
				mLeftItemRect[i2].initializeRect();
				mGL.glEnable(GL10.GL_BLEND);
			    mGL.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

			    mLeftItemRect[i2].translate(Constant.mLeftItemPositionX, Constant.mLeftItemPositionY[i2], Constant.mLeftItemPositionZ);
				// Decremented before drawing, so with step 4 the first frame already draws 16.
				mAngleFocusLeft[i2] = mAngleFocusLeft[i2] - moveStep;
				
				if(!focusLeft[i2]){
					
					mLeftItemRect[i2].sRotateByLeftSide(mAngleFocusLeft[i2]);
					// Shade 1 - a/40 brightens from 0.5 at 20 to 1 at 0, undoing drawFocusRight's
					// grey.
					mGL.glColor4f(1 - (mAngleFocusLeft[i2] / 40f) , 
									1 - (mAngleFocusLeft[i2] / 40f),
									1 - (mAngleFocusLeft[i2] / 40f), 1);
					
					mLeftItemRect[i2].drawSelf();
					mGL.glColor4f(1, 1, 1, 1);
				}else{
					mLeftItemRect[i2].drawSelf();
				}

				// For 10 items, the middle item is the last one drawn, so every angle has been
				// stepped before the reset. With step 4 it goes 16, 12, 8, 4, 0, and the fifth
				// frame ends the animation.
				if(i2 == mLeftItemNum/2){
					if(mAngleFocusLeft[i2] < 4f){
						for(int i3=0; i3<mLeftItemNum; ++i3){
							mAngleFocusLeft[i3] = 20f;
						}
						animationFlag = false;
					}
				}
			}
		}
	}

	/**
	 * 焦点在右边时绘制
	 */
	public void drawFocusRight(boolean[] focusLeft) {

		if(!isVisiable){
			drawNONE(); //未开放
		}else{
			/* 绘制顺序: 0,9,1,8,2,7,3,6,4,5 */
			int i1 = 0;
			for(int i=0; i<mLeftItemNum; ++i){
				
				int i2 = 0; 

				if(i%2 == 0){
					i2 = i/2;
				}else{
					i2 = mLeftItemNum + i1 - i;
					i1++;
				}
				mLeftItemRect[i2].refreshTextureId(mLeftTextureId[i2]);
				mLeftItemRect[i2].initializeRect();
				mGL.glEnable(GL10.GL_BLEND);
			    mGL.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
				
			    mLeftItemRect[i2].translate(Constant.mLeftItemPositionX, Constant.mLeftItemPositionY[i2], Constant.mLeftItemPositionZ);
				
				// Unfocused items rest at a fixed 20-degree tilt and half brightness, the end
				// values of drawFocusRightAnimation.
				if(!focusLeft[i2]){
					
					mLeftItemRect[i2].sRotateByLeftSide(20f);
					mGL.glColor4f(0.5f, 0.5f, 0.5f, 1);
					mLeftItemRect[i2].drawSelf();
					mGL.glColor4f(1, 1, 1, 1);
				}else{
					mLeftItemRect[i2].drawSelf();
				}
			}
		}
	}
	
	/**
	 * 进入右边动画
	 */
	public void drawFocusRightAnimation(boolean[] focusLeft) {

		float moveStep = 4.0f * mSpeedScale;
		
		if(!isVisiable){
			drawNONE(); //未开放
			animationFlag = false;
		}else{
			
			/* 绘制顺序: 0,9,1,8,2,7,3,6,4,5 */
			int i1 = 0;
			for(int i=0; i<mLeftItemNum; ++i){
				
				int i2 = 0; 

				if(i%2 == 0){
					i2 = i/2;
				}else{
					i2 = mLeftItemNum + i1 - i;
					i1++;
				}
				mLeftItemRect[i2].refreshTextureId(mLeftTextureId[i2]);
				mLeftItemRect[i2].initializeRect();
				mGL.glEnable(GL10.GL_BLEND);
			    mGL.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			    
			    mLeftItemRect[i2].translate(Constant.mLeftItemPositionX, Constant.mLeftItemPositionY[i2], Constant.mLeftItemPositionZ);
			     
			    // Incremented before drawing: with step 4 the frames draw 4, 8, 12, 16 and 20.
			    mAngleFocusRight[i2] = mAngleFocusRight[i2] + moveStep;

				if(!focusLeft[i2]){
					
					mLeftItemRect[i2].sRotateByLeftSide(mAngleFocusRight[i2]);
					mGL.glColor4f(1 - (mAngleFocusRight[i2] / 40f) , 
									1 - (mAngleFocusRight[i2] / 40f),
									1 - (mAngleFocusRight[i2] / 40f), 1);

					mLeftItemRect[i2].drawSelf();
					mGL.glColor4f(1, 1, 1, 1);
				}else{
					mLeftItemRect[i2].drawSelf();
				}
				
				// Ends after the frame in which the middle item passes 16 (it draws 20), then
				// resets every angle to 0 for the next run.
				if(i2 == mLeftItemNum/2){
					if(mAngleFocusRight[i2] > 16f){
						for(int i3=0; i3<mLeftItemNum; ++i3){
							mAngleFocusRight[i3] = 0f;
						}
						animationFlag = false;
					}
				}
			}
		}
	}
	
	public void drawLeaveAnimation(boolean[] focusLeft) {

		if(!isVisiable){
			drawNONE(); //未开放
			animationFlag = false;
			
		}else{
			
			// Resets enter angles, places each item, and leaves the flipping and drawing to
			// leftItemExit, which works upward from the last item.
			for (int i = 0; i < mLeftItemNum; ++i) {

				mAngleEnter[i] = 0f;

				mLeftItemRect[i].refreshTextureId(mLeftTextureId[i]);
				mLeftItemRect[i].initializeRect();
				mGL.glEnable(GL10.GL_BLEND);
			    mGL.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

			    mLeftItemRect[i].translate(Constant.mLeftItemPositionX, Constant.mLeftItemPositionY[i], Constant.mLeftItemPositionZ);
				
				// The tilt comes before leftItemExit, which draws the item.
				if(!focusLeft[i]){
					mLeftItemRect[i].sRotateByLeftSide(20f);
				}
				leftItemExit(mLeftItemNum, i, mLeftItemNum);
			}
			
			if(itemLeaveDone){
				animationFlag = false;
			}
		}

	}
	
	/**
	 * 未开放
	 */
	private void drawNONE() {
	}

	/**
	 * 创建纹理
	 * @param mBitmap
	 */
	private void createTexture(Bitmap mBitmap, int index) {

		// Generates one texture name, stores it in the slot, then uploads level 0 from the bitmap
		// with linear filtering.
		int[] textures = new int[1];
		mGL.glGenTextures(1, textures, 0);
		mLeftTextureId[index] = textures[0];

		mGL.glBindTexture(GL10.GL_TEXTURE_2D, mLeftTextureId[index]);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);
		mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		
		// glGetError returns the first error recorded since the last query, so this check covers
		// every call above.
		int error = mGL.glGetError();
		if (error != GL10.GL_NO_ERROR) {
			Log.e("Opengl", "CHHuanMusic:LeftItemGroup:createTexture Opengl create textureID "
					+ mLeftTextureId[index] + " Error:" + error);
		}else {
			Log.i("Opengl", "CHHuanMusic:LeftItemGroup:createTexture Opengl create textureID ok...");
		}
	}

	public void reCreateTexture(int index) {

		// Uploads mTextureBitmap[index] into a new texture before the slot switches to it, and
		// only then deletes the old name, so the slot never holds a deleted texture.
		IntBuffer intBuffer = IntBuffer.allocate(1);
		int[] oldTextureID = new int[1];
		// 生成一个纹理
		mGL.glGenTextures(1, intBuffer);
		// get() reads the generated name from position 0.
		int newTextureID = intBuffer.get();
		// 绑定当前纹理
		mGL.glBindTexture(GL10.GL_TEXTURE_2D, newTextureID);
		
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mTextureBitmap[index], 0);
		mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		int error = mGL.glGetError();
		if (error != GL10.GL_NO_ERROR) {
			Log.e("Opengl", "CHHuanMusic:LeftItemGroup:createTexture Opengl delete textureID "
					+ mLeftTextureId[index] + " Error:" + error);
		}else {
			Log.i("Opengl", "CHHuanMusic:LeftItemGroup:createTexture Opengl delete textureID ok...");
		}

		oldTextureID[0] = mLeftTextureId[index];
		mLeftTextureId[index] = newTextureID;

		mGL.glDeleteTextures(1, oldTextureID, 0);
		
		error = mGL.glGetError();
		if (error != GL10.GL_NO_ERROR) {
			Log.e("Opengl", "CHHuanMusic:LeftItemGroup:recreateTexture Opengl create textureID "
					+ mLeftTextureId[index] + " Error:" + error);
		}else {
			Log.i("Opengl", "CHHuanMusic:LeftItemGroup:recreateTexture Opengl recreate textureID ok...");
		}
	}
	
	/**
	 * Only stores the bitmap and marks the slot, with no GL call; reCreateTexture does the upload
	 * later.
	 */
	public void setTextureBitmap(int index, Bitmap mBitmap){
		
		mTextureBitmap[index] = mBitmap;
		needChangeTexture[index] = true;
	}
	
	/**
	 * 退场动画执行，从最后一项开始依次向上翻转
	 */
	private void leftItemExit(int itemNum, int index, int maxNum){
		
		// itemNum becomes the item this level handles: the first call, passed mLeftItemNum,
		// handles the last item, and each recursion moves one item up, while maxNum stays fixed to
		// recognise the last item.
		itemNum = itemNum - 1;
		float moveStep = 10.0f * mSpeedScale;
		
		// An item above the last starts flipping only once the item below reaches -15; with step
		// 10 that is two frames after the item below starts.
		if(itemNum != maxNum -1 && index == itemNum && mAngleExit[itemNum] >= -40f 
				&& mAngleExit[itemNum+1] <= -15f){

			mAngleExit[itemNum] = mAngleExit[itemNum] - moveStep;
			mLeftItemRect[itemNum].rotateByLeftSide(mAngleExit[itemNum]);
			
			mLeftItemRect[itemNum].drawSelf();

		}else if(index == itemNum && mAngleExit[itemNum] >= -40f){
			// The last item waits for nothing and steps every frame; other items land here while
			// waiting and are drawn unchanged.
			if(itemNum == maxNum - 1){
				mAngleExit[itemNum] = mAngleExit[itemNum] - moveStep;
				mLeftItemRect[itemNum].rotateByLeftSide(mAngleExit[itemNum]);
			}

			mLeftItemRect[itemNum].drawSelf();
			
		}else if(index < itemNum || mAngleExit[itemNum] < -40f){

			// Reached when the target item lies further up, or when this item has passed -40 and
			// is no longer drawn; at item 0 this means the top item has left.
			if(itemNum > 0){
				leftItemExit(itemNum, index, maxNum);
			}else{
				itemLeaveDone = true;
			}
		}
	}

	public void setSpeedScale(float scale) {

		mSpeedScale = scale;
	}
	
	public void clear(GL10 gl) {
		
		//回收位图
		for(Bitmap bimap : mTextureBitmap){
			
			if(bimap != null && !bimap.isRecycled()){
				bimap.recycle();
			}
		}

		// Releases the Rectangles in the same slots the constructor filled; the shared initial
		// bitmap is not recycled above.
		mLeftItemRect[0].clear(gl);
		for (int i = 1; i < mLeftItemNum-1; ++i) {
			mLeftItemRect[i].clear(gl);
		}
		mLeftItemRect[9].clear(gl);
	}
}
