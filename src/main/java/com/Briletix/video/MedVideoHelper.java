package com.briletix.video;

import java.util.Arrays;

public class MedVideoHelper {
    public VideoDataCache	_VideoDataCache	= new VideoDataCache();				// 视频缓存
    public boolean			_playWorking	= false;						// 当前对象是否工作
    private static MedVideoHelper m_Instance = null;
	private Thread mVideoDataParserThread = null;

    /**
     * Lazy singleton; the first call starts the parser thread.
     */
    public static MedVideoHelper Instance() {
    	if (m_Instance == null) {
    		m_Instance = new MedVideoHelper();
    	}
		return m_Instance;
	}

    public MedVideoHelper() {
    	//开启解析线程
    	mVideoDataParserThread = new Thread(new VideoDataParserThread(), "VideoDataParser Thread");
    	mVideoDataParserThread.start();
	}
    
    public void Stop()
    {
    	_playWorking  = false;
    }
    
    /**
     * Stops the loop and drops the cache and the singleton; the next Instance() builds a new
     * helper with a new thread.
     */
    public void Release()
    {
    	_playWorking  = false;
    	mVideoDataParserThread = null;
    	_VideoDataCache = null;
    	m_Instance = null;
    }

    private VideoDataCache.DATA _Videodata = null;
	public class VideoDataParserThread implements Runnable {
		@Override
		public void run() {
            // The loop runs until Stop or Release clears this flag; Release also drops the cache,
            // which ends it even when Release came before this thread started.
            _playWorking = true ;
            while (_playWorking)
            {
            	if (_VideoDataCache==null) break;
            	_Videodata = _VideoDataCache.ReadData();
            	
            	if (_Videodata == null) {
                    // With no data it waits on the cache's event. The 1 ms limit means a missed
                    // notify costs at most one millisecond.
                    synchronized (_VideoDataCache.ReadEvent) {
                    	try{
                            _VideoDataCache.ReadEvent.wait(1);
                    	}catch(Exception e){}
                    	continue;
					}
				}
            	
            	// 缓存槽位的 _buff 会被复用，只传递实际写入的 _useLen 字节
                MedVideo.VideoData(_Videodata._videoID, Arrays.copyOf(_Videodata._buff, _Videodata._useLen));
            }
		}
	}
}
