/*
 * Shared base for capture classes: it keeps the application context and feature flags set once by
 * initVideoCatch, the default display for rotation, the requested preview settings, and per
 * instance a capture handler thread and OES previewer. openDevice creates the handler and a
 * Camera1 or Camera2 previewer depending on the constructor flag, startCap records settings and
 * passes the frame size to the previewer, and destroy releases both. initVideoCatch must run
 * before any construction, as the constructor reads appContext().
 */
package com.qualerex.tool;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public abstract class CameraBase
{
	private static Context                 mAppContext;
	private static boolean                 mBSupportOESPreview;
	private static boolean                 mBSupportPortrait      = true;
	
	protected ThreadHandler          mCaptureHandler        = null;
    protected Display mDisplay = null;
    protected boolean mBPreview = false;
    /**
     * -1 until a subclass computes a rotation.
     */
    protected int mRotateDegree = -1;

    protected int	preRate = 15;
    protected int	preFormat = -1;
    protected int preWidth = 0;
    protected int preHeight = 0;
    
    private final long            mNativePtr;
    private final boolean               mCamera2;
    private CROESPreviewer    mOESPreviewer          = null;

    public static void initVideoCatch(Context appContext, boolean bSupportPortrait, boolean bSupportOESPreview){
    	// Only the application context is stored, so this static field does not keep an Activity
    	// alive.
    	mAppContext = appContext.getApplicationContext();
    	mBSupportPortrait = bSupportPortrait;
        mBSupportOESPreview = bSupportOESPreview;
    }

    CameraBase(long nativePtr, boolean bCamera2){
    	mNativePtr = nativePtr;
        mCamera2 = bCamera2;
        mDisplay = ((WindowManager) appContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
    
    /**
     * Null when OES preview is off; otherwise openDevice must already have created the previewer.
     */
    protected SurfaceTexture getPreSurfaceTexture(){
       if (!mBSupportOESPreview){
          return null;
       }
       return mOESPreviewer.getSurfaceTexture();
    }
    
    protected Surface getPreSurface(){
	    if (!mBSupportOESPreview){
	    	return null;
	    }
        return mOESPreviewer.getSurface();
    }
    
    public boolean openDevice(String devName)
    {
        mCaptureHandler = ThreadHandler.createHandler(String.format("CameraCatch.%s",devName));

        if (mCamera2) {
            mOESPreviewer = CROESPreviewerMgr.getInstance().createCamera2Previewer(mNativePtr);
        }else {
            mOESPreviewer = CROESPreviewerMgr.getInstance().createCamera1Previewer(mNativePtr);
        }
        return true;
    }

    public boolean startCap(int preRate,int preFormat ,int preWidth,int preHeight)
    {
        this.preRate = preRate;
        this.preFormat = preFormat;
        this.preWidth = preWidth;
        this.preHeight = preHeight;

        // Throws if openDevice has not run, since the previewer is created there.
        mOESPreviewer.onFrameSize(preWidth, preHeight);
        
        return true;
    }

    /**
     * The null checks let destroy run before openDevice or more than once.
     */
    public void destroy()
    {
    	if (mOESPreviewer != null)
    		mOESPreviewer.release();
    	mOESPreviewer = null;
        if (mCaptureHandler != null)
        	mCaptureHandler.destroy();
        mCaptureHandler = null;
    }

    protected static boolean supportPortrait()
    {
    	return mBSupportPortrait;
    }
    
    protected static Context appContext()
    {
        return mAppContext;
    }
}
