/*
 * Static front for the MedAudio singleton; every call goes through MedAudio.Instance(). The first
 * call, or any call after ReleaseVoice, therefore builds a new MedAudio, and in Socket mode that
 * build already starts the codec's record and play path. This includes ReleaseVoice itself when no
 * instance exists.
 */
package com.briletix.voice;

public class MedAudioHandle {
	public static Boolean StartRecord() {
		return MedAudio.Instance().StartRecord();
	}
	
	public static Boolean StopRecord() {
		return MedAudio.Instance().StopRecord();
	}

	//播放PCM
	public static Boolean StartPlay() {
		return MedAudio.Instance().StartPlay();
	}

	public static Boolean StopPlay() {
		return MedAudio.Instance().StopPlay();
	}

	public static void PlayVoice(byte[] buf) {
		MedAudio.Instance().PlayVoice(buf);
	}
	
	public static void ReleaseVoice() {
		MedAudio.Instance().ReleaseVoice();
	}
 
	public static void PauseRecord() {
		MedAudio.Instance().PauseRecord();
	}
	
	public static void ResumeRecord() {
		MedAudio.Instance().ResumeRecord();
	}
	 
	public static void PausePlay() {
		MedAudio.Instance().PausePlay();
	}
	
	public static void ResumePlay() {
		MedAudio.Instance().ResumePlay();
	}
}
