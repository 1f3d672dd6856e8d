/*
 * Runs two-way voice with AudioRecord and AudioTrack on worker threads steered by shared flags.
 * The record thread captures PCM and either hands it to BrileTixAAC for encoding (Socket
 * connections) or sends raw copies through BrileTixAVHelper. PlayVoice queues received packets in
 * a VoiceDataCache. In Socket mode a decode thread feeds them to BrileTixAAC and the play thread
 * pulls decoded PCM; otherwise the play thread plays queued packets directly. ReleaseVoice stops
 * everything and drops the singleton.
 */
package com.briletix.voice;

import android.annotation.TargetApi;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

import com.briletix.base.AVInfo;
import com.briletix.tool.BrileTixTool;
import com.zz.medcarevideo.BrileTixAVHelper;

public class MedAudio {

	/**
	 * Taken from the connection type current when the instance is built, like the values below.
	 */
	private final int RECORDING_CHANNEL = AudioInfo.RECORDING_CHANNEL();

	private AudioRecord _audioRecord;
	private AudioTrack _audioTrack;

	private static MedAudio m_Instance = null;

	private Thread mAudioPlayThread = null;
	private Thread mAudioRecordThread = null;
	private Thread mAudioDecordThread = null;

	private final int RECORDING_RATE = AudioInfo.RECORDING_RATE();
	private final int PLAY__CHANNEL = AudioInfo.PLAY__CHANNEL();
	private final int RECORDING_FORMAT = AudioInfo.RECORDING_FORMAT();
	/**
	 * These are the platform minimum buffer sizes for the rate, channel mask and format above.
	 * Field initialisers run in this order before the constructor body, so all of them are set
	 * when the constructor reads RECORDING_RATE.
	 */
	private final int RECORD_BUFF_SIZE = AudioRecord.getMinBufferSize(RECORDING_RATE, RECORDING_CHANNEL,
			RECORDING_FORMAT);
	private final int TRACK_BUFF_SIZE = AudioTrack.getMinBufferSize(RECORDING_RATE, PLAY__CHANNEL, RECORDING_FORMAT);

	private final int AUDIOPACKAGE_MAXLEN = AudioInfo.AUDIOPACKAGE_MAXLEN();

	/**
	 * The worker loops read these flags: clearing a Working flag ends a loop, while a pause flag
	 * keeps the loop spinning without reading or playing.
	 */
	private Boolean _RecordWorking = false;
	private Boolean _playWorking = false;

	private Boolean _pauseRecord = false;
	private Boolean _pauseplay = false;

	/**
	 * Holds received packets between PlayVoice and the thread that plays or decodes them;
	 * _Playdata is the slot last taken from it.
	 */
	private VoiceDataCache _PlayDataCache = new VoiceDataCache();
	private VoiceDataCache.DATA _Playdata = null;
	/**
	 * Bytes per capture read and per playback pull. 320 bytes of 16-bit mono at 8000 Hz is 160
	 * samples, or 20 ms. The constructor replaces it in Socket mode, and it must stay within
	 * AUDIOPACKAGE_MAXLEN, the size of the record buffer.
	 */
	private int PlayDataLength = 320;

	 
	//AEC
	private int sessionid=0;
	private AcousticEchoCanceler canceler;
	//NS
	private NoiseSuppressor Noise=null;
	//AGC
	private AutomaticGainControl AGC=null;
	
	
	
	/**
	 * In Socket mode the codec's record and play path starts as soon as the singleton is built,
	 * always with two channels.
	 */
	public MedAudio() {
		if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType) {
			BrileTixAAC.Instance().Init(RECORDING_RATE, (short) 2);
			BrileTixAAC.Instance().StartRecord(0);
			BrileTixAAC.Instance().StartPlay();
			PlayDataLength = BrileTixAAC.Instance().GetPlayDataLength();
		}
	}

	public static MedAudio Instance() {
		if (m_Instance == null)
			m_Instance = new MedAudio();
		return m_Instance;
	}
	
	public class AudioRecordThread implements Runnable {

		@Override
		public void run() {
			// 设置_audioRecord
			if (chkNewDev()) {
				_audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, RECORDING_RATE,
						RECORDING_CHANNEL, RECORDING_FORMAT, RECORD_BUFF_SIZE);
			} else {
				_audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORDING_RATE, RECORDING_CHANNEL,
						RECORDING_FORMAT, RECORD_BUFF_SIZE);
			}
		
			// The session id is stored before the effects start, because StartAEC, StartNS and
			// StartAGC create their effects on it.
			sessionid=_audioRecord.getAudioSessionId();
			
			StartAEC(); 
			StartNS(); 
			StartAGC(); 
			
			_audioRecord.startRecording();
			
			byte[] buffer = new byte[AUDIOPACKAGE_MAXLEN];
			while (_RecordWorking) {
				if (!_pauseRecord) {
					int bufferReadResult = _audioRecord.read(buffer, 0, PlayDataLength);
					if (bufferReadResult > 0) {
						if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType) {
							BrileTixAAC.Instance().Encode(buffer, bufferReadResult);
						} else {
							// Only the bytes actually read are copied out, because the buffer is
							// reused by the next read.
							BrileTixAVHelper.Instance()
									.SendVoiceData(BrileTixTool.ByteSubCopy(buffer, 0, bufferReadResult));
						}

					}
				}
			}
			// Reached once StopRecord or ReleaseVoice clears _RecordWorking. The recorder is
			// stopped and released by this thread, not by the caller.
			_audioRecord.stop();
			_audioRecord.release();
			_audioRecord = null;
		}
	}

	public Boolean StartRecord() {
		try {
			// A call while a thread reference exists starts nothing and still returns true.
			if (mAudioRecordThread == null) {
				_RecordWorking = true;
				_pauseRecord = false;
				
				mAudioRecordThread = new Thread(new AudioRecordThread(), "RecordVoice Thread");
				mAudioRecordThread.start();
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	
	//AEC
	
	
	public boolean StartAEC()
	{
		if(isDeviceSupport())
		{
			// An instance from an earlier recording session is released first, so the new one is
			// bound to this session.
			ReleaseAEC();
			// If creation fails or the effect stays disabled, one more enable attempt is made on
			// any instance that exists. With no instance, the result is false. StartNS and
			// StartAGC follow the same pattern.
			if (InitACE(sessionid))//创建
			{
				return true;
			}
			else //没创建去残实例
			{
				return setAECEnabled(true);
			}
		}
		return false;
	}
	
	public boolean StartNS()
	{
		if(isDeviceSupportNS())
		{
			ReleaseNS();
			if (InitNS(sessionid))//创建
			{
				return true;
			}
			else //没创建去残实例
			{
				return setNSEnabled(true);
			}
		}
		return false;
	}
	
	public boolean StartAGC()
	{
		if(isDeviceSupportAGC())
		{
			ReleaseAGC();
			if (InitAGC(sessionid))//创建
			{
				return true;
			}
			else //没创建去残实例
			{
				return setAGCEnabled(true);
			}
		}
		return false;
	}
	
	

	public Boolean StopRecord() {
		// This only signals the thread, which stops after its current read and releases the
		// recorder itself.
		_RecordWorking = false;
		mAudioRecordThread = null;
		return true;
	}

	public Boolean StartPlay() {
		try {
			if (mAudioPlayThread == null) {
				_playWorking = true;
				_pauseplay = false;
				mAudioPlayThread = new Thread(new AudioPlayThread(), "PlayVoice Thread");
				mAudioPlayThread.start();
			}
			// The decode thread exists only for Socket connections, where packets must be decoded
			// before playback.
			if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType) {
				if (mAudioDecordThread == null) {
					mAudioDecordThread = new Thread(new AudioDecordThread(), "decordVoice Thread");
					mAudioDecordThread.start();
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public Boolean StopPlay() {
		_playWorking = false;
		mAudioPlayThread = null;
		mAudioDecordThread = null;
		return true;
	}

	public class AudioPlayThread implements Runnable {

		@Override
		public void run() {
			// When a recorder is running, the track joins the recorder's audio session; otherwise
			// the track gets a session of its own.
			if (chkNewDev() && _audioRecord != null)
				_audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, RECORDING_RATE, PLAY__CHANNEL,
						RECORDING_FORMAT, TRACK_BUFF_SIZE, AudioTrack.MODE_STREAM, _audioRecord.getAudioSessionId());
			else
				_audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, RECORDING_RATE, PLAY__CHANNEL,
						RECORDING_FORMAT, TRACK_BUFF_SIZE, AudioTrack.MODE_STREAM);

			_audioTrack.play();

			byte[] buffer = new byte[PlayDataLength];
			while (_playWorking) {
				if (!_pauseplay) {
					if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType) {
						// Pulls up to PlayDataLength bytes of decoded PCM. A result of zero or
						// less means nothing is ready, and the loop tries again.
						int nums = BrileTixAAC.Instance().GetDecoderPcmData(buffer, PlayDataLength);

						if (nums > 0)
							_audioTrack.write(buffer, 0, nums);
					} else {
						_Playdata = _PlayDataCache.ReadData();
						if (_Playdata == null) {
							// When the cache is empty the thread waits at most 1 ms, and WriteData
							// wakes it sooner when it queues into an empty cache.
							synchronized (_PlayDataCache.ReadEvent) {
								try {
									_PlayDataCache.ReadEvent.wait(1);
								} catch (Exception e) {
								}
							}
						} else
							_audioTrack.write(_Playdata._buff, 0, _Playdata._useLen);

					}
				}

			}
			_audioTrack.stop();
			_audioTrack.release();
			_audioTrack = null;
		}
	}

	public class AudioDecordThread implements Runnable {

		@Override
		public void run() {
			// Socket mode only: moves queued encoded packets into the codec, which the play thread
			// then drains as PCM.
			while (_playWorking) {
				if (!_pauseplay) {
					_Playdata = _PlayDataCache.ReadData();
					if (_Playdata == null) {
						synchronized (_PlayDataCache.ReadEvent) {
							try {
								_PlayDataCache.ReadEvent.wait(1);
							} catch (Exception e) {

							}
						}
					} else
						BrileTixAAC.Instance().Decoder(_Playdata._buff, _Playdata._useLen);
				}
			}
		}
	}

	public void PlayVoice(byte[] _buff) {
		// Packets that arrive while playback is stopped or paused are dropped, not queued. The
		// cache holds at most 30 packets and drops the oldest beyond that.
		if (mAudioPlayThread != null && _playWorking && !_pauseplay) {
			_PlayDataCache.WriteData(_buff, _buff.length);
		}
	}

	public void ReleaseVoice() {
		// The threads see the cleared flags and release their own recorder and track. Clearing
		// m_Instance makes the next Instance() build a fresh MedAudio, which reads AudioInfo again
		// for the connection type current at that time.
		if (m_Instance != null) {
			_playWorking = false;
			_RecordWorking = false;
			mAudioPlayThread = null;
			mAudioRecordThread = null;
			m_Instance = null;

			if (AVInfo.ConnectType.Socket == AVInfo.CurrentConType) {
				BrileTixAAC.Instance().Relase();
			}
			ReleaseAEC();
			ReleaseNS();
			ReleaseAGC();
		}
	}

	public void PauseRecord() {
		_pauseRecord = true;
	}

	public void ResumeRecord() {
		_pauseRecord = false;
	}

	public void PausePlay() {
		_pauseplay = true;
	}

	public void ResumePlay() {
		_pauseplay = false;
	}
	
	
	
	//===========================================AEC===========================================
	public boolean chkNewDev() {
		// API 16 is the level that adds AcousticEchoCanceler, NoiseSuppressor and
		// AutomaticGainControl. The result decides the recorder source and whether the track
		// shares the recorder's session.
		if (Build.VERSION.SDK_INT >= 16) {
			return true;
		}
		return false;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean isDeviceSupport() {
		return AcousticEchoCanceler.isAvailable();
	}
	
	public Boolean InitACE( int sessionId)
	{
		// An existing canceler is left in place and false is returned. StartAEC releases it
		// beforehand, so its call always reaches create.
		if(canceler!=null) return false;
		
		canceler= AcousticEchoCanceler.create(sessionId);
		if (canceler != null)
		{
			canceler.setEnabled(true);
			return canceler.getEnabled();
		}
		else
			return false;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean setAECEnabled(boolean enabled) {
		if (canceler == null) {
			return false;
		}
		canceler.setEnabled(enabled);
		return canceler.getEnabled();
	}
	
	
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean ReleaseAEC() {
		if (canceler == null) {
			return false;
		} 
		canceler.setEnabled(false);
		canceler.release();
		canceler=null;
		return true;
	} 
	
	//NS
	
	public boolean isDeviceSupportNS() {
		return NoiseSuppressor.isAvailable();
	}
	
	public Boolean InitNS( int sessionId)
	{
		if(Noise!=null) return false;
		
		Noise= NoiseSuppressor.create(sessionId);
		if (Noise != null)
		{
			Noise.setEnabled(true);
			return Noise.getEnabled();
		}
		else
			return false;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean setNSEnabled(boolean enabled) {
		if (Noise == null) {
			return false;
		}
		Noise.setEnabled(enabled);
		return Noise.getEnabled();
	}
	
	
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean ReleaseNS() {
		if (Noise == null) {
			return false;
		} 
		Noise.setEnabled(false);
		Noise.release();
		Noise=null;
		return true;
	} 
	
	//====AGC===========================================================
	public boolean isDeviceSupportAGC() {
		return AutomaticGainControl.isAvailable();
	}
	
	public Boolean InitAGC( int sessionId)
	{
		if(AGC!=null) return false;
		
		AGC= AutomaticGainControl.create(sessionId);
		if (AGC != null)
		{
			AGC.setEnabled(true);
			return AGC.getEnabled();
		}
		else
			return false;
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean setAGCEnabled(boolean enabled) {
		if (AGC == null) {
			return false;
		}
		AGC.setEnabled(enabled);
		return AGC.getEnabled();
	}
	
	
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean ReleaseAGC() {
		if (AGC == null) {
			return false;
		} 
		AGC.setEnabled(false);
		AGC.release();
		AGC=null;
		return true;
	} 
	
	
}
