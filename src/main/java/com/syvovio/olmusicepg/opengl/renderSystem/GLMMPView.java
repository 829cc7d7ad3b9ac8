/*
 * Draws a translucent OpenGL ES 1.0 menu scene with a background, a column of left items and a
 * right page, moved through animation stages. Public triggers such as onStart, onFocusLeft,
 * onFocusRight, onEnd and refreshLeft only set flags, the item-front arrays and animationStage.
 * The renderer's onDrawFrame reads these each frame on the GL thread and calls the draw method for
 * the stage. Each animated draw method repeats until both groups' animationFlag read false, then
 * switches to a steady or NONE stage and calls the listener. The groups are built in
 * onSurfaceCreated, so any setter that reaches them needs the surface to exist first.
 */
package com.syvovio.olmusicepg.opengl.renderSystem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import com.syvovio.olmusicepg.opengl.objectManager.BackGround;
import com.syvovio.olmusicepg.opengl.objectManager.LeftItemGroup;
import com.syvovio.olmusicepg.opengl.objectManager.RightPageGroup;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * @Description: OpenGL to draw the view
 */

public class GLMMPView extends GLSurfaceView {

	private RightPageGroup mRightPageGroup;
	private LeftItemGroup mLeftItemGroup;
	private BackGround mBackGround;

	/**
	 * Which side holds focus; it picks the steady pose drawEnter ends in and the path drawExit
	 * takes.
	 */
	private boolean focusRight = false;
	/**
	 * Copy of focusRight taken by onEnd; while true, drawExit first runs a left-only return phase,
	 * then clears it.
	 */
	private boolean focusRight_exit = false;
	/**
	 * Per left item, true if drawn in front; every entry is true under left focus, and under right
	 * focus only the chosen index is true.
	 */
	private boolean[] leftItemFront = { true, true, true, true, true, true, true, true, true, true };
	/**
	 * Snapshot of leftItemFront taken by onFocusLeft, so the focus-left animation starts from the
	 * right-focus layout.
	 */
	private boolean[] leftItemFront_focusLeft = { true, true, true, true, true, true, true, true, true, true };
	/**
	 * True while an animation runs; every on* trigger is ignored while it is set, and only the
	 * draw methods clear it, once both groups' animationFlag are false. The GL thread writes the
	 * final stage before it clears the flag, so a trigger that follows keeps its own stage.
	 */
	private volatile boolean animationStatus = false;
	/**
	 * Stage onDrawFrame switches on; one of the Constant stage ints.
	 */
	private volatile int animationStage = 0;

	/**
	 * 设置动画结束监听器
	 *
	 * @param listener
	 */
	public void setOnAnimationEndListener(OnAnimationEndListener listener) {
		this.mListener = listener;
	}

	private OnAnimationEndListener mListener;

	/**
	 * The draw methods and onSurfaceCreated call these on the GL render thread, not the UI thread.
	 */
	public interface OnAnimationEndListener {

		public void onInitEnd();
		public void onEnterAnimEnd();

		public void onExitAnimEnd();

		public void onLeftTurnAnimEnd();

		public void onRightTurnAnimEnd();

		public void onFocusRightAnimationEnd();

		public void onFocusLeftAnimationEnd();

		public void onRightTurnProgressing();

	}

	/**
	 * clear the view
	 *
	 * @param glView
	 */
	public void clear(GLSurfaceView glView) {
		// The listener is dropped at once so no callback fires after clearing; the GL release is
		// queued because deleting GL objects needs the render thread's current context.
		mListener = null;
		glView.queueEvent(new Runnable() {
			public void run() {
				Log.e("clear", ">>>>>>>>>>>>>sss>>>>>>>>>>>>>");
				mRenderer.clear();
			}
		});

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("AAAA", "----------------- surfaceDestroyed -------");
		super.surfaceDestroyed(holder);
	}

	public GLMMPView(Context context) {
		super(context);

		// The shared texture buffer and the bitmaps are prepared here, before setRenderer starts
		// the GL thread that needs them.
		initTexBuffer();
		// load bitmap
		GLImage.loadImage(context.getResources());

		// GLSurfaceView needs the config chooser set before setRenderer; the translucent format
		// together with the clear alpha of 0 lets views behind show through.
		setEGLConfigChooser(new MultisampleConfigChooser());
		mRenderer = new MyRenderer();
		setRenderer(mRenderer);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setZOrderOnTop(false);
	}

	public GLMMPView(Context context, OnAnimationEndListener mListener) {
		super(context);
		// Setting the listener before setRenderer lets onSurfaceCreated reach it and send
		// onInitEnd.
		this.mListener = mListener;
		// init TexBuffer for Texture
		initTexBuffer();
		// load bitmap
		GLImage.loadImage(context.getResources());

		setEGLConfigChooser(new MultisampleConfigChooser());
		mRenderer = new MyRenderer();
		setRenderer(mRenderer);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setZOrderOnTop(false);
	}

	/**
	 * 设置左边item的图片
	 *
	 * @param index
	 *            要改变的item的编号
	 * @param mBitmap
	 *            item图片
	 */
	public void setLeftItem(int index, Bitmap mBitmap) {
		// Works only after onSurfaceCreated has built mLeftItemGroup; before then the field is
		// null.
		mLeftItemGroup.setTextureBitmap(index, mBitmap);
	}

	/**
	 * 设置右边文件列表的图片
	 *
	 * @param mBitmap
	 */
	public void setRightPage(Bitmap mBitmap) {
		// A null bitmap hides the page and keeps its old texture; a non-null one makes it visible
		// again and replaces the texture.
		if (mBitmap == null) {
			mRightPageGroup.isVisiable = false;
		} else {
			if (!mRightPageGroup.isVisiable) {
				mRightPageGroup.isVisiable = true;
			}
			mRightPageGroup.setTextureBitmap(mBitmap);
		}
	}

	public void setLeftItemVisible(boolean isShow) {
		mLeftItemGroup.isVisiable = isShow;
	}

	public void setRightPageVisible(boolean isShow) {
		mRightPageGroup.isVisiable = isShow;
	}

	/**
	 * 设置滚动条
	 * 调用这个之前先设置滚动条位置
	 * @param mBitmap 滚动条图片
	 * @param position 滚动条位置，0-1之间，越大越靠近底部，取值<=1  (废弃，不要使用)
	 */
	public void setScrollbar(Bitmap mBitmap, float position) {

	}

	//timer animation
	public void onStart(){
		// Both groups animate; drawEnter runs each frame until both flags read false.
		if (!animationStatus) {
			mLeftItemGroup.animationFlag = true;
			mRightPageGroup.animationFlag = true;
			animationStatus = true;
			animationStage = Constant.ENTER_ANIMATION;
		}
	}

	public void onFocusLeft(){
		if (!animationStatus) {
			focusRight = false;
			for (int i = 0; i < Constant.mLeftItemNum; ++i) {
				// Saves the right-focus layout, e.g. after onFocusRight(3) only index 3 is true,
				// then sets all to true for the steady left pose reached at the end.
				leftItemFront_focusLeft[i] = leftItemFront[i];
				leftItemFront[i] = true;
			}
			mLeftItemGroup.animationFlag = true;
			mRightPageGroup.animationFlag = true;
			animationStatus = true;
			animationStage = Constant.FOCUS_LEFT_ANIMATION;
		}
	}

	public void onFocusRight(int employFocusIndex){
		if (!animationStatus) {
			// Only employFocusIndex stays in front; an index outside 0..9 leaves every item false.
			for (int i = 0; i < Constant.mLeftItemNum; ++i) {
				if (i == employFocusIndex) {
					leftItemFront[i] = true;
				} else {
					leftItemFront[i] = false;
				}
			}
			focusRight = true;
			mLeftItemGroup.animationFlag = true;
			mRightPageGroup.animationFlag = true;
			animationStatus = true;
			animationStage = Constant.FOCUS_RIGHT_ANIMATION;
		}
	}

	public void onEnd() {
		if (!animationStatus) {
			// Under right focus only the left group is flagged, because drawExit first returns the
			// left items on their own and then flags both groups for the leave phase.
			focusRight_exit = focusRight;
			if (focusRight_exit) {
				mLeftItemGroup.animationFlag = true;
			} else {
				mLeftItemGroup.animationFlag = true;
				mRightPageGroup.animationFlag = true;
			}
			animationStatus = true;
			animationStage = Constant.LEAVE_ANIMATION;
		}
	}

	public void onNone(){
		if (!animationStatus) {
			// Leaves the flags untouched and starts no animation; the next frame draws only the
			// background.
			animationStage = Constant.NONE;
		}
	}
	/**
	 * 进入动画
	 */
	private void drawEnter() {
		// While one group is still animating, the finished group is held at the steady pose for
		// the current side so it does not vanish.
		if (!focusRight) {
			if (mLeftItemGroup.animationFlag && mRightPageGroup.animationFlag) {
				mLeftItemGroup.drawEnterAnimation(leftItemFront);
				mRightPageGroup.drawEnterAnimation(focusRight);
			} else if (mLeftItemGroup.animationFlag && !mRightPageGroup.animationFlag) {
				mLeftItemGroup.drawEnterAnimation(leftItemFront);
				mRightPageGroup.drawFocusLeft();
			} else if (!mLeftItemGroup.animationFlag && mRightPageGroup.animationFlag) {
				mLeftItemGroup.drawFocusLeft();
				mRightPageGroup.drawEnterAnimation(focusRight);
			} else {
				mLeftItemGroup.drawFocusLeft();
				mRightPageGroup.drawFocusLeft();
				// The stage that follows matches the side, so later frames redraw the same pose
				// the animation ended in.
				animationStage = Constant.FOCUS_LEFT;
				animationStatus = false;
				if (mListener != null) {
					mListener.onEnterAnimEnd();
				}
			}
		} else {
			if (mLeftItemGroup.animationFlag && mRightPageGroup.animationFlag) {
				mLeftItemGroup.drawEnterAnimation(leftItemFront);
				mRightPageGroup.drawEnterAnimation(focusRight);
			} else if (mLeftItemGroup.animationFlag && !mRightPageGroup.animationFlag) {
				mLeftItemGroup.drawEnterAnimation(leftItemFront);
				mRightPageGroup.drawFocusRight();
			} else if (!mLeftItemGroup.animationFlag && mRightPageGroup.animationFlag) {
				mLeftItemGroup.drawFocusRight(leftItemFront);
				mRightPageGroup.drawEnterAnimation(focusRight);
			} else {
				mLeftItemGroup.drawFocusRight(leftItemFront);
				mRightPageGroup.drawFocusRight();
				animationStage = Constant.FOCUS_RIGHT;
				animationStatus = false;
				if (mListener != null) {
					mListener.onEnterAnimEnd();
				}
			}
		}
	}
	/**
	 * 离开动画
	 */
	private void drawExit() {
		// All-true fronts for the leave phase after a right-focus return; it is allocated anew on
		// each frame.
		boolean[] leftItemFront_true = { true, true, true, true, true, true, true, true, true, true };
		if (focusRight) {
			if (focusRight_exit) {
				// Phase one: the left items animate back toward the left pose while the right page
				// holds its right-focus pose.
				if (mLeftItemGroup.animationFlag && !mRightPageGroup.animationFlag) {
					mLeftItemGroup.drawFocusLeftAnimation(leftItemFront);
					mRightPageGroup.drawFocusRight();
				} else if (!mLeftItemGroup.animationFlag && !mRightPageGroup.animationFlag) {
					mLeftItemGroup.animationFlag = true;
					mRightPageGroup.animationFlag = true;
					focusRight_exit = false;
				}
			} else {
				if (mLeftItemGroup.animationFlag && mRightPageGroup.animationFlag) {
					// In the leave branches a group whose flag has cleared is no longer drawn, so
					// finished groups disappear.
					mLeftItemGroup.drawLeaveAnimation(leftItemFront_true);
					mRightPageGroup.drawLeaveAnimation(focusRight);
				} else if (mLeftItemGroup.animationFlag && !mRightPageGroup.animationFlag) {
					mLeftItemGroup.drawLeaveAnimation(leftItemFront_true);
				} else if (!mLeftItemGroup.animationFlag && mRightPageGroup.animationFlag) {
					mRightPageGroup.drawLeaveAnimation(focusRight);
				} else {
					animationStage = Constant.NONE;
					animationStatus = false;
					if (mListener != null) {
						mListener.onExitAnimEnd();
					}
				}
			}
		} else {
			if (mLeftItemGroup.animationFlag && mRightPageGroup.animationFlag) {
				mLeftItemGroup.drawLeaveAnimation(leftItemFront);
				mRightPageGroup.drawLeaveAnimation(focusRight);
			} else if (mLeftItemGroup.animationFlag && !mRightPageGroup.animationFlag) {
				mLeftItemGroup.drawLeaveAnimation(leftItemFront);
			} else if (!mLeftItemGroup.animationFlag && mRightPageGroup.animationFlag) {
				mRightPageGroup.drawLeaveAnimation(focusRight);
			} else {
				animationStage = Constant.NONE;
				animationStatus = false;
				if (mListener != null) {
					mListener.onExitAnimEnd();
				}
			}
		}
	}
	/**
	 * 切换到左边
	 */
	private void drawFocusLeftAnimation() {
		if (mLeftItemGroup.animationFlag && mRightPageGroup.animationFlag) {
			// Animates from the saved right-focus layout, not from leftItemFront, which
			// onFocusLeft has already set to all true.
			mLeftItemGroup.drawFocusLeftAnimation(leftItemFront_focusLeft);
			mRightPageGroup.drawFocusLeftAnimation();
		} else if (mLeftItemGroup.animationFlag && !mRightPageGroup.animationFlag) {
			mLeftItemGroup.drawFocusLeftAnimation(leftItemFront_focusLeft);
			mRightPageGroup.drawFocusLeft();
		} else if (!mLeftItemGroup.animationFlag && mRightPageGroup.animationFlag) {
			mLeftItemGroup.drawFocusLeft();
			mRightPageGroup.drawFocusLeftAnimation();
		} else {
			mLeftItemGroup.drawFocusLeft();
			mRightPageGroup.drawFocusLeft();
			animationStage = Constant.FOCUS_LEFT;
			animationStatus = false;
			if (mListener != null) {
				mListener.onFocusLeftAnimationEnd();
			}
		}
	}

	/**
	 * 切换到右边
	 */
	private void drawFocusRightAnimation() {
		if (mLeftItemGroup.animationFlag && mRightPageGroup.animationFlag) {
			mLeftItemGroup.drawFocusRightAnimation(leftItemFront);
			mRightPageGroup.drawFocusRightAnimation();
		} else if (mLeftItemGroup.animationFlag && !mRightPageGroup.animationFlag) {
			mLeftItemGroup.drawFocusRightAnimation(leftItemFront);
			mRightPageGroup.drawFocusRight();
		} else if (!mLeftItemGroup.animationFlag && mRightPageGroup.animationFlag) {
			mLeftItemGroup.drawFocusRight(leftItemFront);
			mRightPageGroup.drawFocusRightAnimation();
		} else {
			mLeftItemGroup.drawFocusRight(leftItemFront);
			mRightPageGroup.drawFocusRight();
			animationStage = Constant.FOCUS_RIGHT;
			animationStatus = false;
			if (mListener != null) {
				mListener.onFocusRightAnimationEnd();
			}
		}
	}

	public void refreshLeft(int index) {
		// The inner if is the whole body: it acts only when idle and right-focused, and the new
		// front item shows on the next FOCUS_RIGHT frame.
		if (!animationStatus)
			if (focusRight) {
				for (int i = 0; i < Constant.mLeftItemNum; ++i) {
					if (i == index) {
						leftItemFront[i] = true;
					} else {
						leftItemFront[i] = false;
					}
				}
			}
	}

	private MyRenderer mRenderer;

	private class MyRenderer implements Renderer {

		/**
		 * Context saved in onSurfaceCreated so that clear can release GL objects later.
		 */
		public GL10 mGL;

		public void onDrawFrame(GL10 gl) {
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnable(GL10.GL_TEXTURE_2D);

			// The background is drawn before the groups on each frame, including in the NONE
			// stage.
			mBackGround.drawSelf();

			// Pending textures are rebuilt here on the GL thread, before drawing, so a changed
			// bitmap shows on this same frame.
			for (int i = 0; i < mLeftItemGroup.mLeftItemNum; i++) {
				if (mLeftItemGroup.needChangeTexture[i]) {
					mLeftItemGroup.needChangeTexture[i] = false;
					mLeftItemGroup.reCreateTexture(i);
				}
			}
			if (mRightPageGroup.needChangeTexture) {
				mRightPageGroup.needChangeTexture = false;
				mRightPageGroup.reCreateTexture();
			}
			// NONE and any unknown value fall to default, leaving only the background.
			switch (animationStage) {
				case Constant.ENTER_ANIMATION:
					drawEnter();
					break;
				case Constant.FOCUS_LEFT:
					mLeftItemGroup.drawFocusLeft();
					mRightPageGroup.drawFocusLeft();
					break;
				case Constant.FOCUS_RIGHT:
					mLeftItemGroup.drawFocusRight(leftItemFront);
					mRightPageGroup.drawFocusRight();
					break;
				case Constant.LEAVE_ANIMATION:
					drawExit();
					break;
				case Constant.FOCUS_LEFT_ANIMATION:
					drawFocusLeftAnimation();
					break;
				case Constant.FOCUS_RIGHT_ANIMATION:
					drawFocusRightAnimation();
					break;
				default:
					break;
			}

			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		}

		public void clear() {
			mLeftItemGroup.clear(mGL);
			mRightPageGroup.clear(mGL);
			mBackGround.clear(mGL);
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			// E.g. 1920x1080 gives ratio 1.778, so x spans -1.778..1.778 and y spans -1..1 at the
			// near plane 1, and depth reaches to 10.
			float ratio = (float) width / height;
			gl.glViewport(0, 0, width, height);
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			gl.glFrustumf(-ratio, ratio, -1, 1, 1, 10);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {

			gl.glShadeModel(GL10.GL_SMOOTH);
			gl.glClearColor(0, 0, 0, 0);
			gl.glClearDepthf(1.0f);
			// LEQUAL lets a surface at the same depth as an earlier one still be drawn.
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glDepthFunc(GL10.GL_LEQUAL);
			gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
			// The groups are rebuilt below, so no stage is drawn until a trigger sets one, and an
			// animation cut off by the new surface no longer blocks the triggers.
			animationStage = Constant.NONE;
			animationStatus = false;
			mGL = gl;
			// The groups are built anew on each surface creation, because textures in a new GL
			// context must be uploaded again.
			mBackGround = new BackGround(gl);
			mLeftItemGroup = new LeftItemGroup(gl);
			mRightPageGroup = new RightPageGroup(gl);
			// The resolution is fixed at 1366, so both groups get speedScale_1366 (1.0).
			int resolution = 1366;
			switch (resolution) {
				case (1024):
					mLeftItemGroup.setSpeedScale(Constant.speedScale_1024);
					mRightPageGroup.setSpeedScale(Constant.speedScale_1024);
					break;
				case (1366):
					mLeftItemGroup.setSpeedScale(Constant.speedScale_1366);
					mRightPageGroup.setSpeedScale(Constant.speedScale_1366);
					break;
				case (1920):
					mLeftItemGroup.setSpeedScale(Constant.speedScale_1920);
					mRightPageGroup.setSpeedScale(Constant.speedScale_1920);
					break;
				default:
					mLeftItemGroup.setSpeedScale(Constant.speedScale);
					mRightPageGroup.setSpeedScale(Constant.speedScale);
					break;
			}
			//通知初始化完毕，显示view
			Log.d("GLMMPView", "---------------------mListener:"+mListener);
			// Sent once the groups exist, so the listener can begin calling setters and triggers.
			if(mListener!=null){
				Log.d("GLMMPView", "---------------------onInitEnd");
				mListener.onInitEnd();
			}
		}
	}

	/**
	 * @Description: init Texture buffer
	 */
	private void initTexBuffer() {
		int x1 = 0;
		int y1 = 0;
		int x2 = Constant.one;
		int y2 = Constant.one;

		// Four corners in triangle-strip order, (0,1), (1,1), (0,0), (1,0), each given in fixed
		// point.
		int[] rectTexcoords = { x1, y2, x2, y2, x1, y1, x2, y1 };

		// 8 ints of 4 bytes each make 32 bytes; GL reads only from direct buffers in native byte
		// order.
		ByteBuffer vbb = ByteBuffer.allocateDirect(rectTexcoords.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		Constant.mTextureBuffer = vbb.asIntBuffer();
		Constant.mTextureBuffer.put(rectTexcoords);
		// Rewinds the buffer after put so GL reads from the first coordinate.
		Constant.mTextureBuffer.position(0);
	}

}
