/*
 * Draws a vertical scrollbar from three textured rectangles: a background, a fill scaled to the
 * current fraction, and a thumb. drawSelf draws them in that order, so the fill and thumb blend
 * over the background. setPercent stores the fraction that drawSelf reads each frame. Only the
 * thumb texture can be replaced: setTextureBitmap stages a bitmap and sets needChangeTexture, and
 * reCreateTexture uploads it under a new id. The bar starts hidden, so nothing is drawn until
 * isVisiable is set true.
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

public class Scrollbar 
{
	/**
	 * Filled by createTexture in the constructor. Only the thumb id changes afterwards.
	 */
	private int mScrollbarBgTextureId = -1;

	private int mScrollbarDrawableTextureId = -1;

	private int mScrollbarThumbTextureId = -1;

	private Rectangle mScrollbarBg = null;

	private Rectangle mScrollbarDrawable = null;
	
	private Rectangle mScrollbarThumb = null;

	/**
	 * Passed straight to drawSelf both as the fill's vertical scale and in the thumb offset.
	 */
	private float mPercent = 0.0f;
	
	public boolean needChangeTexture = false; 
	public Bitmap mScrollbarThumbTextureBitmap = null;  
	
	/**
	 * False at construction, unlike the page group, so a new scrollbar stays invisible.
	 */
	public boolean isVisiable = false;
	
	private GL10 mGL;
	
	public Scrollbar(GL10 gl)
	{
		this.mGL = gl;
		createTexture(GLImage.mScrollbarBgBitmap, GLImage.mScrollbarDrawableBitmap, GLImage.mScrollbarThumbBitmap);
		// Background and fill share the bar size, so a fill at scale 1 covers the background
		// exactly; the thumb has its own size.
		mScrollbarBg = new Rectangle(mGL, Constant.mScrollbarWidth, Constant.mScrollbarHight, mScrollbarBgTextureId);
		mScrollbarDrawable = new Rectangle(mGL, Constant.mScrollbarWidth, Constant.mScrollbarHight, mScrollbarDrawableTextureId);
		mScrollbarThumb = new Rectangle(mGL, Constant.mScrollbarThumbWidth, Constant.mScrollbarThumbHeight, mScrollbarThumbTextureId);
	}
	
	public void drawMove()
	{

	}

	public void drawSelf()
	{
		// A hidden bar returns before any GL state is touched.
		if(!isVisiable)
		{
			drawNONE();
			return;
		}
		mScrollbarBg.initializeRect();

		mGL.glEnable(GL10.GL_BLEND);
		mGL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		mScrollbarBg.translate(Constant.mScrollbarPositionX, Constant.mScrollbarPositionY, Constant.mScrollbarPositionZ);

		mScrollbarBg.drawSelf();

		mScrollbarDrawable.initializeRect();

		mGL.glEnable(GL10.GL_BLEND);
		mGL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		mScrollbarDrawable.translate(Constant.mScrollbarPositionX, Constant.mScrollbarPositionY, Constant.mScrollbarPositionZ);

		// Shrinks the fill to mPercent of the bar height; at 0 the fill has no height.
		mScrollbarDrawable.scale(1.0f, mPercent, 1.0f);

		// The offset is divided by mPercent because it follows the scale. For p = 0.5 the world
		// offset is 0.25 × 10.4 = 2.6 above centre, so the 5.2-high fill's top meets the
		// background top. An empty fill (p = 0) is not drawn.
		if (mPercent > 0) {
			mScrollbarDrawable.translate(
					0.0f,
					(1.0f - mPercent) / 2.0f
							* Constant.mScrollbarHight / mPercent, 0.0f);

			mScrollbarDrawable.drawSelf();
		}
	
		mScrollbarThumb.initializeRect();
		
		// Only the thumb refreshes its id each frame, so a swap made by reCreateTexture shows on
		// the next draw; the other two keep their constructor ids.
		mScrollbarThumb.refreshTextureId(mScrollbarThumbTextureId);

		mGL.glEnable(GL10.GL_BLEND);
		mGL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// The thumb sits (0.5 − p) bar heights from its base Y. For p = 0.25 that is a quarter of
		// the bar above it, for p = 1 half the bar below it.
		mScrollbarThumb.translate(Constant.mScrollbarThumbPositionX,
				Constant.mScrollbarThumbPositionY + (0.5f - mPercent) * Constant.mScrollbarHight,
				Constant.mScrollbarThumbPositionZ);

		mScrollbarThumb.drawSelf();
	}
	
	public void drawNONE()
	{
		
	}
	/**
	 * Not clamped. Values outside 0 to 1 go straight into the scale and the thumb offset.
	 */
	public void setPercent(float percent)
	{
		this.mPercent = percent;
	}
	
	/**
	 * Runs the same steps three times in a row: generate a name, bind it, upload level 0, and set
	 * linear filters. The order fixes which bitmap goes to which id.
	 */
	private void createTexture(Bitmap scrollbarBgBitmap,Bitmap scrollbarDrawableBitmap,Bitmap scrollbarThumbBitmap)
	{

		int texturesSB[] = new int[1];
		mGL.glGenTextures(1, texturesSB, 0);
		mScrollbarBgTextureId = texturesSB[0];

		mGL.glBindTexture(GL10.GL_TEXTURE_2D, mScrollbarBgTextureId);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, scrollbarBgBitmap, 0);

		mGL.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		mGL.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		int texturesSD[] = new int[1];
		mGL.glGenTextures(1, texturesSD, 0);
		mScrollbarDrawableTextureId = texturesSD[0];

		mGL.glBindTexture(GL10.GL_TEXTURE_2D, mScrollbarDrawableTextureId);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, scrollbarDrawableBitmap, 0);

		mGL.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		mGL.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		int texturesST[] = new int[1];
		mGL.glGenTextures(1, texturesST, 0);
		mScrollbarThumbTextureId = texturesST[0];

		mGL.glBindTexture(GL10.GL_TEXTURE_2D, mScrollbarThumbTextureId);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, scrollbarThumbBitmap, 0);

		mGL.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		mGL.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
	}
	
	/**
	 * Uploads mScrollbarThumbTextureBitmap under a new name, then swaps the id and deletes the old
	 * name, so the thumb never refers to a deleted texture. setTextureBitmap must supply the
	 * bitmap first.
	 */
	public void reCreateTexture()
	{
		IntBuffer idBuffer = IntBuffer.allocate(1);
		int oldTextureID[] = new int[1];
		mGL.glGenTextures(1, idBuffer);
		int newTextureID = idBuffer.get();
		
		mGL.glBindTexture(GL10.GL_TEXTURE_2D, newTextureID);
	
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mScrollbarThumbTextureBitmap, 0);
	
		mGL.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		mGL.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		
		int error = mGL.glGetError();
		if(error!=GL10.GL_NO_ERROR)
		{
			Log.e("Opengl","CHHuanMusic:RightPageGroup:recreateTexture Opengl create textureID " + mScrollbarThumbTextureId + " Error:"+error);
		}
		else
		{
			Log.i("Opengl","CHHuanMusic:RightPageGroup:recreateTexture Opengl recreate textureID ok...");
		}
		oldTextureID[0] = mScrollbarThumbTextureId;
		mScrollbarThumbTextureId = newTextureID;
		
		mGL.glDeleteTextures(1, oldTextureID, 0);
		error = mGL.glGetError();
		if(error!=GL10.GL_NO_ERROR)
		{
			Log.e("Opengl","CHHuanMusic:RightPageGroup:recreateTexture Opengl delete textureID " + mScrollbarThumbTextureId + " Error:"+error);
		}
		else
		{
			Log.i("Opengl","CHHuanMusic:RightPageGroup:recreateTexture Opengl delete textureID ok...");
		}
	}
	
	/**
	 * Stages the thumb bitmap and raises the flag without any GL call; the upload happens only in
	 * reCreateTexture.
	 */
	public void setTextureBitmap(Bitmap mBitmap)
	{
		this.mScrollbarThumbTextureBitmap = mBitmap;
		needChangeTexture = true;
	}
}
