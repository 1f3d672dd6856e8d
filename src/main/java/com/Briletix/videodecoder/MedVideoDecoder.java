/*
 * Thin Java wrapper over a native video decoder. initDecoder creates a decoder for an output
 * format, decodeData feeds it byte ranges, and results come back through a registered
 * VideoDecoderDataCallBackInterface.
 */
package com.briletix.videodecoder;

public class MedVideoDecoder {
	static Object INITIALLOCK = new Object();

	static {
		// Load failures are only printed, so a missing library shows up later as
		// UnsatisfiedLinkError on the first native call.
		try {
			System.loadLibrary("MDK_Decoder_arm");
			System.loadLibrary("BriletixDecoder");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private native long VDCreatInstance(int nDstFormat);

	private native long VDAddData(final byte[] pData, final int nStart, final int nSize);

	private native long VDCloseInstance(int nRelase);

	private native long VDSetVDDataCallback(VideoDecoderDataCallBackInterface Callback, int nInstance);

	private native long VDResetVDDataCallback(VideoDecoderDataCallBackInterface Callback, int nInstance);

	public long initDecoder(int nDstFormat) {
		// Only instance creation is serialised across threads; the other calls take no lock, and
		// their native return values are dropped.
		synchronized (INITIALLOCK) {
			return VDCreatInstance(nDstFormat);
		}
	}

	public void decodeData(final byte[] pData, final int nStart, final int nSize) {
		VDAddData(pData, nStart, nSize);
	}

	public void releaseDecoder(int nRelase) {
		VDCloseInstance(nRelase);
	}

	public void setDataCallback(VideoDecoderDataCallBackInterface Callback, int nInstance) {
		VDSetVDDataCallback(Callback, nInstance);
	}

	public void ClearDataCallback(VideoDecoderDataCallBackInterface Callback, int nInstance) {
		VDResetVDDataCallback(Callback, nInstance);
	}
}
