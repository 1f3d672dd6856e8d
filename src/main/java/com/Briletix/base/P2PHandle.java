/*
 * Singleton whose methods perform no work: DisConnect and CreateVideoUploadChannel return false,
 * GetAllVideo returns an empty string, and the void methods return at once.
 */
package com.briletix.base;

public class P2PHandle 
{
    private static P2PHandle m_Instance = null;
    
    /**
     * Created on the first call and never cleared.
     */
    public static P2PHandle Instance()
    {
        if( m_Instance == null )
            m_Instance = new P2PHandle();

        return m_Instance;
    }

    public void SetClientName(String devname)
    {
    }
    
    /**
     * Returns a boxed Boolean, always false.
     */
    public Boolean DisConnect()
    {
            return false;
    }
       
    //创建上传视频通道
    public boolean CreateVideoUploadChannel(int mastersessionID,String userName)
    {
            return false;
    }
       
    //发送视频
    public void SendVideoData(byte[] data)
    {
    }
    
    //发送语音
    public void SendVoiceData(byte[] data)
    {
    }
    
    //获取所有在线视频
    public String GetAllVideo(int timeout)
    {
            return "";
    }
    
    //开始显示视频
    public void MShowVideo(int videoID)
    {
    }
    
    /*声音播放控制*/
    public void VoicePauseDownload()
    {
    	
    }
    public void VoicePauseUpload()
    {
    	
    }
    public void VoiceResumeDownload()
    {
    	
    }
    public void VoiceResumeUpload()
    {
    	
    }    
}
