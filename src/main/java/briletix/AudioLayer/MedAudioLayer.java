/*
 * Wraps two MediaCodec instances behind a singleton that is created on first use. The first is an
 * AAC-LC encoder: it is fed PCM, and each output frame goes to a registered callback. The second
 * is a raw (non-ADTS) AAC decoder, whose PCM collects in a byte buffer that the player drains. The
 * record side runs ROpenInputDevice, RSetInputDataCallback, RStartRecord, then RAddInputData for
 * each chunk; the play side runs PAddOutputStream, PStartPlay, then PAddOutputData and
 * PGetOutputData. Each codec is locked on itself while data passes through it, and CloseInstance
 * clears the fields before releasing, so late callers see the change and return.
 */
package briletix.AudioLayer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * 音频层：采集端把 PCM 编码为 AAC（RAddInputData 输入，RecordDataCB 输出），
 * 播放端把收到的 AAC 解码为 PCM（PAddOutputData 输入，PGetOutputData 取出）。编解码都用 MediaCodec。
 */
public class MedAudioLayer {
	private static final String MIME = MediaFormat.MIMETYPE_AUDIO_AAC;
	/**
	 * feed waits at most 10 ms (10000 microseconds) for a free input buffer.
	 */
	private static final int TIMEOUT_US = 10000;

	private static MedAudioLayer m_Instance = null;

	private MediaCodec mEncoder = null;
	private MediaCodec mDecoder = null;
	private AuidoRecordDataCallBackInterface mCallback = null;
	/**
	 * Encoder sample rate and channel count, set by ROpenInputDevice and read by RStartRecord;
	 * these defaults apply if ROpenInputDevice was never called.
	 */
	private int mInRate = 16000;
	private short mInChannels = 2;
	/**
	 * Only PGetOutputDataLength reads these; the decoder itself is configured from
	 * PAddOutputStream's arguments.
	 */
	private int mOutRate = 16000;
	private short mOutChannels = 2;
	//解码后待播放的PCM
	private final ByteArrayOutputStream mPcm = new ByteArrayOutputStream();

	public static MedAudioLayer Instance() {
		if (m_Instance == null)
			m_Instance = new MedAudioLayer();
		return m_Instance;
	}

	/**
	 * Resets to a fresh state by releasing both codecs; always returns 1.
	 */
	public long CreatInstance() {
		CloseInstance();
		return 1;
	}

	public void CloseInstance() {
		// The fields are cleared before release because release waits on each codec's lock: a
		// running RAddInputData or PAddOutputData finishes first, and any later call finds the
		// field no longer matches and returns.
		MediaCodec encoder = mEncoder, decoder = mDecoder;
		mEncoder = null;
		mDecoder = null;
		release(encoder);
		release(decoder);
		mCallback = null;
		synchronized (mPcm) {
			mPcm.reset();
		}
	}

	//=============================采集编码=============================
	public void ROpenInputDevice(int sampleRate, short channels, int device) {
		mInRate = sampleRate;
		mInChannels = channels;
	}

	public void RSetInputDataCallback(AuidoRecordDataCallBackInterface callback) {
		mCallback = callback;
	}

	public void RStartRecord() {
		try {
			MediaFormat format = MediaFormat.createAudioFormat(MIME, mInRate, mInChannels);
			format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
			// The bit rate scales with the channel count; for example, 2 channels give 64000
			// bit/s.
			format.setInteger(MediaFormat.KEY_BIT_RATE, 32000 * mInChannels);
			mEncoder = MediaCodec.createEncoderByType(MIME);
			mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			mEncoder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed setup leaves no encoder, so RAddInputData ignores input until a later start
			// succeeds.
			mEncoder = null;
		}
	}

	//输入PCM，编码出的AAC帧交给回调（编码器配置数据不发送）
	public void RAddInputData(byte[] data, int nLen) {
		MediaCodec encoder = mEncoder;
		if (encoder == null)
			return;
		synchronized (encoder) {
			//编码器已关闭
			if (encoder != mEncoder)
				return;
			feed(encoder, data, nLen);
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			int index;
			// Drains without waiting until the codec has nothing ready; negative indexes such as a
			// format change carry no data and are skipped.
			while ((index = encoder.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
				if (index < 0)
					continue;
				byte[] aac = take(encoder, index, info);
				// Codec-config buffers and empty buffers are not forwarded; the buffer flags go
				// out as nFlag.
				if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && aac.length > 0 && mCallback != null)
					mCallback.RecordDataCB(aac, aac.length, info.flags);
			}
		}
	}

	//=============================解码播放=============================
	public void POpenOutputDevice(int sampleRate, short channels, int device) {
		mOutRate = sampleRate;
		mOutChannels = channels;
	}

	public void PAddOutputStream(int sampleRate, short channels) {
		try {
			MediaFormat format = MediaFormat.createAudioFormat(MIME, sampleRate, channels);
			// The input has no ADTS headers, so the decoder learns profile, rate and channels from
			// the two-byte csd-0 built by AudioSpecificConfig.
			format.setInteger(MediaFormat.KEY_IS_ADTS, 0);
			format.setByteBuffer("csd-0", ByteBuffer.wrap(AudioSpecificConfig(sampleRate, channels)));
			mDecoder = MediaCodec.createDecoderByType(MIME);
			// The decoder is only configured here; PStartPlay must run before PAddOutputData.
			mDecoder.configure(format, null, null, 0);
		} catch (Exception e) {
			e.printStackTrace();
			mDecoder = null;
		}
	}

	public void PStartPlay() {
		if (mDecoder != null)
			mDecoder.start();
	}

	//输入一帧AAC，解码出的PCM放入播放缓存
	public void PAddOutputData(byte[] data, int nLen) {
		MediaCodec decoder = mDecoder;
		if (decoder == null)
			return;
		synchronized (decoder) {
			//解码器已关闭
			if (decoder != mDecoder)
				return;
			feed(decoder, data, nLen);
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			int index;
			while ((index = decoder.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
				if (index < 0)
					continue;
				byte[] pcm = take(decoder, index, info);
				synchronized (mPcm) {
					mPcm.write(pcm, 0, pcm.length);
				}
			}
		}
	}

	//取出最多nLen字节的PCM，返回实际字节数
	public long PGetOutputData(byte[] data, int nLen) {
		synchronized (mPcm) {
			// Takes up to nLen bytes from the front and puts the rest back. For example, with 5000
			// bytes buffered and nLen 4096, it copies 4096 and keeps 904; with nothing buffered it
			// returns 0. data must hold at least the returned count.
			byte[] all = mPcm.toByteArray();
			int n = Math.min(nLen, all.length);
			System.arraycopy(all, 0, data, 0, n);
			mPcm.reset();
			mPcm.write(all, n, all.length - n);
			return n;
		}
	}

	//一帧AAC（每声道1024个采样）解码后的PCM字节数
	public int PGetOutputDataLength() {
		// With 16-bit samples, 2 channels give 1024 * 2 * 2 = 4096 bytes.
		return 1024 * mOutChannels * 2;
	}

	//按输入缓冲区大小分段送入
	private static void feed(MediaCodec codec, byte[] data, int nLen) {
		// Splits data across input buffers; for example, 6000 bytes with buffers of 4096 take two
		// buffers, holding 4096 and 1904. If no buffer frees within the timeout, the remaining
		// bytes are not queued. Timestamps are the current time in microseconds.
		int off = 0;
		while (off < nLen) {
			int index = codec.dequeueInputBuffer(TIMEOUT_US);
			if (index < 0)
				return;
			ByteBuffer in = codec.getInputBuffer(index);
			in.clear();
			int n = Math.min(in.remaining(), nLen - off);
			in.put(data, off, n);
			codec.queueInputBuffer(index, 0, n, System.nanoTime() / 1000, 0);
			off += n;
		}
	}

	private static byte[] take(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
		ByteBuffer out = codec.getOutputBuffer(index);
		byte[] data = new byte[info.size];
		// Copies exactly info.size bytes starting at info.offset, then returns the buffer to the
		// codec without rendering.
		out.position(info.offset);
		out.get(data, 0, info.size);
		codec.releaseOutputBuffer(index, false);
		return data;
	}

	//AAC LC 的 AudioSpecificConfig：对象类型(5位) 采样率序号(4位) 声道数(4位)
	private static byte[] AudioSpecificConfig(int sampleRate, int channels) {
		int[] rates = { 96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350 };
		// Rates not in the table fall back to index 8, which is 16000.
		int freq = 8;
		for (int i = 0; i < rates.length; i++)
			if (rates[i] == sampleRate)
				freq = i;
		// Object type 2 (AAC LC) fills the top 5 bits, then 4 bits of rate index and 4 of
		// channels, with the low 3 bits zero. For 16000 Hz stereo this gives 0x1000 | 0x400 | 0x10
		// = 0x1410, so the bytes are 0x14 and 0x10.
		int asc = (2 << 11) | (freq << 7) | (channels << 3);
		return new byte[] { (byte) (asc >> 8), (byte) asc };
	}

	private static void release(MediaCodec codec) {
		if (codec == null)
			return;
		synchronized (codec) {
			try {
				// stop throws on a codec that never started, such as a decoder whose PStartPlay
				// was never called; release still runs.
				codec.stop();
			} catch (Exception e) {
			}
			codec.release();
		}
	}
}
