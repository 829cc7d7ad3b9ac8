/*
 * Builds and draws the background: it uploads a shared bitmap as a GL texture and hands that
 * texture to a Rectangle of the configured size, drawn moved along Z. The constructor issues GL
 * calls, so it must run where the passed GL context is current.
 */
package com.syvovio.olmusicepg.opengl.objectManager;

import android.graphics.Bitmap;
import android.opengl.GLUtils;
import android.util.Log;

import com.syvovio.olmusicepg.opengl.core.Rectangle;
import com.syvovio.olmusicepg.opengl.renderSystem.Constant;
import com.syvovio.olmusicepg.opengl.renderSystem.GLImage;

import javax.microedition.khronos.opengles.GL10;

public class BackGround {

	private GL10 mGL;
	private Rectangle mBgRect;
	private int mBgTextureID = -1;

	public BackGround(GL10 mGL) {
		this.mGL = mGL;
		// The texture must exist before the Rectangle is built, since the Rectangle keeps the id
		// it receives.
		createTexture(GLImage.mBgBitmap);
		mBgRect = new Rectangle(mGL, Constant.mBgWidth, Constant.mBgHight, mBgTextureID);
	}

	public void drawSelf() {
		mBgRect.initializeRect();
		mBgRect.translate(0, 0, Constant.mBgPositionZ);  
		mBgRect.drawSelf();
	}

	private void createTexture(Bitmap mBitmap) {
		int[] texture = new int[1];    

		mGL.glGenTextures(1, texture, 0); 

		mBgTextureID = texture[0];

		mGL.glBindTexture(GL10.GL_TEXTURE_2D, mBgTextureID);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);

		// Linear filtering for minifying avoids the default mipmap filter, which would leave this
		// single-level texture incomplete.
		mGL.glTexParameterf(GL10.GL_TEXTURE_2D,	GL10.GL_TEXTURE_MIN_FILTER,	GL10.GL_LINEAR);
		mGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,	GL10.GL_LINEAR);

		int err = mGL.glGetError();
		if (err != GL10.GL_NO_ERROR) 
			Log.e("Opengl", "CHHuanMusic:BackGround:createTexture Opengl create textureID "+mBgTextureID+" Error:"+err);
		else 
			Log.i("Opengl", "CHHuanMusic:BackGroup:createTexture Opengl create textureID ok...");

	}
	
	public void clear(GL10 gl){
		mBgRect.clear(gl);
	}

}
