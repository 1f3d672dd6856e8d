/*
 * A GLSurfaceView that owns one MedGLSurfaceViewRenderer and draws only when a render is
 * requested, not continuously.
 */
package com.briletix.video;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class MedGLVideoView extends GLSurfaceView{
	public MedGLSurfaceViewRenderer mMyRenderer;
	
	public MedGLVideoView(Context context, int width, int height, int decoderID) {
		super(context);
		mMyRenderer = new MedGLSurfaceViewRenderer(MedGLVideoView.this);
		setRenderer(mMyRenderer);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);  
	}
}
