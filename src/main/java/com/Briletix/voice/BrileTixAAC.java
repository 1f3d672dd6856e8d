/*
 * Bridges PCM audio and the MedAudioLayer codec singleton. Init stores the rate and channel count
 * and creates the layer instance; StartRecord and StartPlay open devices with those values, so
 * Init must come first or the defaults of 16000 Hz and two channels apply. Encode pushes captured
 * PCM in, and each encoded packet returns through RecordDataCB and is sent by BrileTixAVHelper.
 * Decoder pushes received packets in, and GetDecoderPcmData pulls decoded PCM out.
 */
package com.briletix.voice;

import com.zz.medcarevideo.BrileTixAVHelper;

import java.io.FileOutputStream;

import briletix.AudioLayer.AuidoRecordDataCallBackInterface;
import briletix.AudioLayer.MedAudioLayer;

public class BrileTixAAC implements AuidoRecordDataCallBackInterface {
	private static BrileTixAAC m_Instance = null;
	private int msampleRate = 16000;
	private short mChannels = 2;
	FileOutputStream fos = null;

	public static BrileTixAAC Instance() {
		if (m_Instance == null)
			m_Instance = new BrileTixAAC();
		return m_Instance;
	}

	public long Init(int samplerate, short channels) {

		mChannels = channels;
		msampleRate = samplerate;

		return MedAudioLayer.Instance().CreatInstance();
	}

	// 采集并编码
	public void StartRecord(int device) {
		MedAudioLayer.Instance().ROpenInputDevice(msampleRate, mChannels, device);
		// The callback is registered before recording starts, so no encoded packet is produced
		// without a receiver.
		MedAudioLayer.Instance().RSetInputDataCallback(this);
		MedAudioLayer.Instance().RStartRecord();
	}

	public void Encode(byte[] data, int nLen)
	{
		MedAudioLayer.Instance().RAddInputData(data, nLen);
	}

	// 播放解码
	public void StartPlay() {
		MedAudioLayer.Instance().POpenOutputDevice(msampleRate, mChannels, 0);
		MedAudioLayer.Instance().PAddOutputStream(msampleRate, mChannels);
		MedAudioLayer.Instance().PStartPlay();
	}

	public void Decoder(byte[] data, int nLen)
	{
		MedAudioLayer.Instance().PAddOutputData(data, nLen);
	}

	public int GetDecoderPcmData(byte[] data, int nLen)
	{
		return (int) MedAudioLayer.Instance().PGetOutputData(data, nLen);
	}

	@Override
	public void RecordDataCB(byte[] data, int nLen, long nFlag)// 编码回调，发送编码数据
	{
		BrileTixAVHelper.Instance().SendVoiceData(data);
	}

	public int GetPlayDataLength() {
		return MedAudioLayer.Instance().PGetOutputDataLength();
	}

	/**
	 * m_Instance is not cleared here, so Instance() keeps returning this same object after the
	 * layer is closed.
	 */
	public void Relase() {
		if (m_Instance != null)
			MedAudioLayer.Instance().CloseInstance();
	}
}
