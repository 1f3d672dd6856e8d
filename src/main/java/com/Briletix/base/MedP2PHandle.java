/*
 * Wraps a P2P session behind one shared instance. Connect stores the UID, name and password, then
 * runs library setup, server connection by UID, a message channel and a video base channel, and
 * starts video receiving only when all of them succeed. Other methods mostly forward to the P2PAV
 * singleton or to P2PVideoConnector. DisConnect drops the shared instance, so the next Instance
 * call builds one with empty credentials.
 */
package com.briletix.base;

import com.tutk.IOTC.AVAPIs;

//P2P对象管理类
public class MedP2PHandle {
	private String mUID = "";
	private String mName = "";
	private String mpassword = "";
	/**
	 * Holds the video base channel id; -1 means none. Connect sets it and DestroyVideoBaseChannel
	 * resets it.
	 */
	private int mVideobaseChannel=-1;
	
	private static MedP2PHandle m_Instance = null;
	
	/**
	 * Creates the instance on first call and returns the same object until DisConnect clears it.
	 */
	public static MedP2PHandle Instance()
	{
		if (m_Instance == null)
		{
			m_Instance = new MedP2PHandle();
		}
		
		return m_Instance;
	}
	
	//连接P2P
	public boolean Connect(String strUID, String strName, String password)
	{	
		mUID = strUID;				//UID
		mName = strName;			//帐号  
		mpassword = password;		//访问密码
		
		Boolean IsInit = P2PIOTC_Client.Init(null);
		System.out.println("IsInitok="+IsInit);
		if( IsInit )
		{
			// Each step runs only after the previous one succeeded; the first failure skips the
			// rest and Connect returns false.
			Boolean IsConnected = P2PIOTC_Client.ConnectSvr(mUID);
			System.out.println("IsConnected="+IsConnected);
			if( IsConnected )
			{
				int chanid = P2PIOTC_Client.CreateMsgChannel();
				System.out.println("CreateMsgChannel="+chanid);
				if( chanid > -1 )
				{
					// Streaming starts only on a valid (non-negative) channel id; otherwise
					// Connect returns false.
					mVideobaseChannel = P2PVideoConnector.CreateVideoBaseChannel(mName, mpassword);
					System.out.println("mVideobaseChannel="+mVideobaseChannel);
					if( mVideobaseChannel > -1 )
					{
						P2PAV.Instance().StartVideoRD(mVideobaseChannel);
						return true;
					}
				}
			}
		}
		return false;
	}

	//在视频通道下获取所有视频列表
	public String GetAllVideo(int millisecondsTimeout)
	{
		return P2PAV.Instance().GetAllVideo(millisecondsTimeout);
	}

	//创建视频上传通道
	public boolean CreateVideoUploadChannel(int millisecondsTimeout, String confirmationID)
	{
		// Sends the name and password from the last Connect, which are empty strings if Connect
		// never ran on this instance.
		return P2PAV.Instance().CreateUploadChannel(mName, mpassword, confirmationID);
	}
	
	//启动语音传送
	public boolean StartVoice()
	{
		return P2PAV.Instance().StartVoiceRD();
	}
	
	//停止语音传送
	public void StopVoice()
	{
		P2PAV.Instance().StopVoiceRD();
	}
	
	public void SetClientName(String name)
	{
		
	}
	
	public void MShowVideo(String location)
	{
		P2PAV.Instance().MShowVideo(location);
	}
	
	public void MHideVideo(String location)
	{
		P2PAV.Instance().MHideVideo(location);
	}
	
	public void SendVideoData(int method,byte[] byteFrame,int len)
	{
		P2PAV.Instance().SendVideoData(method, byteFrame, len);
	}
	
	public void SendVoiceData(byte[] data)
	{
		// Sends the whole array, so its length is the frame length; a null array throws
		// NullPointerException here.
		P2PAV.Instance().SendVoiceData(data, data.length);
	}
	
	public void VoicePauseUpload()
	{
		
	}
	
	public void VoiceResumeUpload()
	{
		
	}
	
	public void VoicePauseDownload()
	{
		
	}
	
	public void VoiceResumeDownload()
	{
		
	}
	
	//断开P2P
	public boolean DisConnect()
	{
		P2PAV.Instance().DisConnect();
		m_Instance = null;
		return true;
	}
	
	public void DestroyVideoChannel()
	{
		P2PAV.Instance().DestroyUploadChannel();
	}
	
	public void DestroyVoiceChannel()
	{
		P2PAV.Instance().DestroyVoiceChannel();
	}
	
	public void DestroyVideoBaseChannel()
	{
		P2PVideoConnector.DestroyVideoBaseChannel();
		mVideobaseChannel = -1;
	}
	
	public void DestroyVideo()
	{
		AVAPIs.avDeInitialize();
	}
	
	public void stopIpcamStream()
	{
		P2PAV.Instance().stopIpcamStream();
	}
	
	public void DestroynotifySvrOver()
	{
		P2PAV.Instance().DestroynotifySvrOver();
	}
	
}
