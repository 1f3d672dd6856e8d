/*
 * Ring of 30 reusable byte slots guarded by a lock on the slot array. WriteData copies a packet
 * into the next slot and drops the oldest unread packet once 30 are waiting. ReadData returns the
 * oldest unread slot or null; later writes reuse that slot. ReadEvent is notified when the queue
 * goes from empty to one packet.
 */
package com.briletix.voice;

public class VoiceDataCache {
	static final int MAX = 30;

	public class DATA {
		public byte[] _buff = null;
		public int _maxLen = 0;
		public int _useLen = 0;
	}

	DATA[] _Datas = new DATA[MAX];
	int _nReadIndex = -1;
	int _nWriteIndex = -1;
	int _nDistance = 0;
	public Integer ReadEvent;
	private static int Index=0;

	public VoiceDataCache() {
		for (int i = 0; i < MAX; ++i) {
			_Datas[i] = new DATA();
		}
		ReadEvent = ++Index;
	}

	public DATA ReadData() { 
		synchronized (_Datas) {
			if (_nDistance > 0) {
				_nReadIndex = GetNext(_nReadIndex);
				_nDistance--;

				return _Datas[_nReadIndex];
			}
		}
		return null;
	}

	public void WriteData(byte[] buff, int nLen) {
		synchronized (_Datas) {
			_nWriteIndex = GetNext(_nWriteIndex);
			_nDistance++;
			// After 30 unread writes, the 31st wraps the write index to slot 0 and moves the read
			// index from -1 to 0. The next read then returns slot 1, the oldest packet left.
			if (_nDistance > MAX) {
				_nReadIndex = GetNext(_nReadIndex);
				_nDistance--;
			}
			// A slot's buffer is replaced only when it is too small, so it may be longer than
			// _useLen.
			if (_Datas[_nWriteIndex]._maxLen < nLen) {
				_Datas[_nWriteIndex]._buff = new byte[nLen];
				_Datas[_nWriteIndex]._maxLen = nLen;
			}
			System.arraycopy(buff, 0, _Datas[_nWriteIndex]._buff, 0, nLen);
			_Datas[_nWriteIndex]._useLen = nLen;
		}
		if (_nDistance == 1) {
			synchronized (ReadEvent) {
				ReadEvent.notify();
			}
		}
	}

	protected int GetNext(int value) {
		if (value == MAX - 1)
			return 0;
		else
			return value + 1;
	}
}
