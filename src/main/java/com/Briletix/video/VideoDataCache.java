/*
 * A fixed ring of 150 reusable slots that buffers video packets between a writer and the parser
 * thread. WriteData copies a packet into the next slot, growing that slot's array only when the
 * packet is larger; when the ring is full the oldest unread slot is dropped. ReadData returns the
 * slot itself, not a copy, so a reader must be done with it before the writer wraps round to it.
 * ReadEvent is notified after a write leaves exactly one entry.
 */
package com.briletix.video;

public class VideoDataCache {
    public class DATA{
     	public byte[] _buff = null;
 		public int _maxLen = 0;
 		public int _useLen = 0;
 		public String _videoID;
    } 
    static final int MAX = 150;
    private static int m_Index = 0;
    DATA[] _Datas = new DATA[MAX];
    /**
     * Both indices start at -1 so that the first GetNext gives slot 0; _nDistance counts unread
     * slots, from 0 to MAX.
     */
    int _nReadIndex = -1;
    int _nWriteIndex = -1;
    int _nDistance = 0;

    public Integer ReadEvent;

    public VideoDataCache() {
		for (int i = 0; i < MAX; i++)
		{
		    _Datas[i] = new DATA();
		}
		// ReadEvent is the monitor the parser thread waits on and WriteData notifies.
		ReadEvent = ++m_Index;
	}
    
    //读取数据
	public DATA ReadData() {
		synchronized (_Datas) {
            if (_nDistance > 0)
            {
            	int index = GetNext(_nReadIndex);
                _nReadIndex = index ;
                _nDistance-- ;
                return _Datas[index];
            }
            return null;
		}
	}
	
    //写入数据 
    public void WriteData(byte[] buff, int size, String videoID)
    {
    	synchronized (_Datas) {
            _nWriteIndex = GetNext(_nWriteIndex);
            _nDistance ++;
            // Example: with 150 unread entries, the 151st write moves the read index forward by
            // one, discarding the oldest, and the count stays at 150.
            if (_nDistance>MAX)
            {
                _nReadIndex = GetNext(_nReadIndex);
                _nDistance--;
            }
            //如果记录数太大了，重新分配
            if (_Datas[_nWriteIndex]._maxLen<size)
            {
            	_Datas[_nWriteIndex]._buff = new byte[size];
            	_Datas[_nWriteIndex]._maxLen = size;
            }
            // Only size bytes are copied and recorded in _useLen; the rest of a larger reused
            // array still holds older bytes.
            System.arraycopy(buff, 0, _Datas[_nWriteIndex]._buff, 0, size);
            
            _Datas[_nWriteIndex]._useLen=size;
            _Datas[_nWriteIndex]._videoID=videoID;
		}
        if (_nDistance==1)
        {
            synchronized (ReadEvent) {
                ReadEvent.notify();
			}
        }
    }

    protected int GetNext(int Index)
    {
		if (Index == MAX - 1)
		{
		    return 0;
		}
		else
		{
		    return Index + 1;
		}
    }

    /**
     * Steps one slot back, wrapping from 0 to MAX - 1, which is 149.
     */
    protected int ReadRest(int Index)
    {
		if (Index == 0)
		{
		    return MAX - 1;
		}
		else
		{
		    return Index - 1;
		}
    }
}
