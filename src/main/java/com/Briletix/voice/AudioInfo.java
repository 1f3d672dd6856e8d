/*
 * Audio parameters chosen by AVInfo.CurrentConType at the moment of each call. P2P uses 8000 Hz
 * mono capture and playback with packets of up to 1920 bytes (320*6); any other type uses 16000 Hz
 * stereo with 4096 bytes. Both branches give 16-bit PCM.
 */
package com.briletix.voice;

import android.media.AudioFormat;

import com.briletix.base.AVInfo;

public class AudioInfo {

	public static int RECORDING_RATE() {
		return AVInfo.CurrentConType == AVInfo.ConnectType.P2P ? 8000 : 16000;
	}

	public static int RECORDING_CHANNEL() {
		return AVInfo.CurrentConType == AVInfo.ConnectType.P2P ? AudioFormat.CHANNEL_IN_MONO
				: AudioFormat.CHANNEL_IN_STEREO;
	}

	public static int PLAY__CHANNEL() {
		return AVInfo.CurrentConType == AVInfo.ConnectType.P2P ? AudioFormat.CHANNEL_OUT_MONO
				: AudioFormat.CHANNEL_OUT_STEREO;
	}

	public static int RECORDING_FORMAT() {
		if (AVInfo.CurrentConType == AVInfo.ConnectType.P2P)
			return AudioFormat.ENCODING_PCM_16BIT;
		return AudioFormat.ENCODING_PCM_16BIT;
	}
	
	public static int AUDIOPACKAGE_MAXLEN() {
		return AVInfo.CurrentConType == AVInfo.ConnectType.P2P ? 320*6 : 1024*4;
	}
}
