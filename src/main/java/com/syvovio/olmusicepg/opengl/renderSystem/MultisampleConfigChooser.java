/*
 * Picks the EGL config for a GLSurfaceView: it asks first for 8-bit RGBA, a 16-bit depth buffer
 * and four samples, falls back to the same without sample buffers, and throws when neither exists.
 */
package com.syvovio.olmusicepg.opengl.renderSystem;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses an RGBA 8888, depth-16 config with multisampling, or the same without it where the
 * display offers none.
 */
public class MultisampleConfigChooser implements GLSurfaceView.EGLConfigChooser {

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] multisample = { EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
				EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_SAMPLE_BUFFERS, 1,
				EGL10.EGL_SAMPLES, 4, EGL10.EGL_NONE };
		int[] plain = { EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
				EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
		EGLConfig config = choose(egl, display, multisample);
		if (config == null) {
			config = choose(egl, display, plain);
		}
		if (config == null) {
			throw new IllegalArgumentException("No EGL config matches RGBA 8888 with depth 16");
		}
		return config;
	}

	/**
	 * Two-pass query: the first call passes a null array and only fills count, the second fetches
	 * that many configs, and the first one is taken. If the display has no four-sample config,
	 * count[0] is 0, and the null return sends chooseConfig on to the plain spec.
	 */
	private EGLConfig choose(EGL10 egl, EGLDisplay display, int[] spec) {
		int[] count = new int[1];
		if (!egl.eglChooseConfig(display, spec, null, 0, count) || count[0] <= 0) {
			return null;
		}
		EGLConfig[] configs = new EGLConfig[count[0]];
		egl.eglChooseConfig(display, spec, configs, count[0], count);
		return configs[0];
	}
}
