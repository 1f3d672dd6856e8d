/*
 * Keeps one shared helper that, between startAudioMgr and stopAudioMgr, holds voice-communication
 * audio focus, sets the audio mode and picks the output route: earpiece, speaker, wired headset or
 * bluetooth SCO. A broadcast receiver turns headset and bluetooth events into headsetStateChanged
 * calls, which flow through setSpeakerOut into setSpeakerType; the route is applied to
 * AudioManager only while focus is GAIN. Phone-call and focus listeners mute audio or mark
 * mAudioNeedReset, so resetSpeaker re-applies the route once focus returns. Starting SCO is
 * retried through a runnable on the main-thread Handler until an SCO-connected broadcast arrives.
 * init must run before startAudioMgr.
 */
package org.zenvavio.clearvoice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.qualerex.tool.CRLog;

/**
 * Manages audio focus, audio mode and the output route (earpiece, speaker,
 * wired or bluetooth headset) while audio is running.
 */
@SuppressWarnings({"WeakerAccess", "SameParameterValue"})
public class CRAudioHelper {
  private final static String TAG = "CRAudioHelper";


  // Milliseconds to wait after a bluetooth headset connects before SCO is started; openBTSCO
  // postpones itself by whatever part of this is left.
  private static final int OPEN_BTSCO_INVAL_CONNECTED = 1000;
  // Retry period in milliseconds while SCO has not connected; also the slower retry used once more
  // than one attempt has failed.
  private static final int OPEN_BTSCO_TIMEOUT = 2000;
  // Longer wait granted when SCO reports it is connecting, before another attempt is made.
  private static final int CONNECT_BTSCO_TIMEOUT = 5000;

  // Created lazily by the synchronized getInstance, so all callers share one set of listeners and
  // route state.
  private static CRAudioHelper mInstanse = null;

  private SpeakerCallback mSpeakerCallback = null;

  // Set by an off-hook call or a transient focus loss while audio runs; resetSpeaker consumes it
  // once focus is held again.
  private boolean mAudioNeedReset = false;
  private boolean mAudioStarted = false;

  private Context mContext = null;
  private AudioManager mAudioManager = null;
  // Bound to the main looper, so every delayed SCO attempt runs on the main thread.
  private Handler mMainHandler = new Handler(Looper.getMainLooper());


  // Mode found when startAudioMgr runs; it appears in the start and stop log lines.
  private int mSavedAudioMode = AudioManager.MODE_NORMAL;
  private PhoneCallStateListener mPhoneCallStateListener = null;
  // requestAudioFocus refuses to act while this is anything other than idle.
  private int mPhoneCallState = TelephonyManager.CALL_STATE_IDLE;

  // Cached so setAudioMute forwards only real changes to playback and capture.
  private boolean mAudioMute = false;

  private boolean mAppForground = true;
  private boolean mHasWiredHeadset = false;
  private boolean mHasBTHeadset = false;
  private long mBTHeadsetConnectTime = 0;  // 蓝牙建立连接的时间

  private HeadsetReceiver mHeadsetReceiver = null;
  // When false, bluetooth headset presence is ignored and routing falls back to wired headset,
  // earpiece or speaker.
  private boolean mEnableBTHeadset = true;


  /**
   * Audio output routes; ordinal + 1 is reported to {@link SpeakerCallback}.
   */
  enum SPEAKER_TYPE {
    /**
     * Default route. The order of constants matters: the callback gets ordinal + 1, so this
     * reports 1 and SPEAKER_HEADSET_BT reports 4.
     */
    SPEAKER_HEADPHONE,
    SPEAKER_OUT,
    SPEAKER_HEADSET_WIRED,
    SPEAKER_HEADSET_BT,
  }


  // Changes the mode used for earpiece, headset and bluetooth routes in every later setMode call
  // made by this class.
  protected static synchronized void setAudioManagetMode(int mode) {
    AUDIO_MANAGER_MODE = mode;
  }

  // Used for all non-speaker routes and before requesting or releasing focus; the speaker route
  // sets MODE_NORMAL instead.
  private static int AUDIO_MANAGER_MODE = AudioManager.MODE_IN_COMMUNICATION;

  public static synchronized CRAudioHelper getInstance() {
    if (mInstanse == null) {
      mInstanse = new CRAudioHelper();
    }
    return mInstanse;
  }

  private CRAudioHelper() {

  }

  // Stores the application context, so the long-lived singleton does not keep the passed one;
  // mContext and mAudioManager are used by every later call.
  public void init(Context context) {
    mContext = context.getApplicationContext();
    mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
  }


  public interface SpeakerCallback {
    void notifySpeakerChanged(int type);
  }

  public void setSpeakerCallback(SpeakerCallback speakerCallback) {
    mSpeakerCallback = speakerCallback;
  }

  // Registers the receiver once, then samples the current wired and bluetooth state so the first
  // route choice is correct before any broadcast arrives; each step swallows its own exception so
  // one failure does not skip the others.
  private void watchHeadset() {
    if (mHeadsetReceiver != null) {
      return;
    }

    try {
      mHeadsetReceiver = new HeadsetReceiver();
      IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
      filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
      filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
      filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
      filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
      filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);

      mContext.registerReceiver(mHeadsetReceiver, filter);
    } catch (Exception ex) {

    }

    try {
      AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
      mHasWiredHeadset = audioManager.isWiredHeadsetOn();
    } catch (Exception ex) {

    }

    try {
      BluetoothAdapter mBluetoothAdapter;
      // Below API 18 BluetoothManager is unavailable, so the default adapter is used.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      } else {
        BluetoothManager bluetoothManager =
            (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
      }

      // If the adapter exists but is disabled, mHasBTHeadset keeps its previous value, which is
      // false after unwatchHeadset.
      if (mBluetoothAdapter == null) {
        mHasBTHeadset = false;
      } else if (mBluetoothAdapter.isEnabled()) {
        mHasBTHeadset = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
      }
    } catch (Exception ex) {

    }
    // An already connected headset counts as just connected, so the first openBTSCO still waits
    // the OPEN_BTSCO_INVAL_CONNECTED delay.
    if (mHasBTHeadset) {
      mBTHeadsetConnectTime = SystemClock.elapsedRealtime();
    }

    CRLog.d( "CRAudioHelper watchHeadset hasWiredHeadset:" + mHasWiredHeadset + " hasBTHeadset:" + mHasBTHeadset);
  }

  // Clears the headset flags so the next watchHeadset samples them afresh instead of trusting
  // stale values.
  private void unwatchHeadset() {
    try {
      mContext.unregisterReceiver(mHeadsetReceiver);
    } catch (Exception ex) {

    }
    mHeadsetReceiver = null;

    mHasWiredHeadset = false;
    mBTHeadsetConnectTime = 0;
    mHasBTHeadset = false;
  }

  // Registers at most once; the listener updates mPhoneCallState and drives muting and focus
  // recovery.
  private void watchPhoneCallState() {
    if (mPhoneCallStateListener != null) {
      return;
    }

    TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    mPhoneCallStateListener = new PhoneCallStateListener();
    telephonyManager.listen(mPhoneCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
  }

  private void unwatchPhoneCallState() {
    if (mPhoneCallStateListener == null) {
      return;
    }

    TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    telephonyManager.listen(mPhoneCallStateListener, PhoneStateListener.LISTEN_NONE);
    mPhoneCallStateListener = null;
  }


  // Playback and capture are always muted or unmuted together.
  private void setAudioMute(boolean audioMute) {
    if (mAudioMute == audioMute) {
      return;
    }
    mAudioMute = audioMute;

    WebRtcAudioTrack.setSpeakerMute(mAudioMute);
    WebRtcAudioRecord.setMicrophoneMute(mAudioMute);
  }

  // Returning to the foreground either requests focus or, if it is already held, re-applies a
  // pending route reset and unmutes.
  public void appEnterForground() {
    mAppForground = true;
    if (mAudioStarted) {
      requestAudioFocus();
    }
  }

  // Focus already held is kept; only later requests are blocked.
  public void appEnterBackground() {
    mAppForground = false;
  }


  // Flags are set first so requestAudioFocus passes its mAudioStarted check, and headsets are
  // sampled before focus is requested so requestAudioFocusSuccess picks the route from current
  // flags.
  public void startAudioMgr() {
    if (mAudioStarted) {
      return;
    }
    mAudioNeedReset = false;
    mAudioStarted = true;

    mSavedAudioMode = mAudioManager.getMode();
    CRLog.i( "%s startAudioMgr mSavedAudioMode:%d AUDIO_MANAGER_MODE:%d", TAG, mSavedAudioMode, AUDIO_MANAGER_MODE);
    watchHeadset();
    watchPhoneCallState();
    requestAudioFocus();
    CRLog.i( "%s startAudioMgr end", TAG);
  }

  // The earpiece route is applied while focus is still held, which closes SCO and turns the
  // speakerphone off; option 0 suppresses the callback. The call state is reset so a later start
  // is not blocked by a stale non-idle value.
  public void stopAudioMgr() {
    if (!mAudioStarted) {
      return;
    }
    mAudioNeedReset = false;

    mPhoneCallState = TelephonyManager.CALL_STATE_IDLE;
    setSpeakerType(SPEAKER_TYPE.SPEAKER_HEADPHONE, 0);
    releaseAudioFocus();
    mAudioManager.setMode(AudioManager.MODE_NORMAL);
    unwatchHeadset();
    unwatchPhoneCallState();
    mAudioStarted = false;

    CRLog.i( "%s stopAudioMgr mSavedAudioMode:%d", TAG, mSavedAudioMode);
  }

  // Reports the applied route, not the mSpeakerOut preference.
  public boolean getSpeakerphoneOn() {
    return mSpeakType == SPEAKER_TYPE.SPEAKER_OUT;
  }

  // Preference for the loudspeaker; setSpeakerOut uses it in place of the earpiece when no headset
  // is chosen.
  protected boolean mSpeakerOut = false;

  // Before startAudioMgr only the preference is stored, because setSpeakerOut returns early.
  public void setSpeakerphoneOn(boolean on) {
    mSpeakerOut = on;
    setSpeakerOut(on, SPEAKER_CHANGED_OFTEN);
  }

  // Receives one changed flag at a time from the receiver, updates both flags and re-chooses the
  // route with enable false. If the speaker is active and a headset that was present disappears,
  // the speaker is kept. Example: on the earpiece, plugging in a wired headset gives
  // SPEAKER_HEADSET_WIRED; on the speaker, a bluetooth disconnect leaves the route unchanged.
  private void headsetStateChanged(boolean hasWiredHeadset, boolean hasBTHeadset) {
    if (mHasBTHeadset == hasBTHeadset && mHasWiredHeadset == hasWiredHeadset) {
      return;
    }
    if (mHasBTHeadset != hasBTHeadset) {
      CRLog.d( "%s BluetoothHeadset %s", TAG, hasBTHeadset ? "connected" : "disconnect");
    }
    if (mHasWiredHeadset != hasWiredHeadset) {
      CRLog.d( "%s WiredHeadset %s", TAG, hasWiredHeadset ? "connected" : "disconnect");
    }

    // Only losses set this, so connecting a headset while on the speaker still moves audio to the
    // headset.
    boolean headsetActionLost = false;
    if (mSpeakType == SPEAKER_TYPE.SPEAKER_OUT) {
      if (mHasBTHeadset && !hasBTHeadset) {
        headsetActionLost = true;
      }
      if (mHasWiredHeadset && !hasWiredHeadset) {
        headsetActionLost = true;
      }
    }
    mHasWiredHeadset = hasWiredHeadset;
    mHasBTHeadset = hasBTHeadset;


    if (!headsetActionLost && mAudioStarted) {
      setSpeakerOut(false, SPEAKER_CHANGED_OFTEN);
    }
  }

  public void setEnableBTHeadset(boolean enableBTHeadset) {
    mEnableBTHeadset = enableBTHeadset;
  }

  // FORCE never notifies the callback, OFTEN notifies only when the route changes, and USER always
  // notifies.
  private static final int SPEAKER_CHANGED_FORCE = 0;
  private static final int SPEAKER_CHANGED_OFTEN = 1;
  private static final int SPEAKER_CHANGED_USER = 2;

  // Chooses the route: enable gives the speaker; otherwise an enabled bluetooth headset beats a
  // wired one, which beats the earpiece, and the earpiece becomes the speaker when mSpeakerOut is
  // set. Example: enable false with both headsets present and bluetooth enabled gives
  // SPEAKER_HEADSET_BT.
  boolean setSpeakerOut(boolean enable, int option) {
    if (!mAudioStarted) {
      return true;
    }
    SPEAKER_TYPE type = enable ? SPEAKER_TYPE.SPEAKER_OUT : SPEAKER_TYPE.SPEAKER_HEADPHONE;
    if (!enable) {
      if (mHasWiredHeadset) {
        type = SPEAKER_TYPE.SPEAKER_HEADSET_WIRED;
      }
      if (mEnableBTHeadset && mHasBTHeadset) {
        type = SPEAKER_TYPE.SPEAKER_HEADSET_BT;
      }
    }

    if (type == SPEAKER_TYPE.SPEAKER_HEADPHONE && mSpeakerOut) {
      type = SPEAKER_TYPE.SPEAKER_OUT;
    }
    return setSpeakerType(type, option);
  }

  boolean getSpeakerOut() {
    return mSpeakType == SPEAKER_TYPE.SPEAKER_OUT;
  }


  // Stored even when focus is not held; in that case nothing is applied to AudioManager.
  private SPEAKER_TYPE mSpeakType = SPEAKER_TYPE.SPEAKER_HEADPHONE;

  // Records the type, then applies it only under focus: bluetooth starts SCO, which sets its own
  // mode; every other route first closes SCO, then sets MODE_NORMAL for the speaker or
  // AUDIO_MANAGER_MODE otherwise, then the speakerphone flag. The result is true in every case.
  boolean setSpeakerType(SPEAKER_TYPE type, int option) {
    long startTime = SystemClock.elapsedRealtime();
    boolean changed = false;
    SPEAKER_TYPE oldType = mSpeakType;
    if (mSpeakType != type) {
      changed = true;
    }
    mSpeakType = type;

    try {
      // the route is only applied while holding audio focus
      if (mAudioFocusState == AudioManager.AUDIOFOCUS_GAIN) {
        boolean speakerOut = (type == SPEAKER_TYPE.SPEAKER_OUT);
        if (type == SPEAKER_TYPE.SPEAKER_HEADSET_BT) {
          openBTSCO();
        } else {
          closeBTSCO();
          if (speakerOut) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
          } else {
            mAudioManager.setMode(AUDIO_MANAGER_MODE);
          }
          mAudioManager.setSpeakerphoneOn(speakerOut);
        }
      }
    } catch (Exception ex) {
      CRLog.w("CRAudioHelper setSpeakerType ex:" + ex.getMessage());
    }
    // Example: OFTEN with an unchanged type sends no callback, while USER with an unchanged type
    // still sends one.
    boolean needNotify = false;
    if (SPEAKER_CHANGED_USER == option
        || (SPEAKER_CHANGED_OFTEN == option && changed)
        ) {
      needNotify = true;
    }
    if (changed || needNotify) {
      CRLog.d( "CRAudioHelper setSpeakerType:" + type + " oldType:" + oldType
          + " mSpeakerOut:" + mSpeakerOut
          + " mHasWiredHeadset:" + mHasWiredHeadset
          + " mHasBTHeadset:" + mHasBTHeadset
          + " mEnableBTHeadset:" + mEnableBTHeadset
          + " needNotify:" + needNotify
          + " notifyType:" + option
          + " mAudioFocusState:" + mAudioFocusState
          + " audioMode:" + mAudioManager.getMode()
          + " interValTime:" + (SystemClock.elapsedRealtime() - startTime)
          );
    }

    if (needNotify) {
      if (mSpeakerCallback != null) {
        mSpeakerCallback.notifySpeakerChanged(mSpeakType.ordinal() + 1);
      }
    }
    return true;
  }


  // mOpeningBTSCO stays true from a startBluetoothSco attempt until SCO connects or the route
  // leaves bluetooth; mOpenBTSCOCount counts attempts in that sequence and slows retries once it
  // exceeds 1.
  private boolean mOpeningBTSCO = false;
  private int mOpenBTSCOCount = 0;
  // Every post of this runnable is preceded by removeCallbacks, so at most one attempt is pending.
  private Runnable mOPenBTSCO = new Runnable() {
    @Override
    public void run() {
      openBTSCO();
    }
  };

  // Needs focus. If the headset connected less than 1000 ms ago, it reschedules for the remainder,
  // e.g. connected 300 ms ago gives a post in 700 ms. If the route is no longer bluetooth, it
  // cancels. Otherwise it starts SCO and re-posts itself every 2000 ms until onBTSCOStateChanged
  // sees CONNECTED.
  private void openBTSCO() {
    if(mAudioFocusState != AudioManager.AUDIOFOCUS_GAIN) {
      return;
    }
    int val = (int) (SystemClock.elapsedRealtime() - mBTHeadsetConnectTime);
    //蓝牙刚连接时，间隔一秒以上再打开SCO
    if (val >= 0 && val < OPEN_BTSCO_INVAL_CONNECTED) {
      mMainHandler.removeCallbacks(mOPenBTSCO);
      mMainHandler.postDelayed(mOPenBTSCO, OPEN_BTSCO_INVAL_CONNECTED - val);
      return;
    }

    if (mSpeakType != SPEAKER_TYPE.SPEAKER_HEADSET_BT) {
      mOpeningBTSCO = false;
      mMainHandler.removeCallbacks(mOPenBTSCO);
      return;
    }

    try {
      CRLog.d( "%s openBTSCO btHeadsetConnectTime:%d isBluetoothScoOn:%d AudioMode:%d", TAG, val, mAudioManager.isBluetoothScoOn() ? 1 : 0, mAudioManager.getMode());
      mAudioManager.setSpeakerphoneOn(false);
      mAudioManager.setMode(AUDIO_MANAGER_MODE);
      mAudioManager.setBluetoothScoOn(true);
      mAudioManager.startBluetoothSco();

      // A new sequence restarts the count, so its first attempt is counted as 1.
      if (!mOpeningBTSCO) {
        mOpenBTSCOCount = 0;
      }
      mOpenBTSCOCount++;
      mOpeningBTSCO = true;
    } catch (Exception ex) {
      CRLog.d( "CRAudioHelper openBTSCO ex:" + ex.getMessage());
    }
    mMainHandler.removeCallbacks(mOPenBTSCO);
    mMainHandler.postDelayed(mOPenBTSCO, OPEN_BTSCO_TIMEOUT);
  }


  // Always cancels any pending SCO attempt; the attempt counters are reset only when the route is
  // no longer bluetooth.
  private void closeBTSCO() {
    try {
      CRLog.d( "%s closeBTSCO isBluetoothScoOn:%d AudioMode:%d", TAG, mAudioManager.isBluetoothScoOn() ? 1 : 0, mAudioManager.getMode());
      mAudioManager.setMode(AUDIO_MANAGER_MODE);
      mAudioManager.stopBluetoothSco();
      mAudioManager.setBluetoothScoOn(false);
    } catch (Exception ex) {
      CRLog.d( "CRAudioHelper:closeBTSCO ex:" + ex.getMessage());
    }
    if (mSpeakType != SPEAKER_TYPE.SPEAKER_HEADSET_BT) {
      mOpeningBTSCO = false;
      mOpenBTSCOCount = 0;
    }
    mMainHandler.removeCallbacks(mOPenBTSCO);
  }

  // Acts only while the route is bluetooth, audio runs and an attempt is in flight. CONNECTED
  // stops retries and re-applies mode and SCO routing; CONNECTING pushes the retry out to 5000 ms.
  // Any other state, including -1 from a missing extra, retries at once after a single attempt or
  // after 2000 ms once more have been made.
  private void onBTSCOStateChanged(int newState, int oldState) {
    if (mSpeakType == SPEAKER_TYPE.SPEAKER_HEADSET_BT && mAudioStarted && mOpeningBTSCO) {
      if (newState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
        CRLog.d( "%s BTSCO Connected mSpeakType:%s", TAG, mSpeakType);
        mMainHandler.removeCallbacks(mOPenBTSCO);
        mOpeningBTSCO = false;
        try {
          mAudioManager.setMode(AUDIO_MANAGER_MODE);
          mAudioManager.setSpeakerphoneOn(false);
          mAudioManager.setBluetoothScoOn(true);
        } catch (Exception ex) {
          CRLog.w( "CRAudioHelper setBluetoothScoOn ex: " + ex.getMessage());
        }
      } else if (newState == AudioManager.SCO_AUDIO_STATE_CONNECTING) {
        CRLog.d( "%s BTSCO Connecting mSpeakType:%s", TAG, mSpeakType);
        mMainHandler.removeCallbacks(mOPenBTSCO);
        mMainHandler.postDelayed(mOPenBTSCO, CRAudioHelper.CONNECT_BTSCO_TIMEOUT);
      } else {
        CRLog.d( "%s BTSCO State Changed newState:%d mSpeakType:%s", TAG, newState, mSpeakType);
        mMainHandler.removeCallbacks(mOPenBTSCO);
        if (mOpenBTSCOCount > 1) {  // 已经有一次的连接失败了， 自动运行频率降下来
          mMainHandler.postDelayed(mOPenBTSCO, CRAudioHelper.OPEN_BTSCO_TIMEOUT);
        } else {
          openBTSCO();
        }
      }
    }
  }

  // Starts as LOSS, becomes GAIN on a successful request and then follows focus callbacks, so any
  // non-GAIN value stops setSpeakerType from touching AudioManager.
  private int mAudioFocusState = AudioManager.AUDIOFOCUS_LOSS;
  private AudioFocusRequest mFocusRequest = null;
  // Non-null while focus is requested; requestAudioFocus uses it to skip a second request and
  // releaseAudioFocus to skip when nothing is held.
  private AudioManager.OnAudioFocusChangeListener mAFChangeListener = null;

  // Needs foreground, a started state and no phone call. On API 26 and above it requests exclusive
  // transient focus with voice-communication speech attributes; below that it requests it for
  // STREAM_VOICE_CALL. A failure or exception clears the request and listener so the next call
  // tries again.
  public void requestAudioFocus() {
    if (!mAppForground || !mAudioStarted) {
      return;
    }
    if (mPhoneCallState != TelephonyManager.CALL_STATE_IDLE) {
      return;
    }
    if (mAFChangeListener != null) {
      resetSpeaker();
      setAudioMute(false);
      return;
    }

    setAudioMute(false);
    CRLog.d( "CRAudioHelper request audioFocus");

    try {
      mAudioManager.setMode(AUDIO_MANAGER_MODE);
      mAFChangeListener = new CRAudioFocusChangeListener();

      int ret;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        final AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
        mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                .setAudioAttributes(attributes)
                .setWillPauseWhenDucked(true)
                .setOnAudioFocusChangeListener(mAFChangeListener)
                .build();
        ret = mAudioManager.requestAudioFocus(mFocusRequest);
      } else {
        ret = mAudioManager.requestAudioFocus(mAFChangeListener,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
      }
      if (ret == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
        CRLog.d( "CRAudioHelper:requestAudioFocus fail");
        mFocusRequest = null;
        mAFChangeListener = null;
      } else {
        requestAudioFocusSuccess();
      }
    } catch (Exception ex) {
      CRLog.w( "CRAudioHelper requestAudioFocus ex:" + ex.getMessage());
      mFocusRequest = null;
      mAFChangeListener = null;
    }
  }

  // Default route on gaining focus: speaker unless a wired headset, or an enabled bluetooth
  // headset, is present. Example: no headsets gives the speaker; only a wired headset gives
  // SPEAKER_HEADSET_WIRED. The USER option makes the callback fire every time.
  private void requestAudioFocusSuccess() {
    CRLog.w( "CRAudioHelper request audioFocus success");
    mAudioFocusState = AudioManager.AUDIOFOCUS_GAIN;
    boolean speakerOut = !mHasWiredHeadset;
    if (mEnableBTHeadset && mHasBTHeadset) {
      speakerOut = false;
    }
    setSpeakerOut(speakerOut, SPEAKER_CHANGED_USER);
  }

  // Switches to the opposite route and back so AudioManager re-applies the route after a call or
  // transient loss; the first switch uses FORCE to stay silent, the second USER so the callback
  // reports the final route once. Example: on the earpiece it goes to the speaker, then back. The
  // flag stays set until this runs under focus.
  private void resetSpeaker() {
    if (!mAudioNeedReset) {
      return;
    }
    if (mAudioStarted && mAudioFocusState == AudioManager.AUDIOFOCUS_GAIN) {
      CRLog.w( "CRAudioHelper resetSpeaker");
      boolean speaker = getSpeakerOut();
      setSpeakerOut(!speaker, SPEAKER_CHANGED_FORCE);
      setSpeakerOut(speaker, SPEAKER_CHANGED_USER);
      mAudioNeedReset = false;
    }
  }

  // Abandons focus with the same object used to request it; the state is cleared even if that
  // throws, so the next request starts fresh.
  public void releaseAudioFocus() {
    if (mAFChangeListener == null) {
      return;
    }
    CRLog.d( "CRAudioHelper releaseAudioFocus");
    int ret = 0;
    try {
      mAudioManager.setMode(AUDIO_MANAGER_MODE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ret = mAudioManager.abandonAudioFocusRequest(mFocusRequest);
      } else {
        ret = mAudioManager.abandonAudioFocus(mAFChangeListener);
      }
    } catch (Exception ex) {
      CRLog.d( "CRAudioHelper releaseAudioFocus Exception:" + ex.getMessage());
    }
    mFocusRequest = null;
    mAFChangeListener = null;
    mAudioFocusState = AudioManager.AUDIOFOCUS_LOSS;
    if (ret == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
      CRLog.d( "CRAudioHelper releaseAudioFocus fail");
    }
  }

  // Turns broadcasts into headsetStateChanged calls that keep the other headset flag unchanged,
  // and forwards SCO updates; any exception is dropped.
  private class HeadsetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      try {
        if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
          // The plug state extra is 1 for plugged and 0 for unplugged; any other value is ignored.
          if (!intent.hasExtra("state")) {
            return;
          }
          int state = intent.getIntExtra("state", 0);
          if (state == 1) {
            headsetStateChanged(true, mHasBTHeadset);
          } else if (state == 0) {
            headsetStateChanged(false, mHasBTHeadset);
          }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
          if (!intent.hasExtra(BluetoothProfile.EXTRA_STATE)) {
            return;
          }
          int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
          if (state == BluetoothProfile.STATE_CONNECTED) {
            // The time is stamped before headsetStateChanged so that, if the route becomes
            // bluetooth, openBTSCO waits the connect delay.
            mBTHeadsetConnectTime = SystemClock.elapsedRealtime();
            headsetStateChanged(mHasWiredHeadset, true);
          } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            headsetStateChanged(mHasWiredHeadset, false);
          }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
          if (!intent.hasExtra(BluetoothAdapter.EXTRA_STATE)) {
            return;
          }
          int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
          CRLog.d("CRAudioHelper:BluetoothAdapter state:" + state);
          // An adapter that is turning off is already treated as having no bluetooth headset.
          if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
            headsetStateChanged(mHasWiredHeadset, false);
          }
        } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
          int newState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
          int oldState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1);
          onBTSCOStateChanged(newState, oldState);
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
          CRLog.d( "CRAudioHelper AudioManager ACTION_ACL_DISCONNECTED");
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
          CRLog.d( "CRAudioHelper AudioManager ACTION_ACL_CONNECTED");
        }
      } catch (Exception ex) {

      }
    }
  }

  // Idle tries to regain focus, which also unmutes and re-applies a pending reset; off-hook mutes
  // playback and capture and, while running, marks the route for reset; ringing is only logged.
  private class PhoneCallStateListener extends android.telephony.PhoneStateListener {
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
      mPhoneCallState = state;
      switch (state) {
        case TelephonyManager.CALL_STATE_IDLE:
          CRLog.d( "CRAudioHelper onCallStateChanged idle, mAppForground:" + mAppForground + " mAudioStarted:" + mAudioStarted);
          requestAudioFocus();
          break;
        case TelephonyManager.CALL_STATE_OFFHOOK:
          CRLog.d( "CRAudioHelper onCallStateChanged:" + state + " incomingNumber:" + incomingNumber);
          if (mAudioStarted) {
            mAudioNeedReset = true;
          }
          setAudioMute(true);
          break;
        default:
          CRLog.d( "CRAudioHelper onCallStateChanged:" + state + " incomingNumber:" + incomingNumber);
          break;
      }
    }
  }

  // Stores every focus change, so ducking or transient loss stops routes from being applied.
  // Transient loss marks a reset, gain re-applies the route, and a permanent loss releases focus
  // so a later foreground or idle call makes a fresh request.
  private class CRAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

    @Override
    public void onAudioFocusChange(int focusChange) {
      CRLog.d("CRAudioHelper onAudioFocusChange focusChange:" + focusChange);
      mAudioFocusState = focusChange;
      if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
        if (mAudioStarted) {
          mAudioNeedReset = true;
        }
      } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
        resetSpeaker();
      } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
        releaseAudioFocus();
      }
    }
  }

}
