/*
 * Singleton entry point that loads the native library, prepares a data directory and the Java-side
 * helpers, and then hands initialization to the native `init`. The first `getInstance` call
 * creates the instance under a lock and loads the library once, through ReLinker when a Context is
 * given and through `System.loadLibrary` otherwise. `init` must run on the main thread. It merges
 * the deprecated `sdkParams` into `data.params`, maps the native return code to an error enum, and
 * on success wires the manager callbacks. The static `bInitSDKSuccess` flag gates `writeLog` and
 * `uninit`, and `uninit` clears it.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.SDK_LOG_LEVEL_DEF;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import com.qualerex.relinker.ReLinker;
import com.qualerex.tool.AndroidTool;
import com.qualerex.tool.CRGLEnv;
import com.qualerex.tool.CROESPreviewerMgr;
import com.qualerex.tool.CameraBase;
import com.qualerex.tool.MeetingHelper;

import java.io.File;
import java.util.Formatter;
import java.util.Map;

import org.zenvavio.crvedemo.NativeWebRtcContextRegistry;

/**
 * SDK管理类
 * @note 主要用于SDK初始化
 */
public final class QualerexVideoSDK {
    /**
     * Serves both as the log tag and as the monitor that guards singleton creation in both
     * `getInstance` overloads.
     */
    private static String TAG = "QualerexVideoSDK";
    private static boolean bInitSDKSuccess = false;
    /**
     * Set before the load attempt and cleared again if any Throwable escapes the load.
     */
    private static boolean hasLoadSDKLibrary = false;

    private NativeWebRtcContextRegistry contextRegistry = null;
    private static QualerexVideoSDK mInstance = null;

    private QualerexVideoSDK()
    {
        MeetingHelper.getInstance();
        loadSDKLibrary();
    }

    private QualerexVideoSDK(Context context)
    {
        MeetingHelper.getInstance();
        loadSDKLibrary(context);
    }

    /*
     * 构造函数为私有,通过getInstance获取实例
     */
    public static QualerexVideoSDK getInstance()
    {
        // Whichever overload runs first decides how the library is loaded; a Context passed to a
        // later call is ignored because the instance already exists.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexVideoSDK();
            }
        }

        return mInstance;
    }

    public static QualerexVideoSDK getInstance(Context context)
    {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new QualerexVideoSDK(context);
            }
        }

        return mInstance;
    }

    private Map<String , String> sdkParams = null;
    /***
     * 设置SDK初始化参数(WARNING:在SdkInitDat.params设置参数优先级高于此处设置的参数)
     * @param Params 初始化参数
     * @deprecated 在SdkInitDat.params设置参数优先级高于此处设置的参数
     */
    @Deprecated
    public void setSDKParams(Map<String , String> Params) {
        sdkParams = Params;
    }

    private void loadSDKLibrary(Context context) {
        if(hasLoadSDKLibrary) {
            return;
        }

        hasLoadSDKLibrary = true;

        try{
            ReLinker.loadLibrary(context, "QualerexVideoSDK_Android");
        }catch(Throwable e){
            // A failed load is only logged and the constructor still returns normally, so the
            // instance is created either way.
            hasLoadSDKLibrary = false;
            Log.e(TAG, "initSDK loadLibrary fail!");
        }
    }

    private void loadSDKLibrary() {
        if(hasLoadSDKLibrary) {
            return;
        }

        hasLoadSDKLibrary = true;

        try{
            System.loadLibrary("QualerexVideoSDK_Android");
        }catch(Throwable e){
            hasLoadSDKLibrary = false;
            Log.e(TAG, "initSDK loadLibrary fail!");
        }
    }

    /**
     * SDK初始化
     * @param context 上下文
     * @param data SDK初始化数据
     * @return 错误码
     */
    public CRVIDEOSDK_ERR_DEF init(Context context, SdkInitDat data) {
        // Both `init` and `uninit` reject calls off the main looper by throwing a RuntimeException
        // rather than returning an error code.
        if( Looper.myLooper() != Looper.getMainLooper() ){
            throw new RuntimeException("sdk init not call in main thread!");
        }

        // A repeated `init` after success returns NOERR without redoing any step, even if `data`
        // differs from the first call.
        if(bInitSDKSuccess)
        {
            return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR;
        }

        if( TextUtils.isEmpty(data.sdkDatSavePath) )
        {
            // Writes the chosen path back into the caller's `SdkInitDat` so that the native `init`
            // receives it.
            data.sdkDatSavePath = getSDKDataPath(context);
        }

        // A helper failure returns UNKNOWERR before any native initialization is attempted.
        if( !MeetingHelper.getInstance().init(context, data.oemID) ){
            Log.e(TAG, "initSDK fail!(MeetingHelper)");
            return CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_UNKNOWERR;
        }

        CameraBase.initVideoCatch( context, true, false);
        // 初始化预览管理类
        CROESPreviewerMgr.getInstance();
        // 初始化唯一EGLContext
        CRGLEnv.getInstance();
        // The registry is created and registered once per instance and is kept across `uninit` and
        // later `init` calls.
        if (null == contextRegistry) {
            contextRegistry = new NativeWebRtcContextRegistry();
            contextRegistry.register(context);
        }

        // Values in `data.params` win over these. For example, `sdkParams` {a:1, b:2} merged into
        // `data.params` {a:9} gives {a:9, b:2}.
        if(null != sdkParams){
            for (Map.Entry<String, String> entry : sdkParams.entrySet()) {
                if ( !data.params.containsKey(entry.getKey()) ){
                    data.params.put(entry.getKey() , entry.getValue());
                }
            }
        }

        int rc = init( data);
        // 超出范围的返回值按索引1处理
        int rcIndex = 1;
        // A native result of 0 maps to `values()[0]`. A result of -3, or one equal to or above the
        // enum count, falls back to index 1.
        if( rc >= 0  && rc < CRVIDEOSDK_ERR_DEF.values().length ) {
            rcIndex = rc;
        }

        CRVIDEOSDK_ERR_DEF err = CRVIDEOSDK_ERR_DEF.values()[rcIndex];

        //1、初始化成功后设置初始化成功标志
        bInitSDKSuccess = ( CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR == err ) ? true : false;
        // The flag is set before `writeLog` runs, because `writeLog` drops messages while
        // `isInitSuccess()` is false. Callbacks are wired only after a successful native `init`.
        if( bInitSDKSuccess ){
            //2、初始化成功 writeLog
            writeLog(SDK_LOG_LEVEL_DEF.SDKLEVEL_DEBUG, "initSDK supportOpenGLES20 " + AndroidTool.supportOpenGLES20(context));

            QualerexVideoMgr.getInstance().setCallback(MgrCallback.getInstance());
            QualerexQueue.getInstance().setCallback( QueueCallback.getInstance() );
            QualerexHttpFileMgr.getInstance().setCallback( HttpFileMgrCallback.getInstance() );
            QualerexVideoMeeting.getInstance().setCallback(MeetingCallback.getInstance());
            MeetingCallback.getInstance().init(context);
            QualerexVideoMeeting.getInstance().registerCallback(ScreenShareUIView.mMarkCallback);
        }

        return err;
    }

    /**
     * The result of `mkdirs` is ignored. Existence is checked again so that a failed creation
     * yields false.
     */
    private boolean checkAndMakeDir(File file) {
        if(!file.exists()){
            file.mkdirs();
        }
        return file.exists();
    }

    /**
     * Tries three locations in turn: a package-named folder on external storage, the app's
     * external files dir, and finally the private `QualerexVideoSDK` dir. Any exception in the
     * first two falls through to the private dir. Only that last path is returned with a trailing
     * slash.
     */
    private String getSDKDataPath(Context context) {
        if(null == context) {
            Log.w(TAG, "getSDKPath context is null");
            return "";
        }

        String pkgName = context.getPackageName();

        try{
            File fileEle = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/" + pkgName + "/QualerexVideoSDK");
            if(checkAndMakeDir(fileEle)) {
                return fileEle.getAbsolutePath();
            }

            fileEle = context.getExternalFilesDir(null);
            fileEle = new File(fileEle.getAbsolutePath()+ "/QualerexVideoSDK/");
            if(checkAndMakeDir(fileEle)) {
                return fileEle.getAbsolutePath();
            }
        }catch (Exception e) {

        }

        File filesDir = context.getDir("QualerexVideoSDK", Context.MODE_PRIVATE);
        checkAndMakeDir(filesDir);
        return filesDir.getAbsolutePath() + "/";
    }

    /**
     * 向SDK日志中写入日志信息
     * @param level 日志级别
     * @param info 日志信息
     */
    public void writeLog(SDK_LOG_LEVEL_DEF level, String info){

        // Messages written before a successful `init`, or after `uninit`, are silently discarded.
        if( !isInitSuccess() )
            return;

        writeLog(level.ordinal(), info);
    }

    /**
     * 向SDK日志中写入日志信息
     * @param level 日志级别
     * @param fmt 日志信息格式{@see String#format(String, Object...)}
     * @param args 日志信息占位符参数{@see String#format(String, Object...)}
     */
    public void writeLog(SDK_LOG_LEVEL_DEF level, String fmt, Object ...args) {
        String info = fmt;
        // If formatting throws, for example on a mismatched placeholder, the raw `fmt` string is
        // logged unchanged.
        try {
            info = new Formatter().format(fmt, args).toString();
        } catch (Exception e) {
        }
        writeLog(level, info);
    }

    /**
     * 向SDK日志中写入Info级别的日志信息
     * @param msg 日志信息
     */
    static void logInfo(String msg)
    {
        // Uses the Context-less `getInstance`. If no instance exists yet, this creates one and
        // loads the library with `System.loadLibrary`.
        QualerexVideoSDK.getInstance().writeLog( SDK_LOG_LEVEL_DEF.SDKLEVEL_INFO, msg );
    }

    public native String GetQualerexVideoSDKVer();
    // 在调用init初始化CloudroomVideoSDK前设置
    public native void setServerAddr(String serverAddr);
    public native String serverAddr();
    public native void setFileUploadRate(int kBps);
    public native void setFileDownloadRate(int kBps);

    private native int init(SdkInitDat data);
    private native void uninitN();
    private native void writeLog(int level, String log);
    public native void setLogOpen(boolean open);
    public native void setAliyunOssAccountInfo(String accessKeyId, String accessKeySecret);

    /**
     * Kept only for API compatibility; both methods do nothing.
     */
    @Deprecated
    public void startLogReport(String ip , String saveFile){ }
    @Deprecated
    public void stopLogReport(){}

    public void uninit() {
        if( Looper.myLooper() != Looper.getMainLooper() ){
            throw new RuntimeException("sdk uninit not call in main thread!");
        }

        // Native teardown and callback removal happen only after a successful `init`. The flag
        // reset and clearing of UI messages always run.
        if(bInitSDKSuccess){
            QualerexVideoMeeting.getInstance().unregisterCallback(ScreenShareUIView.mMarkCallback);
            uninitN();
        }
        bInitSDKSuccess = false;
        SDKUIHelper.getInstance().clearMessage();
    }

    public boolean isInitSuccess() {
        return bInitSDKSuccess;
    }
}
