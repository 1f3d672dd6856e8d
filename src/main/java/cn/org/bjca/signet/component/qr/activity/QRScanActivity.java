/*
 * Runs a full-screen camera scan. onCreate builds the views in code and checks camera permission,
 * onResume opens the camera once a surface exists, and ResultHandler with its decode thread drives
 * preview and decoding. One QrResultBean is shared with ResultHandler and handed to the static
 * callback, which QrScanCallback.start sets before launching. Cancel, the back key and errors
 * report through that callback and then finish. onPause stops the handler and closes the camera
 * driver, and onDestroy shuts down the scan controller.
 */
package cn.org.bjca.signet.component.qr.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.qr.callback.QrScanCallback;
import cn.org.bjca.signet.component.qr.camera.CameraManager;
import cn.org.bjca.signet.component.qr.decode.ScanController;
import cn.org.bjca.signet.component.qr.decode.ScanDelegate;
import cn.org.bjca.signet.component.qr.listener.ScanResultListener;
import cn.org.bjca.signet.component.qr.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * This activity opens the camera, draws a viewfinder to help the user place
 * the barcode, decodes on a background thread and reports the result to the
 * registered callback.
 */
public class QRScanActivity extends Activity implements SurfaceHolder.Callback, ScanResultListener, ScanDelegate {

    private static final int STATE_IDLE = 1;
    private static final int STATE_ACTIVE = 2;
    /**
     * Applied to both channels of the beep player, on MediaPlayer's scale of 0.0 to 1.0.
     */
    private static final float BEEP_VOLUME = 0.1f;
    /**
     * Vibration length after a decode, in milliseconds.
     */
    private static final long VIBRATE_DURATION_MS = 200L;
    private SurfaceView surfaceView;
    private ViewfinderView previewView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reads it to choose between
     * opening the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Only ever assigned null, in onResume, so ResultHandler receives null format and charset
     * hints.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Static so QrScanCallback.start can set it before the activity exists; every report path
     * calls it directly, so it has to be set before launch.
     */
    public static QrScanCallback callback;
    /**
     * One object reused for every report and shared by reference with ResultHandler, which fills
     * it on success.
     */
    private QrResultBean result = new QrResultBean();
    /**
     * Built on the first camera open and discarded in onPause; getHandler returns null while it is
     * unset.
     */
    private ResultHandler resultHandler;
    /**
     * Set false in onResume when the ringer is not in normal mode, which also stops initBeepSound
     * from creating a player.
     */
    private boolean playBeep;
    private boolean vibrateOnScan;
    private MediaPlayer mediaPlayer;
    /**
     * Exists only once camera permission is known; onDestroy skips shutdown if it was never
     * created.
     */
    private ScanController scanController;
    private FrameLayout rootLayout;


    public QRScanActivity() {
    }

    @SuppressWarnings({"deprecation", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(buildLayout());

        // Runtime permission checks apply from API 23; older versions grant the camera at install,
        // so setup runs at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, permission_array[0]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permission_array, 0x100);
            } else {
                initCamera();
            }
        } else {
            initCamera();
        }

    }

    /**
     * Initialises the CameraManager singleton with the application context and builds the scan
     * controller. It is reached only after permission is known to be granted, from onCreate,
     * onRequestPermissionsResult or onActivityResult.
     */
    private void initCamera() {
        CameraManager.init(getApplication());
        scanController = new ScanController(this);
    }

    /**
     * Stacks the camera surface, the viewfinder overlay, a translucent title bar and a bottom hint
     * area in one full-screen FrameLayout, where later children draw over earlier ones.
     */
    private View buildLayout() {

        rootLayout = new FrameLayout(this);
        ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLayoutParams);

        //相机画面
        surfaceView = new SurfaceView(this);

        FrameLayout.LayoutParams surfaceViewLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        surfaceView.setId(1);
        rootLayout.addView(surfaceView,surfaceViewLp);

        //扫描框
        previewView = new ViewfinderView(this, null);
        previewView.setId(2);
        rootLayout.addView(previewView,surfaceViewLp);

        //计算尺寸
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The title bar is 8% of the display height, so a 2000 px tall screen gives a 160 px bar.
        int height = (int) (wm.getDefaultDisplay().getHeight() * 0.08);

        //top_layout
        FrameLayout topFl = new FrameLayout(this);
        // In ARGB, alpha 0x99 is 153 of 255, about 60% opaque black, so the preview still shows
        // through.
        topFl.setBackgroundColor(0x99000000);

        LinearLayout topLeftLayout = new LinearLayout(QRScanActivity.this);
        topLeftLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLeftLayout.setGravity(Gravity.CENTER);

        TextView topLeftTextView = new TextView(QRScanActivity.this);
        topLeftLayout.addView(topLeftTextView, new LinearLayout.LayoutParams((int) (width * 0.04), height));

        TextView cancelTextView = new TextView(QRScanActivity.this);
        cancelTextView.setText("取消");
        cancelTextView.setTextColor(Color.WHITE);
        cancelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cancelTextView.setGravity(Gravity.CENTER);
        cancelTextView.setOnClickListener(new CancelClickListener(this));
        topLeftLayout.addView(cancelTextView, new LinearLayout.LayoutParams((int) (width * 0.10), height));
        // The left group is 14% of the width, a 4% empty spacer plus the 10% label; on a 1000 px
        // wide screen that is 40 px plus 100 px.
        topFl.addView(topLeftLayout, new LinearLayout.LayoutParams((int) (width * 0.14), height));

        LinearLayout topLayout = new LinearLayout(QRScanActivity.this);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLayout.setGravity(Gravity.CENTER);

        TextView topTextView = new TextView(QRScanActivity.this);
        topTextView.setText("扫描二维码");
        topTextView.setTextColor(Color.WHITE);
        topTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        topTextView.setGravity(Gravity.CENTER);

        topLayout.addView(topTextView, new LinearLayout.LayoutParams(width, height));

        // The title spans the full width, so it stays centred on screen whatever the size of the
        // cancel group.
        topFl.addView(topLayout, new FrameLayout.LayoutParams(width, height));
        rootLayout.addView(topFl, new FrameLayout.LayoutParams(width, height));

        //bottom_layout
        LinearLayout bottomLayout = new LinearLayout(QRScanActivity.this);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLayout.setGravity(Gravity.CENTER);

        int width1 = wm.getDefaultDisplay().getWidth();
        int height1 = wm.getDefaultDisplay().getHeight();
        TextView phoneNoTextView = new TextView(QRScanActivity.this);
        // This empty view takes the top 40% of the height and pushes the hint into the lower 60%,
        // where it is centred; on a 2000 px screen the hint area starts 800 px down.
        bottomLayout.addView(phoneNoTextView, new LinearLayout.LayoutParams(width1, (int) (height1 * 0.40)));

        TextView showTextView = new TextView(QRScanActivity.this);
        showTextView.setText("请将二维码放入框内");
        showTextView.setTextColor(Color.WHITE);
        showTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        showTextView.setGravity(Gravity.CENTER);
        bottomLayout.addView(showTextView, new LinearLayout.LayoutParams(width1, (int) (height1 * 0.60)));

        rootLayout.addView(bottomLayout, new FrameLayout.LayoutParams(width1, height1));
        return rootLayout;
    }

    private String[] permission_array = {Manifest.permission.CAMERA};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 0x100 must match the request code passed in onCreate and onResume. The request sent again
        // from onResume while the first is pending comes back at once with empty arrays (a cancel).
        if (requestCode == 0x100 && grantResults.length > 0) {
            // Only the first entry is read because the request holds just the camera permission; a
            // denial reports an error and closes the screen.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initCamera();
            }else{
                showError("no camera permission");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Permission is checked again instead of trusting resultCode, so the camera is set up
        // whenever access is granted by the time this returns.
        if(requestCode == 0x100){
            if (ContextCompat.checkSelfPermission(this, permission_array[0]) == PackageManager.PERMISSION_GRANTED) {
                initCamera();
            }else{
                showError("no camera permission");
            }
        }
    }
    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {

        // Without permission, onResume only asks again and returns before the camera is touched;
        // super.onResume still runs because the framework requires it on every path.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0x100);
                super.onResume();
                return;
            }
        }

        // A landscape request is switched to portrait, and any other requested orientation is left
        // as it is.
        if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface is
            // still around; just open the camera again.

            try {
                openCamera(surfaceHolder);
            }catch (Exception e){
                // Clearing the flag lets a later surfaceCreated try to open the camera again; the
                // error is reported and the activity finishes.
                hasSurface = false;
                showError(e.getMessage());
                return;
            }
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
        }

        // These are reset after openCamera may already have run, so they only matter for a handler
        // built later from surfaceCreated.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep plays only in normal ringer mode; silent and vibrate modes mute it for this
        // resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        // Vibration stays on even when the beep is muted.
        vibrateOnScan = true;

    }

    /**
     * Reports failure with a fixed error code and the message appended to a prefix, then finishes;
     * a denied permission, for example, sends "no camera permission".
     */
    private void showError(String message) {
        result.setErrCode("0x12200000");
        result.setErrMsg("异常 : " + message);
        callback.onResult(result);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // quitSynchronously stops the preview and waits for the decode thread; dropping the
        // handler makes the next openCamera build a fresh one with a new thread.
        if (resultHandler != null) {
            resultHandler.quitSynchronously();
            resultHandler = null;
        }
        if (CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }
    }

    /**
     * Package-private so CancelClickListener can reach it; the back key uses it too. It reports a
     * cancel under its own error code and then finishes.
     */
    final void cancelScan() {
        result.setErrCode("0x11000001");
        result.setErrMsg("用户取消操作");
        callback.onResult(result);
        finish();
    }

    @Override
    public void onDestroy() {
        if (scanController != null) {
            scanController.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and turned into a reported cancel, so the caller gets a result instead
        // of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelScan();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A barcode has been decoded, so give an indication of success.
     *
     * @param rawResult   The contents of the barcode.
     * @param barcode     A greyscale bitmap of the camera data which was decoded.
     */
    @Override
    public void onDecode(Result rawResult, Bitmap barcode) {
        // Notifies the scan controller and gives the beep and vibration; ResultHandler fills and
        // reports the result itself.
        scanController.onDecoded();
        playBeepAndVibrate();
    }

    /**
     * Any failure to open the driver is rethrown as a plain Exception that carries only its
     * message. On the first open the ResultHandler is created, and its constructor starts the
     * decode thread and the preview.
     */
    private void openCamera(SurfaceHolder surfaceHolder) throws Exception {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (Exception ioe){
            throw new Exception(ioe.getMessage());
        }
        
        // The handler is kept until onPause clears it, so another open in the same resume does not
        // start a second decode thread.
        if (resultHandler == null) {
            resultHandler = new ResultHandler(this, decodeFormats, characterSet, result);
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first surfaceCreated opens the camera; if the surface already existed, onResume
        // has opened it.
        if (!hasSurface) {
            hasSurface = true;
            try {
                openCamera(holder);
            }catch (Exception e){
                showError(e.getMessage());

            }
        }
    }

    /**
     * Clearing the flag makes the next onResume wait for a new surface instead of opening on one
     * that is gone.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public ViewfinderView getViewfinder() {
        return previewView;
    }

    @Override
    public Handler getHandler() {
        return resultHandler;
    }

    public void refreshViewfinder() {
        previewView.drawViewfinder();
    }

    /**
     * Builds the player only when the beep is on and no player exists yet; if setVolume or prepare
     * throws, mediaPlayer goes back to null and playBeepAndVibrate skips the sound.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);
            try {
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }catch (Exception e){
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        // Both checks matter because playBeep can be off while a player from an earlier resume
        // still exists.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrateOnScan) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION_MS);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            mp.seekTo(0);
        }
    };
}
