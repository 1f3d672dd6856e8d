package com.briletix.video;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.briletix.videodecoder.MedVideoDecoder;
import com.briletix.videodecoder.VideoDecoderDataCallBackInterface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 视频渲染：接收解码器回调的 YUV420P 帧，请求重绘后用 OpenGL ES 2.0 转为 RGB 绘制。
 */
public class MedGLSurfaceViewRenderer implements GLSurfaceView.Renderer, VideoDecoderDataCallBackInterface {
	private static final String VERTEX_SHADER = "attribute vec4 aPosition;attribute vec2 aTexCoord;varying vec2 vTexCoord;"
			+ "void main(){gl_Position=aPosition;vTexCoord=aTexCoord;}";
	private static final String FRAGMENT_SHADER = "precision mediump float;varying vec2 vTexCoord;"
			+ "uniform sampler2D yTex;uniform sampler2D uTex;uniform sampler2D vTex;"
			+ "void main(){float y=texture2D(yTex,vTexCoord).r;float u=texture2D(uTex,vTexCoord).r-0.5;"
			+ "float v=texture2D(vTex,vTexCoord).r-0.5;"
			+ "gl_FragColor=vec4(y+1.402*v,y-0.344*u-0.714*v,y+1.772*u,1.0);}";
	private static final float[] VERTICES = { -1, -1, 1, -1, -1, 1, 1, 1 };
	private static final float[] TEXCOORDS = { 0, 1, 1, 1, 0, 0, 1, 0 };

	private GLSurfaceView mView;
	private int mShowWidth = 0;
	private int mShowHeight = 0;
	//最新一帧
	int mFrameWidth = 0;
	int mFrameHeight = 0;
	byte[] mYuvData = null;
	private int mProgram = 0;
	private int[] mTextures = new int[3];

	public MedGLSurfaceViewRenderer(GLSurfaceView view) {
		mView = view;
	}

	public void SetShowWH(int width, int height) {
		mShowWidth = width;
		mShowHeight = height;
	}

	public void SetDecoderListener(MedVideoDecoder decoder, int decoderID) {
		decoder.setDataCallback(this, decoderID);
	}

	@Override
	public void VideoFormatCB(int nWidth, int nHeight, long nDelay, int nFormat) {
		synchronized (this) {
			mFrameWidth = nWidth;
			mFrameHeight = nHeight;
		}
	}

	@Override
	public void VideoDataCB(byte[] pData, int nStart, long nSIZE, int nFormat) {
		synchronized (this) {
			if (mYuvData == null || mYuvData.length != nSIZE)
				mYuvData = new byte[(int) nSIZE];
			System.arraycopy(pData, nStart, mYuvData, 0, (int) nSIZE);
		}
		mView.requestRender();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(mProgram, LoadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(mProgram, LoadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		GLES20.glLinkProgram(mProgram);
		GLES20.glGenTextures(3, mTextures, 0);
		for (int texture : mTextures) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}
		GLES20.glClearColor(0, 0, 0, 1);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		//未设置显示尺寸时铺满整个控件
		if (mShowWidth > 0 && mShowHeight > 0)
			GLES20.glViewport(0, 0, mShowWidth, mShowHeight);
		else
			GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		synchronized (this) {
			int ySize = mFrameWidth * mFrameHeight;
			//尺寸未知或数据不是完整的一帧时不绘制
			if (mYuvData == null || ySize == 0 || mYuvData.length < ySize * 3 / 2)
				return;
			GLES20.glUseProgram(mProgram);
			UploadPlane(0, "yTex", 0, mFrameWidth, mFrameHeight);
			UploadPlane(1, "uTex", ySize, mFrameWidth / 2, mFrameHeight / 2);
			UploadPlane(2, "vTex", ySize * 5 / 4, mFrameWidth / 2, mFrameHeight / 2);
		}
		SetAttribute("aPosition", VERTICES);
		SetAttribute("aTexCoord", TEXCOORDS);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	private void UploadPlane(int unit, String name, int offset, int width, int height) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[unit]);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE,
				GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(mYuvData, offset, width * height).slice());
		GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, name), unit);
	}

	private void SetAttribute(String name, float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		int location = GLES20.glGetAttribLocation(mProgram, name);
		GLES20.glEnableVertexAttribArray(location);
		GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, buffer);
	}

	private static int LoadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}
}
