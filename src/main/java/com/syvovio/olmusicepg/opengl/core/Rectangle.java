/*
 * Draws one textured quad centred on the origin with fixed-function OpenGL ES 1.x. Each frame
 * needs initializeRect first, which resets the current matrix and binds the texture and vertex
 * data, then any transforms, then drawSelf; each transform multiplies onto the matrix, so the last
 * one issued acts first on the vertices.
 */
package com.syvovio.olmusicepg.opengl.core;

import android.util.Log;

import com.syvovio.olmusicepg.opengl.renderSystem.Constant;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Rectangle {

	private IntBuffer mVerticesBuffer = null;
	private int mTextureId = -1;
	private float mWidth = 0;
	private float mHeigth = 0;
	private GL10 mGL;

	public Rectangle(GL10 mGL, float wi , float he ,int tid) 
	{
		this.mGL = mGL;

		mTextureId = tid;

		mWidth = wi;
		mHeigth = he;

		// Triangle-strip corner order, scaled by Constant.one into the fixed-point units that
		// GL_FIXED expects.
		int[] VERTICES={
				-(int)(Constant.one*mWidth*0.5),-(int)(Constant.one*mHeigth*0.5),0,				//left bottom
				(int)(Constant.one*mWidth*0.5),-(int)(Constant.one*mHeigth*0.5),0,				//right bottom 
				-(int)(Constant.one*mWidth*0.5),(int)(Constant.one*mHeigth*0.5),0,				//left top
				(int)(Constant.one*mWidth*0.5),(int)(Constant.one*mHeigth*0.5),0					//right top 
		};  

		ByteBuffer vbb = ByteBuffer.allocateDirect(VERTICES.length * 4);

		vbb.order(ByteOrder.nativeOrder());

		mVerticesBuffer = vbb.asIntBuffer();

		mVerticesBuffer.put(VERTICES);

		((Buffer) mVerticesBuffer).position(0);
	}

	public void initializeRect()
	{
		mGL.glLoadIdentity();   
		mGL.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);   
		mGL.glVertexPointer(3, GL10.GL_FIXED, 0, mVerticesBuffer);
		mGL.glTexCoordPointer(2, GL10.GL_FIXED, 0, Constant.mTextureBuffer);	
	}

	public void translate(float x , float y, float z)
	{
		mGL.glTranslatef(x, y, z);   
	}

	public void rotate(float angle, float x, float y, float z)
	{
		mGL.glRotatef(angle, x, y, z);
	}
	
	public void scale(float x, float y, float z)
	{
		mGL.glScalef(x, y, z);
	}

	/**
	 * Moves the pivot to the right edge, turns about Y and moves back, so that edge stays fixed.
	 */
	public void rotateByRightSide(float angle)
	{
		mGL.glTranslatef(mWidth * 0.5f, 0, 0);
		mGL.glRotatef(angle, 0, 1.0f, 0);
		mGL.glTranslatef(-mWidth * 0.5f, 0, 0);
	}

	public void rotateByLeftSide(float angle)
	{
		mGL.glTranslatef(-mWidth * 0.5f, 0, 0);
		mGL.glRotatef(angle, 0, 1.0f, 0);
		mGL.glTranslatef(mWidth * 0.5f, 0, 0);
	}
	
	/*
	 * Stretches horizontally by the angle, keeps the left edge in place,
	 * then rotates about the right edge.
	 */	
	public void sRotateByRightSide(float angle)
	{
		// With s = angle/100 + 1 the right edge stays put: for w = 2 and angle 30, s = 1.3 and the
		// offset is about −0.231, so x = 1 maps to about 1 and x = −1 to −1.6.
		mGL.glScalef(angle/100 + 1, 1, 1);
		mGL.glTranslatef(mWidth * 0.5f / (angle/100 + 1) - mWidth * 0.5f, 0, 0);
		
		mGL.glTranslatef(mWidth * 0.5f, 0, 0);
		mGL.glRotatef(angle, 0, 1.0f, 0);
		mGL.glTranslatef(-mWidth * 0.5f, 0, 0);
	}
	
	/*
	 * Scales horizontally by the angle, keeps the right edge in place,
	 * then rotates about the left edge.
	 */	
	public void sRotateByLeftSide(float angle)
	{
		// With s = 1 − angle/50 the left edge stays put: for w = 2 and angle 10, s = 0.8 and the
		// offset is −0.25, so x = −1 maps to (−1 − 0.25)·0.8 = −1.
		mGL.glScalef(1 - angle/50, 1, 1);
		mGL.glTranslatef(-(mWidth * 0.5f / (1 - angle/50) - mWidth * 0.5f), 0, 0);
		
		mGL.glTranslatef(-mWidth * 0.5f, 0, 0);
		mGL.glRotatef(angle, 0, 1.0f, 0);
		mGL.glTranslatef(mWidth * 0.5f, 0, 0);
	}
		

	public void drawSelf()
	{
		mGL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	public void refreshTextureId(int tid)
	{
		mTextureId = tid;
	}

	/**
	 * Deletes the texture whose id it was given, then sets the id to −1 so a repeat call does
	 * nothing.
	 */
	public void clear(GL10 gl){
		if(mTextureId >= 0){
			gl.glDeleteTextures(1, new int[]{mTextureId}, 0);
			int err = gl.glGetError();
			if (err != GL10.GL_NO_ERROR)
				Log.e("Opengl", "CHHuanMusic:Rectangle:clear Opengl Error:"+err);
			else 
				Log.i("Opengl", "CHHuanMusic:Rectangle:clear  OnPause: delete texture OK......");
			mTextureId = -1;
		}
	}
}
