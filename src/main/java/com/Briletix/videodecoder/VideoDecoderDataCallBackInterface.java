/*
 * Implemented by whoever receives decoded video: format details through VideoFormatCB, frame bytes
 * through VideoDataCB.
 */
package com.briletix.videodecoder;

public interface VideoDecoderDataCallBackInterface {
	public void VideoFormatCB(final int nWidth, final int nHeight, long nDelay, final int nFormat);

	public void VideoDataCB(byte[] pData, int nStart, long nSIZE, int nFormat);
}
