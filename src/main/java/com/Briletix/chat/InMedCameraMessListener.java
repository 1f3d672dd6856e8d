package com.briletix.chat;

/**
 * Receives the result of a short video recording.
 */
public interface InMedCameraMessListener
{
	/**
	 * 获取录制视频的消息
	 * @param MessType 消息类型
	 * @param MessData 消息正文
	 */
	public void OnReceiveCameraMessEvent(String MessType,String MessData);
}
