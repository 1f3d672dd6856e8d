/*
 * Records a short video with the legacy Camera and MediaRecorder APIs. surfaceCreated opens the
 * camera and starts the preview. The record button then toggles between StartRecord, which unlocks
 * the camera, hands it to a new MediaRecorder and starts a once-per-second timer, and StopRecord,
 * which stops the recorder, reports the file only if stopping succeeded, and finishes. The
 * recorder and camera are shared fields that are always released recorder first, so the camera can
 * be relocked while it is still open.
 */
package com.briletix.chat;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * 录制短视频：MedCameraHelper.TakeShortVideo 打开本页，extra "VideoMaxLength" 是最长秒数。
 * 点“录制”开始，再点“停止”或到最长时长时结束，
 * 然后 mMedCameraMessListener.OnReceiveCameraMessEvent("VIDEO", 本地 mp4 路径)。取消不回调。
 */
public class BrileTixRecordVideoActivity extends Activity implements SurfaceHolder.Callback {

    public static BrileTixRecordVideoActivity Instance = null;
    public static InMedCameraMessListener mMedCameraMessListener = null;

    /**
     * Maximum length in seconds; it is 10 unless the intent extra overrides it in onCreate.
     */
    private int VideoMaxLength = 10;
    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private SurfaceHolder mSurfaceHolder;
    private String mVideoPath;
    /**
     * Taken from elapsedRealtime, which does not jump when the wall clock is changed, so elapsed
     * time stays correct.
     */
    private long mStartTime;
    private TextView mTimeText;
    private Button mStartButton;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    //每秒刷新已录时长，到最长时长时停止
    private final Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: starting at 5000 ms and now at 15000 ms gives 10000 ms, which reaches the
            // default 10 s limit and stops recording here.
            long elapsed = SystemClock.elapsedRealtime() - mStartTime;
            if (elapsed >= VideoMaxLength * 1000L) {
                StopRecord();
                return;
            }
            ShowTime(elapsed);
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;
        // Must run before setContentView, because requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.briletix_record_video_layout);

        VideoMaxLength = getIntent().getIntExtra("VideoMaxLength", VideoMaxLength);
        mTimeText = (TextView) findViewById(R.id.record_time);
        mStartButton = (Button) findViewById(R.id.record_start);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.record_surface);
        // The camera is opened only once the surface exists, in surfaceCreated, because the
        // preview needs a holder.
        surfaceView.getHolder().addCallback(this);
        ShowTime(0);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        try {
            mCamera = Camera.open();
            // Rotates the preview 90 degrees for portrait; setOrientationHint(90) later marks the
            // recorded file to match.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception ex) {
            System.out.println("打开相机失败：" + ex.toString());
            Toast.makeText(this, R.string.chat_record_failed, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recorder is released first because ReleaseRecorder relocks the camera, which must
        // still be open at that point.
        ReleaseRecorder();
        ReleaseCamera();
    }

    /**
     * “录制”按钮（布局里的 onClick）：没在录就开始，在录就停止。
     */
    public void RecordStart(View view) {
        // A non-null recorder is the only "recording" flag. StartRecord leaves it null on failure,
        // so the next tap tries again.
        if (mMediaRecorder == null) {
            StartRecord();
        } else {
            StopRecord();
        }
    }

    /**
     * “取消”按钮：丢掉正在录的视频并关闭，不回调。
     */
    public void RecordClose(View view) {
        // Only a recording in progress has a partial file to delete; with no recorder, mVideoPath
        // may never have been set.
        if (mMediaRecorder != null) {
            ReleaseRecorder();
            new File(mVideoPath).delete();
        }
        finish();
    }

    private void StartRecord() {
        if (mCamera == null) {
            return;
        }
        // App-specific external Movies directory; the millisecond timestamp keeps file names
        // distinct between recordings.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        mVideoPath = new File(dir, "ShortVideo_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        try {
            // The camera must be unlocked before MediaRecorder.setCamera; ReleaseRecorder locks it
            // again.
            mCamera.unlock();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setCamera(mCamera);
            // MediaRecorder's state machine requires sources before the output format, and
            // encoders, size and frame rate after it.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setVideoSize(640, 480);
            mMediaRecorder.setVideoFrameRate(30);
            // 2 * 1024 * 1024 = 2097152 bits per second.
            mMediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
            mMediaRecorder.setOrientationHint(90);
            mMediaRecorder.setOutputFile(mVideoPath);
            mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception ex) {
            System.out.println("开始录制失败：" + ex.toString());
            // Releasing here sets mMediaRecorder back to null and relocks the camera, so the
            // button stays in its start state.
            ReleaseRecorder();
            return;
        }
        mStartTime = SystemClock.elapsedRealtime();
        mStartButton.setText(R.string.chat_record_stop);
        mHandler.postDelayed(mTimeRunnable, 1000);
    }

    private void StopRecord() {
        mHandler.removeCallbacks(mTimeRunnable);
        boolean isSucc = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException ex) {
            //录得太短时 stop 抛异常，文件不可用
            System.out.println("停止录制失败：" + ex.toString());
            isSucc = false;
        }
        // Runs whether or not stop threw, so the recorder is freed and the camera relocked in both
        // cases.
        ReleaseRecorder();
        if (isSucc && mMedCameraMessListener != null) {
            mMedCameraMessListener.OnReceiveCameraMessEvent(ChatMsgType.VIDEO, mVideoPath);
        }
        finish();
    }

    private void ShowTime(long elapsed) {
        // Both sides are in milliseconds; for example, 3000 elapsed with the default limit shows
        // StringForTime(3000) / StringForTime(10000).
        mTimeText.setText(ShortVidoeUtils.StringForTime((int) elapsed) + " / " + ShortVidoeUtils.StringForTime(VideoMaxLength * 1000));
    }

    private void ReleaseRecorder() {
        mHandler.removeCallbacks(mTimeRunnable);
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (mCamera != null) mCamera.lock();
        }
    }

    private void ReleaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        ReleaseRecorder();
        ReleaseCamera();
        Instance = null;
        super.onDestroy();
    }
}
