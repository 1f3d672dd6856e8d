/*
 * Receives each encoded AAC frame, its length and its codec buffer flags.
 */
package briletix.AudioLayer;

/**
 * 录音编码回调：每编码出一帧 AAC 数据回调一次。
 */
public interface AuidoRecordDataCallBackInterface {
	public void RecordDataCB(byte[] data, int nLen, long nFlag);
}
