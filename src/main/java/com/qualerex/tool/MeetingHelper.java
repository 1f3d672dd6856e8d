/*
 * Process-wide singleton that keeps the application context and OEM key from init and passes
 * Android system events on to native code. Each watch method registers one broadcast receiver or
 * telephony listener and skips the work once its field is set. Most receivers call their native
 * method only after meetLibsLoad(true) has set the load flag. The receivers and several helpers
 * read the context through GetAppContext, so init must succeed before any watch method,
 * checkPermission or setBCloudBox runs. postMsgOnMainThread and removeMsgOnMainThread queue or
 * drop one message type, and handling it on the main looper calls native handleMsg.
 */
package com.qualerex.tool;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.qualerex.usbcamera.USBCameraMonitor;

import java.io.FileInputStream;
import java.util.Properties;

public class MeetingHelper {
	private static final String TAG = "MeetingHelper";
	private static MeetingHelper mInstance = null;

	private static final int MSG_POST_MAIN = 0;
	
	private Context mContext = null;
	private String mOemKey = null;
	private boolean mBInit = false;
	private boolean mBCloudBox = false;
	/**
	 * Stream used for meeting audio. It is STREAM_VOICE_CALL by default and STREAM_MUSIC once
	 * cloud-box mode is set, and getAudioStreanType reads it back.
	 */
	private int mAudioStreanType = AudioManager.STREAM_VOICE_CALL;
	private boolean mMeetLibsLoad = false;
	
	/**
	 * Bound to the main looper, so handleMsg runs on the UI thread whichever thread posted.
	 * Returning false for other what codes lets Handler fall back to its own handleMessage.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MSG_POST_MAIN){
				MeetingHelper.this.handleMsg();
				return true;
			} else return false;
		}
	});
	
	/**
	 * Lazily creates the one instance under a lock on the TAG constant, which setBCloudBox also
	 * locks, so threads racing here still share one object.
	 */
	public static MeetingHelper getInstance(){
		synchronized (TAG) {
			if(mInstance == null){
				mInstance = new MeetingHelper();
			}
			return mInstance;
		}
	}
	
	private MeetingHelper(){
		
	}
	
	/**
	 * Only the first successful call stores the context and key; later calls keep those values but
	 * still pass the given context to USBCameraMonitor each time. A null context fails before
	 * mBInit is set, so a later call can retry.
	 */
	public boolean init(Context context,String oemKey) {
		if (!mBInit) {
			if (null == context) {
				Log.e(TAG , "init fail(context is null)");
				return false;
			}
			Log.d(TAG, "init oemKey:" + oemKey);
			// The application context is kept rather than the caller's, so the long-lived
			// singleton does not hold on to a short-lived component.
			mContext = context.getApplicationContext();
			mOemKey = oemKey;
			mBInit = true;
		}
		USBCameraMonitor.getInstance().init(context);
		return true;
	}
	
	public Context GetAppContext() {
		return mContext;
	}
	
	public String GetOemKey() {
		return mOemKey;
	}
	
	/**
	 * @hide*/
	public void meetLibsLoad(boolean bLoad){
		// This flag gates most receivers below and also sets CRLog.CAN_LOG, so CRLog output
		// follows the library load state.
		Log.d(TAG, "meetLibsLoad:" + bLoad);
		mMeetLibsLoad = bLoad;
		CRLog.CAN_LOG = bLoad;
	}
	
	/**
	 * @hide*/
	private void KillProcess(int processId, int signal) {
		android.os.Process.killProcess(processId);
	}
	
	/**
	 * @hide*/
	private int GetCurrentProcessId() {
		return android.os.Process.myPid();
	}
	
	/**
	 * 返回当前平台的默认音频输出通道,0:普通通道 3:扬声器通道
	 * @hide*/
	public int getAudioStreanType(){
		return mAudioStreanType;
	}
	
	private void setAudioStreanType(int type){
		mAudioStreanType = type;
	}
	
	/**
	 * @hide*/
	public boolean bCloudBox(){
		return mBCloudBox;
	}
	
	private void setBCloudBox(boolean bCloudBox){
		synchronized (TAG) {
			mBCloudBox = bCloudBox;
			// For example, true selects STREAM_MUSIC (3) and false selects STREAM_VOICE_CALL (0),
			// matching the 0/3 values in the getAudioStreanType doc.
			int audioStreanType = bCloudBox ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;
			setAudioStreanType(audioStreanType);
			AudioManager audioManager = (AudioManager) GetAppContext().getSystemService(Context.AUDIO_SERVICE);
			// The volume values are read only for the log line below.
			int volume = audioManager.getStreamVolume(audioStreanType);
			int maxVolumn = audioManager.getStreamMaxVolume(audioStreanType);
			Log.d(TAG, "setBCloudBox audioStreanType:" + audioStreanType + "  maxVolume:" + maxVolumn + "  volume:" + volume);
		}
	}
	
	void checkPermission(){
		// The check runs later on the main looper, so its result is only logged, not returned to
		// the caller.
		mMainHandler.post(new Runnable() {
			public void run() {
				Context con = GetAppContext();
				PackageManager pkgManager = con.getPackageManager();
				boolean hasCameraPermission = true;
				boolean hasMicPermission = true;
				int sdkversion = Build.VERSION.SDK_INT;
				// Below API 23 both flags stay true, because permissions there are granted at
				// install time and have no runtime state to query.
				if (sdkversion >= 23) {
					hasCameraPermission = pkgManager.checkPermission(android.Manifest.permission.CAMERA,con.getPackageName()) == PackageManager.PERMISSION_GRANTED;
					hasMicPermission = pkgManager.checkPermission(android.Manifest.permission.RECORD_AUDIO,con.getPackageName()) == PackageManager.PERMISSION_GRANTED;
				}
				CRLog.i("checkPermission hasCameraPermission:" + hasCameraPermission + " hasMicPermission:" + hasMicPermission);
			}
		});
	}
	
	@SuppressWarnings("unused")
	private void logTopProcess(){
		new Thread(new Runnable() {
			public void run() {
				// Runs on a new thread because the shell command can block while it samples.
				String logResult = AndroidTool.execCommand("top -m 10 -n 1 -d 1", true);
				CRLog.w("current top process:" + logResult);
			}
		}).start();
	}
	
	/**
	 * 是否已经加载了会议库
	 * @hide*/
	public boolean isMeetLibsLoad(){
		return mMeetLibsLoad;
	}
	
	private String mBoxId = null;
	/**
	 * @hide*/
	public String getBoxId() {
		// The id is cached after the first successful read; while it is null or empty, each call
		// reads /system/box.ini again. Any failure, including a missing boxLoginID key whose null
		// value fails at trim, leaves the field as it was and returns it.
		if (TextUtils.isEmpty(mBoxId)) {
			try {
				FileInputStream fis = new FileInputStream("/system/box.ini");
				Properties ps = new Properties();
				ps.load(fis);
				mBoxId = ps.getProperty("boxLoginID").trim();
				fis.close();
			} catch (Exception e) {

			}
		}
		return mBoxId;
	}
	
	private UsbReceiver mUsbReceiver = null;
	private void watchUsb(){
		// Returning early keeps a second call from registering another receiver for the same
		// actions.
		if (null != mUsbReceiver) return ;
		
		final Context con = GetAppContext();
		mUsbReceiver = new UsbReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_DETACHED);
		filter.addAction("com.cr.USB_CAMERA_CHANGED");
		con.registerReceiver(mUsbReceiver, filter);
	}
	
	private HDInfoChangeReceiver mHDInfoChangeReceiver = null;
	private void watchHDInfo(){
		if (null != mHDInfoChangeReceiver) return ;
		
		final Context con = GetAppContext();
		mHDInfoChangeReceiver = new HDInfoChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		con.registerReceiver(mHDInfoChangeReceiver, filter);
	}
	
	private ScreenReceiver mScreenReceiver = null;
	private void watchScreenState(){
		if (null != mScreenReceiver) return ;
		
		final Context con = GetAppContext();
		mScreenReceiver = new ScreenReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		con.registerReceiver(mScreenReceiver, filter);
	}
	
	private NetChangeReceiver mNetChangeReceiver = null;
	private void watchNetwork(){
		if (null != mNetChangeReceiver) return ;
		
		final Context con = GetAppContext();
		mNetChangeReceiver = new NetChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		con.registerReceiver(mNetChangeReceiver, filter);
	}
	
	/**
	 * A missing adapter, disabled Bluetooth or any exception gives false. Otherwise the result is
	 * true only when the headset profile reports STATE_CONNECTED.
	 */
	private boolean isBluetoothHeadsetConnect() {
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (null == adapter) {
				return false;
			}
			if (!adapter.isEnabled()) {
				return false;
			}
			int bluetoothState = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
			return bluetoothState == BluetoothProfile.STATE_CONNECTED;
		} catch (Exception e) {
			return false;
		}
	}
	
	private BluetoothHeadsetReceiver mBluetoothHeadsetReceiver = null;
	private void watchBluetoothHeadset(){
		// Exceptions thrown while setting up or registering are caught and ignored.
		try{
			if(null != mBluetoothHeadsetReceiver){
				return;
			}
			Log.d(TAG, "watchBluetoothHeadset  mBluetoothHeadsetReceiver");
			final Context con = GetAppContext();
			mBluetoothHeadsetReceiver = new BluetoothHeadsetReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
			filter.addAction(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED);
			con.registerReceiver(mBluetoothHeadsetReceiver, filter);
		}catch(Exception e){}
	}
	
	private HeadsetReceiver mHeadsetReceiver = null;
	private void watchHeadset(){
		if (null != mHeadsetReceiver) {
			return;
		}
		
		final Context con = GetAppContext();
		mHeadsetReceiver = new HeadsetReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		con.registerReceiver(mHeadsetReceiver, filter);
	}
	
	private PhoneCallStateListener mPhoneCallStateListener = null;
	private void watchPhoneCallState(){
		if(null != mPhoneCallStateListener){
			return ;
		}
		// Creation and listen() are posted to the main looper. PhoneStateListener uses the looper
		// of the thread that creates it, so its callbacks then arrive on the main thread.
		mMainHandler.post(new Runnable() {
			public void run() {
				TelephonyManager telManager = (TelephonyManager) GetAppContext().getSystemService(Context.TELEPHONY_SERVICE); 
				mPhoneCallStateListener = new PhoneCallStateListener();
				int events = PhoneStateListener.LISTEN_CALL_STATE;
				telManager.listen(mPhoneCallStateListener, events);
			}
		});
	}
	
	/**
	 * Implemented in native code; each receiver below forwards its event to one of these.
	 */
	private native void usbDeviceChanged();
	private native void hdInfoChanged();
	private native void screenStateChanged(boolean bScreenOn);
	private native void networkChanged();
	private native void handleMsg();
	private native void bluetoothHeadsetChanged(boolean bBTAvailable);
	private native void headsetChanged(boolean bHeadsetAvailable,boolean bHasMicrophone);
	private native void phoneCallStateChanged(int state,String incomingNumber);
	
	private class UsbReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(isMeetLibsLoad()){
				usbDeviceChanged();
			}
		}
		
	}
	
	private class HDInfoChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(isMeetLibsLoad()){
				hdInfoChanged();

			}
		}
		
	}
	
	private class ScreenReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Screen events reach native code only when the libraries are loaded and cloud-box
			// mode is on; other actions are ignored.
			if(isMeetLibsLoad() && bCloudBox()){
				String action = intent.getAction();
				if(Intent.ACTION_SCREEN_OFF.equals(action)){
					screenStateChanged(false);
					
				}else if(Intent.ACTION_SCREEN_ON.equals(action)){
					screenStateChanged(true);
				}
			}
		}
	}
	
	private class NetChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The network type is logged on every change, even before the libraries load.
			CRLog.d("networkChanged:" + AndroidTool.getNetworkTypeStr(GetAppContext()));
			if(isMeetLibsLoad()){
				
				networkChanged();
			}
		}
	}
	
	private class BluetoothHeadsetReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Unlike most receivers here, this one does not check the load flag. Only CONNECTED
			// and DISCONNECTED are forwarded; CONNECTING, DISCONNECTING and the -1 default are
			// dropped.
			if(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)){
				int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
				Log.d(TAG, "BluetoothHeadsetReceiver action:" + action + " state:" + state);
				if(state == BluetoothProfile.STATE_CONNECTED){
					bluetoothHeadsetChanged(true);
					
				}else if(state == BluetoothProfile.STATE_DISCONNECTED){
					bluetoothHeadsetChanged(false);
				}
			}else if(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())){
				int state = intent.getIntExtra(android.bluetooth.BluetoothAdapter.EXTRA_STATE, -1);
				Log.d(TAG, "BluetoothHeadsetReceiver action:" + action + " state:" + state);
				// The adapter being off or turning off counts as the headset being lost; turning
				// on sends nothing here.
				if(state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF){
					bluetoothHeadsetChanged(false);
				}
			}
		}
	}
	
	private class HeadsetReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// State 1 means plugged and any other value means unplugged. For example, state 1 with
			// hasMicrophone true gives headsetChanged(true, true); a missing hasMicrophone extra
			// counts as false.
			if(intent.hasExtra("state") && isMeetLibsLoad()) {
				CRLog.d("HeadsetReceiver :" + intent.getIntExtra("state", 0));
				boolean hasMicrophone = false;
				if (intent.hasExtra("hasMicrophone")) {
					hasMicrophone = intent.getBooleanExtra("hasMicrophone", false);
				}
				headsetChanged(intent.getIntExtra("state", 0) == 1, hasMicrophone);
			}
		}
	}
	
	private class PhoneCallStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// The incoming number is passed only while ringing; idle and off-hook send an empty
			// string, and other states are ignored.
			switch(state){
			case TelephonyManager.CALL_STATE_IDLE:
				phoneCallStateChanged(state, "");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				phoneCallStateChanged(state, "");
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				phoneCallStateChanged(state, incomingNumber);
				break;
			}
		}
	}
	
	void removeMsgOnMainThread(){
		// Drops every queued MSG_POST_MAIN that has not been handled yet; a handleMsg call already
		// running is not stopped.
		mMainHandler.removeMessages(MSG_POST_MAIN);
	}
	
	void postMsgOnMainThread(){
		// Each call queues one more message, so N posts give N handleMsg calls unless they are
		// removed first.
		mMainHandler.sendEmptyMessage(MSG_POST_MAIN);
	}
}
