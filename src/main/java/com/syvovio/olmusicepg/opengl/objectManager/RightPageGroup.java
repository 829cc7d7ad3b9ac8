/*
 * Draws one textured rectangle, the right-hand page, through the GL10 handed to the constructor,
 * using a family of per-frame methods. Each call pushes the current texture id into the rectangle,
 * places it at the fixed right-page position, turns it about its right side by an angle taken from
 * a counter, and draws it. The animated methods move their counter by a step scaled by mSpeedScale
 * on every call and clear animationFlag once the counter passes its end, so they are meant to be
 * called once per frame. A new texture is staged by setTextureBitmap and later uploaded by
 * reCreateTexture.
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

public class RightPageGroup 
{
	/**
	 * Multiplies every animation step, so a scale of 2 makes the enter and leave animations move 4
	 * degrees per frame instead of 2.
	 */
	private float mSpeedScale = 1.0f;
	
	/**
	 * Stays -1 until the constructor's createTexture runs, and reCreateTexture replaces it later;
	 * every draw method passes it to the rectangle, so a swap shows on the next frame.
	 */
	private int mRightTextureId = -1;
	
	private Rectangle mRightItemRect = null;

	/**
	 * mAngleEnter counts down from 0 while entering, and mAngleExit counts up from 0 while
	 * leaving; each animation resets the other's counter to 0, so the next run starts fresh.
	 */
	private float mAngleEnter = 0;
	private float mAngleExit = 0;

	/**
	 * Start values of the two focus animations, which put themselves back to 0 and -5 when they
	 * finish.
	 */
	private float mAngleFocusLeft = 0;
	private float mAngleFocusRight = -5;

	/**
	 * Starts true; this class only ever clears it, either when an animation reaches its end or
	 * when a hidden page is asked to animate.
	 */
	public boolean animationFlag = true;
	
	public boolean isVisiable = true;
	
	/**
	 * Set by setTextureBitmap; nothing in this class clears it.
	 */
	public boolean needChangeTexture = false; 
	public Bitmap mTextureBitmap = null;  
	
	public int mPageTurnStage = 0;
	
	private GL10 mGL;
	
	public RightPageGroup(GL10 gl)
	{
		this.mGL = gl;
		// The texture is created first because its id is passed to the Rectangle constructor.
		createTexture(GLImage.mRightInitBitmap);
		mRightItemRect = new Rectangle(mGL, Constant.mRightPageWidth, Constant.mRightPageHight, mRightTextureId);
	}
	
	public void drawEnterAnimation(boolean focusRight)
	{
		float moveStep = 2.0f * mSpeedScale;
		if(!isVisiable)
		{
			drawNONE();
			animationFlag = false;
		}
		else
		{
			mAngleExit = 0;

			mRightItemRect.refreshTextureId(mRightTextureId);

			mRightItemRect.initializeRect();

			mGL.glEnable(GL10.GL_BLEND);
			// Source colour is added unscaled and the destination is scaled by one minus source
			// alpha, which suits colour that is already multiplied by alpha.
			mGL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

			// Trace at scale 1: mAngleEnter goes -2, -4, ..., -10, so the tilt 10 + angle runs 8,
			// 6, ..., 0. The flag clears after five frames with the page flat.
			if (focusRight) 
			{
				mRightItemRect.translate(Constant.mRightPagePositionX, Constant.mRightPagePositionY, Constant.mRightPagePositionZ);
				if (mAngleEnter > -10.0f) {
					mAngleEnter = mAngleEnter - moveStep;
					mRightItemRect.rotateByRightSide(10 + mAngleEnter);
				}
				if (mAngleEnter <= -10.0f) {
					animationFlag = false;
				}
			}
			else
			{
				// Same first five frames as the focusRight case, ending flat at -10.
				if (mAngleEnter > -10.0f) 
				{
					mRightItemRect.translate(Constant.mRightPagePositionX, Constant.mRightPagePositionY, Constant.mRightPagePositionZ);
					mAngleEnter = mAngleEnter - moveStep;
					mRightItemRect.rotateByRightSide(10 + mAngleEnter);
				}
				else if (mAngleEnter <= -10.0f && mAngleEnter > -15.0f) 
				{
					mRightItemRect.translate(Constant.mRightPagePositionX, Constant.mRightPagePositionY, Constant.mRightPagePositionZ);
					mAngleEnter = mAngleEnter - moveStep;
					mRightItemRect.sRotateByRightSide(10 + mAngleEnter);
				}
				if (mAngleEnter <= -15.0f)
				{
					animationFlag = false;
				}
			}

			mRightItemRect.drawSelf();
		}
	}

	public void drawFocusLeft() {
		if(!isVisiable)
		{
			drawNONE();
		}
		else
		{
			mRightItemRect.refreshTextureId(mRightTextureId);
			mRightItemRect.initializeRect();

			mGL.glEnable(GL10.GL_BLEND);
			mGL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

			mRightItemRect.translate(Constant.mRightPagePositionX, Constant.mRightPagePositionY, Constant.mRightPagePositionZ);
			// A fixed -5 tilt. It matches the last frame of drawFocusLeftAnimation and the first
			// value of drawFocusRightAnimation.
			mRightItemRect.sRotateByRightSide(-5.0f);

			mRightItemRect.drawSelf();
		}
	}

	public void drawFocusLeftAnimation() {
		float moveStep = 1.0f * mSpeedScale;
		if(!isVisiable)
		{
			drawNONE();
			animationFlag = false;
		}
		else
		{
			mRightItemRect.refreshTextureId(mRightTextureId);
			mRightItemRect.initializeRect();

			mGL.glEnable(GL10.GL_BLEND);
			mGL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

			mRightItemRect.translate(Constant.mRightPagePositionX, Constant.mRightPagePositionY, Constant.mRightPagePositionZ);

			// At scale 1 the angle goes -1 to -5 over five frames; the last drawn tilt is -5,
			// matching drawFocusLeft, and then the counter goes back to 0.
			mAngleFocusLeft = mAngleFocusLeft - moveStep;
			mRightItemRect.sRotateByRightSide(mAngleFocusLeft);
			if (mAngleFocusLeft < -4) {
				animationFlag = false;
				mAngleFocusLeft = 0;
			}
			mRightItemRect.drawSelf();
		}
	}

	public void drawFocusRight() {
		if(!isVisiable)
		{
			drawNONE();
		}
		else
		{
			mRightItemRect.refreshTextureId(mRightTextureId);
			mRightItemRect.initializeRect();

			mGL.glEnable(GL10.GL_BLEND);
			mGL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

			mRightItemRect.translate(Constant.mRightPagePositionX, Constant.mRightPagePositionY, Constant.mRightPagePositionZ);

			// No rotation, so the page sits flat, where drawFocusRightAnimation ends.
			mRightItemRect.drawSelf();
		}
	}

	public void drawFocusRightAnimation() {
		float moveStep = 1.0f * mSpeedScale;
		
		if(!isVisiable)
		{
			drawNONE();
			animationFlag = false;
		}else
		{
			mRightItemRect.refreshTextureId(mRightTextureId);
			mRightItemRect.initializeRect();
	
			mGL.glEnable(GL10.GL_BLEND);
			mGL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	
			mRightItemRect.translate(Constant.mRightPagePositionX, Constant.mRightPagePositionY, Constant.mRightPagePositionZ);
	
			// At scale 1 the angle goes -4, -3, -2, -1, 0; at 0 it passes -1, so the flag clears
			// and the counter goes back to -5.
			mAngleFocusRight = mAngleFocusRight + moveStep;
			mRightItemRect.sRotateByRightSide(mAngleFocusRight);
			if (mAngleFocusRight > -1) {
				animationFlag = false;
				mAngleFocusRight = -5;
			}
			mRightItemRect.drawSelf();
		}
	}

	public void drawLeaveAnimation(boolean focusRight) 
	{
		float moveStep = 2.0f * mSpeedScale;
		if(!isVisiable)
		{
			drawNONE();
			animationFlag = false;
		}else
		{
			mAngleEnter = 0;

			// With focus left, the leave starts from the -5 tilt. At step 2 the angle reaches 2
			// through 14 over seven drawn frames, and at 16 the page is no longer drawn.
			if (!focusRight) 
			{
				
				mRightItemRect.refreshTextureId(mRightTextureId);

				mRightItemRect.initializeRect();

				mGL.glEnable(GL10.GL_BLEND);
				mGL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

				mRightItemRect.translate(Constant.mRightPagePositionX, Constant.mRightPagePositionY, Constant.mRightPagePositionZ);
				mAngleExit = mAngleExit + moveStep;
				mRightItemRect.rotateByRightSide(-5 + mAngleExit);

				if (mAngleExit < 15) {
					mRightItemRect.drawSelf();
				}
			}
			else
			{
				mRightItemRect.refreshTextureId(mRightTextureId);
				mRightItemRect.initializeRect();

				mGL.glEnable(GL10.GL_BLEND);
				mGL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

				// With focus right, the leave starts flat, draws at 2, 4, 6 and 8, and stops
				// drawing at 10.
				mRightItemRect.translate(Constant.mRightPagePositionX, Constant.mRightPagePositionY, Constant.mRightPagePositionZ);
				mAngleExit = mAngleExit + moveStep;
				mRightItemRect.rotateByRightSide(mAngleExit);

				if (mAngleExit < 10) {
					mRightItemRect.drawSelf();
				}
			}
		}
		// This check runs after the visibility branch. For a hidden page the flag has already been
		// cleared above.
		if (!focusRight && mAngleExit >= 15) {
			animationFlag = false;
		} else if (focusRight && mAngleExit >= 10) {
			animationFlag = false;
		}
	}

	public void drawNONE() {

	}
	
	/**
	 * The uploaded bitmap holds only level 0, so both filters are set to GL_LINEAR, which needs no
	 * mipmaps. glGetError returns any error raised since the last check, and the result is only
	 * logged.
	 */
	private void createTexture(Bitmap mBitmap)
	{
		int textures[] = new int[1];
		mGL.glGenTextures(1, textures, 0);
		mRightTextureId = textures[0];

		mGL.glBindTexture(GL10.GL_TEXTURE_2D, mRightTextureId);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);

		mGL.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		mGL.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		
		int error = mGL.glGetError();
		if(error!=GL10.GL_NO_ERROR)
		{
			Log.e("Opengl","CHHuanMusic:RightPageGroup:createTexture Opengl create textureID " + mRightTextureId + " Error:"+error);
		}
		else
		{
			Log.i("Opengl","CHHuanMusic:RightPageGroup:createTexture Opengl create textureID ok...");
		}
	}
	
	/**
	 * Uploads mTextureBitmap under a new name before the old name is deleted, so mRightTextureId
	 * never points at a deleted texture. setTextureBitmap must have supplied the bitmap first.
	 */
	public void reCreateTexture()
	{
		IntBuffer idBuffer = IntBuffer.allocate(1);
		int oldTextureID[] = new int[1];
		mGL.glGenTextures(1, idBuffer);
		int newTextureID = idBuffer.get();
		
		mGL.glBindTexture(GL10.GL_TEXTURE_2D, newTextureID);
	
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mTextureBitmap, 0);
	
		mGL.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		mGL.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		
		int error = mGL.glGetError();
		if(error!=GL10.GL_NO_ERROR)
		{
			Log.e("Opengl","CHHuanMusic:RightPageGroup:recreateTexture Opengl delete textureID " + mRightTextureId + " Error:"+error);
		}
		else
		{
			Log.i("Opengl","CHHuanMusic:RightPageGroup:recreateTexture Opengl delete textureID ok...");
		}
		// The id swap happens before the delete; the rectangle picks up the new id on its next
		// refreshTextureId.
		oldTextureID[0] = mRightTextureId;
		mRightTextureId = newTextureID;
		
		mGL.glDeleteTextures(1, oldTextureID, 0);
		error = mGL.glGetError();
		if(error!=GL10.GL_NO_ERROR)
		{
			Log.e("Opengl","CHHuanMusic:RightPageGroup:recreateTexture Opengl create textureID " + mRightTextureId + " Error:"+error);
		}
		else
		{
			Log.i("Opengl","CHHuanMusic:RightPageGroup:recreateTexture Opengl recreate textureID ok...");
		}
	}
	
	/**
	 * Makes no GL calls. It only stages the bitmap for reCreateTexture and raises the flag.
	 */
	public void setTextureBitmap(Bitmap mBitmap)
	{
		this.mTextureBitmap = mBitmap;
		needChangeTexture = true;
	}
	
	public void setSpeedScale(float scale)
	{
		this.mSpeedScale = scale;
	}
	
	/**
	 * Releases the rectangle with the given GL, then recycles the staged bitmap if it is still
	 * live; nulling it makes a second call skip the recycle.
	 */
	public void clear(GL10 gl)
	{
		
		mRightItemRect.clear(gl);
		
		if(this.mTextureBitmap!=null&&!mTextureBitmap.isRecycled())
		{
			mTextureBitmap.recycle();
			mTextureBitmap = null;
		}
	}
	
}
