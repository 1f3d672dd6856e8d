/*
 * Singleton that runs audio and video sessions over a connected peer. StartVideoRD stores the base
 * AV channel and starts two background threads: one polls every receive channel that MShowVideo
 * registered and writes frames into MedVideoHelper's cache, and the other reads IO-control replies
 * on the base channel. MShowVideo and MHideVideo add and remove entries in the shared
 * ReceiveVideos list under its monitor, and the video thread copies that list on each pass.
 * GetAllVideo sends a request and blocks on lock until the control thread stores the reply in
 * AllVideo and notifies. Voice runs alongside over an RDT channel, and the Stop methods clear the
 * flags and thread fields that each loop checks.
 */
package com.briletix.base;

import com.briletix.tool.BrileTixTool;
import com.briletix.video.MedVideoHelper;
import com.briletix.voice.MedAudioHandle;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.RDTAPIs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class P2PAV 
{		
	/**
	 * Built lazily by Instance and set back to null by DisConnect, so the next Instance call
	 * builds a fresh object.
	 */
	private static P2PAV m_Instance = null;	
	
	/**
	 * Loop flags: each receive thread runs only while its flag is true and its thread field still
	 * points at that thread.
	 */
	private boolean IsReceiveVideo = false;
	private boolean IsReceiveVoice = false;
	private boolean IsRecvIoctl = false;
		
	//视频列表
	private List<P2PReceiveVDModel> ReceiveVideos = new ArrayList<P2PReceiveVDModel>();
		
	/**
	 * Set from avServStart3 in CreateUploadChannel; SendVideoData sends on it and
	 * DestroyUploadChannel resets it to VIDEO_INVALID.
	 */
	private int VideouploadChannel = 0; //发送视频数据通道id
	/**
	 * RDT channel from CreateVoiceUploadChannel, used both for reading in RecVoiceDataThread and
	 * for writing in SendVoiceData.
	 */
	private int VoiceUploadChannel = 0; //发送语音数据通道id
	
	//provide video data thread
	private Thread mRecVideoDataThread = null;
	
	/**
	 * Base AV channel given to StartVideoRD; every IO-control send and the control-reply reads use
	 * it.
	 */
	private int mVideobaseChannel = -1;
	
	//control for the IOCTRL protocol
	private Thread mRecvIoctrlThread = null;
	
	/**
	 * Last GETALLVIDEO_RESP payload decoded as UTF-8; it is kept between calls and is not cleared
	 * before a new request.
	 */
	private String AllVideo = "";
	
	/**
	 * Same values as the Sign cases in SendVideoData: 1 gives flags 1 and 2 gives flags 0.
	 */
	private final int I = 1;
	private final int P = 2;
	
	//语音数据通道
	private P2PRDTChannel VoicerdtChannel = new P2PRDTChannel();
	
	//provide voice data thread
	private Thread mRecVoiceDataThread = null;
	
	//等待获取所有视频的回应
	private Object lock = new Object();
	
	/**
	 * Returns the shared instance, creating it on the first call or after DisConnect has cleared
	 * it.
	 */
	public static P2PAV Instance()
	{
		if( m_Instance == null )
			m_Instance = new P2PAV();
		
		return m_Instance;
	}
	

	/*--------------------------------------call back--------------------------------------*/
	public class RecVideoDataThread implements Runnable
	{
		//视频缓存区
		int VIDEO_BUF_SIZE = 300 * 1024;
		//帧信息缓存区
		int FRAME_INFO_SIZE = 16;
		
		/**
		 * Each pass copies the list, then calls avRecvFrameData2 on each model's receive ID into
		 * the reused 300 KB buffer; a non-negative result is the frame length and goes to the
		 * video cache tagged with that model's video ID.
		 */
		public void run()
		{					
			byte[] frameInfo = new byte[FRAME_INFO_SIZE];
			byte[] video = new byte[VIDEO_BUF_SIZE];
			int[] outBufSize = new int[1];
			int[] outFrameSize = new int[1];	
			int[] outFrameInfoSize = new int[1];
			
			int[] pFrmNo = new int[1];
			
			int ret = 0;
			// Checking the thread field as well as the flag lets StopVideoRD, or a later
			// StartVideoRD that creates a new thread, end this thread even if the flag is true
			// again.
			while( IsReceiveVideo && Thread.currentThread() == mRecVideoDataThread )
			{
				//遍历利列表（在锁内取副本，MShowVideo/MHideVideo 的增删才对本线程可见）
				List<P2PReceiveVDModel> models;
				synchronized (ReceiveVideos) {
					models = new ArrayList<P2PReceiveVDModel>(ReceiveVideos);
				}
				for (P2PReceiveVDModel model : models) 
				{
					ret = AVAPIs.avRecvFrameData2(model.getReceiveID(),	video,
							VIDEO_BUF_SIZE, outBufSize, outFrameSize, frameInfo, FRAME_INFO_SIZE,
							outFrameInfoSize, pFrmNo);
					
					if( ret < 0 )
					{
						// For not-ready, incomplete or lost frames it sleeps 30 ms and moves on to
						// the next model; any other error, or an interrupt during the sleep,
						// breaks out of the for loop, and the while loop starts again with a fresh
						// copy of the list.
						if( ret == AVAPIs.AV_ER_DATA_NOREADY || ret==AVAPIs.AV_ER_INCOMPLETE_FRAME || ret==AVAPIs.AV_ER_LOSED_THIS_FRAME )
						{							
							try 
							{
								Thread.sleep(30);
								continue;
							} catch (InterruptedException e)
							{
								System.out.println(e.getMessage());
							}
						}
						
						break;
					}
					
					// Here ret is the frame size, so only the first ret bytes of the reused buffer
					// are passed on.
					MedVideoHelper.Instance()._VideoDataCache.WriteData(video, ret, model.getVideoID());
				}
			}
		}
	}
	
	//provide voice data thread
	public class RecVoiceDataThread implements Runnable
	{			
		/**
		 * Holds AUDIO_BUFF_MAXLEN (320) bytes and is reused for every read, which is why each
		 * chunk is copied with ByteSubCopy before playback.
		 */
		byte[] buff = new byte[P2PInfo.AUDIO_BUFF_MAXLEN];
		int readLen = 0;
		public void run()
		{			
			while( IsReceiveVoice && Thread.currentThread() == mRecVoiceDataThread )
			{
				// Waits up to 30 ms. A timeout keeps the loop going, while any other result of
				// zero or less clears IsReceiveVoice and ends the thread.
				readLen = RDTAPIs.RDT_Read( VoiceUploadChannel, buff, P2PInfo.AUDIO_BUFF_MAXLEN, 30 );
				
				if( readLen > 0 )
				{
					MedAudioHandle.PlayVoice(BrileTixTool.ByteSubCopy(buff, 0, readLen));
				}
				else
				{
					if( readLen != RDTAPIs.RDT_ER_TIMEOUT )
					{
						IsReceiveVoice = false;
					}
				}
					
			}
		}
	}	
	
	//接收命令的线程
	public class RecvIoctrlThread implements Runnable
	{		
		public void run()
		{			
			int ret;
			// The library returns the received message type through this one-element array.
			int[] IOCtrlType = new int[1];
			// Holds at most 255 bytes of reply payload per read.
			byte[] responseData = new byte[255];
			
			int waitMillis = 30;

			while( IsRecvIoctl && Thread.currentThread() == mRecvIoctrlThread )
			{
				// On success ret is used below as the payload length for building the string.
				ret = AVAPIs.avRecvIOCtrl( mVideobaseChannel, IOCtrlType, responseData, responseData.length, waitMillis);
								
				if( ret >= AVAPIs.AV_ER_NoERROR )
				{
					// Only GETALLVIDEO_RESP is handled; replies of other types are read and
					// dropped.
					switch( IOCtrlType[0] )
					{
					        case P2PCommand.IOTYPE_MDC_GETALLVIDEO_RESP:
					        	try 
					        	{
                                                            AllVideo = new String(responseData, 0, ret, "utf-8");
					        	} catch (UnsupportedEncodingException e) 
					        	{
                                                            e.printStackTrace();
					        	}
					        	
			                        // Wakes one thread blocked in GetAllVideo after AllVideo has
			                        // been written.
			                        synchronized (lock) {
			                                    lock.notify();
			                        }
					        
                                                             break;
					}
				}
			}
			
			//线程结束
			synchronized (Thread.currentThread()) 
			{
				// On exit, notifies any thread that is waiting on this Thread object's monitor.
				Thread.currentThread().notify();
			}
		}
	}	
	
	/**
	 * Can be called again with another channel: the list is cleared, but threads are created only
	 * when their fields are null, so running threads keep going and read the new mVideobaseChannel
	 * on their next pass.
	 */
	public void StartVideoRD( int videobaseChannel )
	{
		mVideobaseChannel = videobaseChannel;
		
		//视频表
		ReceiveVideos.clear();
		
		if( mRecVideoDataThread == null )
		{
			IsReceiveVideo = true;
			mRecVideoDataThread = new Thread( new RecVideoDataThread(), "ReceiveVideoData Thread" );
			mRecVideoDataThread.start();
		}
		
		if( mRecvIoctrlThread == null )
		{
			IsRecvIoctl = true;
			mRecvIoctrlThread = new Thread( new RecvIoctrlThread(), "ReceiveIoctlData Thread" );			
			mRecvIoctrlThread.start();
		}
	}	
	
	// Lets the video and command receive threads exit
	public void StopVideoRD()
	{
		// Clearing both the flags and the fields lets each loop exit on its next check; the
		// threads are not joined, so one may still be inside a library call when this method
		// returns.
		IsReceiveVideo = false;
		IsRecvIoctl = false;
		mRecVideoDataThread = null;
		mRecvIoctrlThread = null;
	}

	/**
	 * Order: get a free channel on the session, ask the server to start this video over the base
	 * channel, then start an AV client on the free channel. Only after all three succeed is the
	 * model added, so the video thread starts polling it; any failure returns silently and records
	 * nothing.
	 */
	public void MShowVideo(String videoID)
	{
        //确定 视频ID
    	byte[] videoIDBytes = videoID.getBytes();
    	int _tmpchannelID = P2PIOTC_Client.GetFreechannel(P2PIOTC_Client.GetSessionID());
    	if (_tmpchannelID < 0) 
    	{
			return;
		}
    	
		//让服务端视频开始
		int reCode = AVAPIs.avSendIOCtrl(mVideobaseChannel, P2PCommand.IOTYPE_MDC_STARTWATCH, videoIDBytes,videoIDBytes.length);
		if (reCode < 0) {
			return;
		}
		
        //开启客户端接收
        int[] outServType = new int[1];
        // Empty user and password, with a 2000 ms timeout.
        int receiveID = AVAPIs.avClientStart(P2PIOTC_Client.GetSessionID(),"","", 2000, outServType,_tmpchannelID);
        if (receiveID < 0) {
            return;
        }
        
        synchronized (ReceiveVideos) {
            P2PReceiveVDModel model = new P2PReceiveVDModel();
    		model.setReceiveID(receiveID);
            model.setVideoID(videoID);
            
    		ReceiveVideos.add(model);
		}
	}
	
    /**
     * Reverses MShowVideo: it removes the entry first so the video thread stops polling it, stops
     * the client, waits 100 ms, then tells the server to stop. If the ID is not in the list,
     * nothing is sent.
     */
    public void MHideVideo(String VedioID)
    {
        //确定 视频ID
    	byte[] videoIDBytes = VedioID.getBytes();
    	
		int receiveID = -1;
		//从列表删除
		synchronized (ReceiveVideos) {
			for (P2PReceiveVDModel item : ReceiveVideos) {
				if(VedioID.equals(item.getVideoID())){
					receiveID = item.getReceiveID();
					// Removing inside the for-each works only because the break follows at once.
					ReceiveVideos.remove(item);
					break;
				}            	
			}
		}
		
		if (receiveID != -1) {
			//关闭接收
			AVAPIs.avClientStop(receiveID);
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			//让服务端视频停止
			AVAPIs.avSendIOCtrl(mVideobaseChannel, P2PCommand.IOTYPE_MDC_STOPWATCH, videoIDBytes,videoIDBytes.length);
		}   
    }	
	
	/**
	 * Returns false if the RDT connect fails or a voice thread already exists;
	 * CreateVoiceUploadChannel runs first either way, so a call while the thread runs still
	 * reconnects and replaces VoiceUploadChannel.
	 */
	public boolean StartVoiceRD()
	{		
    	if( CreateVoiceUploadChannel() && mRecVoiceDataThread == null )
    	{
			IsReceiveVoice = true;
			mRecVoiceDataThread = new Thread( new RecVoiceDataThread(), "ReceiveVoice Thread" );
			mRecVoiceDataThread.start();
			
			return true;
    	}
    	else
    		return false;
	}
	
	// Lets the voice receive thread exit
	public void StopVoiceRD()
	{
		IsReceiveVoice = false;
		mRecVoiceDataThread = null;
	}
	
	/**
	 * Sends UPLOADVIDEO_REQ with a one-byte payload on the base channel. If that send succeeds, it
	 * gets a free channel, starts an AV server on it with the given ID and password, and sends the
	 * display name over the new channel. The result is true only when avServStart3 returned a
	 * non-negative channel.
	 */
	public boolean CreateUploadChannel(String videoID, String pwd, String VideoName)
	{
		boolean bResult = false;
		
		// Despite the name, this holds the base AV channel, not the session ID.
		int masterSessionID = mVideobaseChannel;
		
		byte[] data = new byte[1];
		
		//1. 向服务器发送 IOTYPE_MDC_UPLOADVIDEO_REQ
		int reCode = AVAPIs.avSendIOCtrl(masterSessionID, P2PCommand.IOTYPE_MDC_UPLOADVIDEO_REQ, data,1);
		
		if (reCode > -1) {
	        //获取空闲通道ID
	        int iChannelID = P2PIOTC_Client.GetFreechannel(P2PIOTC_Client.GetSessionID());
	        
			int[] outServType = new int[3];

			//3. 开启服务端上传通道
			VideouploadChannel = AVAPIs.avServStart3(P2PIOTC_Client.GetSessionID(),videoID,pwd,5000,16,iChannelID,outServType);
			
			//4. 设置被上传通道的视频名称
        	byte[] videoNameBytes = VideoName.getBytes();
			AVAPIs.avSendIOCtrl(VideouploadChannel, P2PCommand.IOTYPE_MDC_SETNAME_REQ, videoNameBytes, videoNameBytes.length);
			
			if (VideouploadChannel > -1)
				bResult = true;
		}
			
		return bResult;
	}
	
    public boolean CreateVoiceUploadChannel()
    {		
	    // The handshake is done by P2PRDTChannel.Connect, which returns -1 on failure.
	    VoiceUploadChannel = VoicerdtChannel.Connect( P2PIOTC_Client.GetSessionID(), P2PIOTC_Client.GetMessageChannel() );
		
		return VoiceUploadChannel > -1;
    }
    
    /**
     * Sends STOPUPLOAD_REQ carrying the channel ID as 4 bytes, stops the server, then marks the
     * channel invalid, so a second call returns at once.
     */
    public void DestroyUploadChannel()
    {
    	if( VideouploadChannel == P2PInfo.VIDEO_INVALID )
    		return;
    	
		//1. 向服务器发送 IOTYPE_MDC_STOPUPLOAD_REQ
		byte[] data = new byte[4];
		byte[] id = BrileTixTool.intToByteArray( VideouploadChannel );
		
		// Reverses the bytes from intToByteArray: b0 b1 b2 b3 become b3 b2 b1 b0 in data.
		for( int i = 0; i < 4; i++ )
			data[3 - i] = id[i];
		
		AVAPIs.avSendIOCtrl(VideouploadChannel, P2PCommand.IOTYPE_MDC_STOPUPLOAD_REQ, data,	data.length);
		
		//2.关闭服务端上传通道
		AVAPIs.avServStop(VideouploadChannel);
		
		VideouploadChannel = P2PInfo.VIDEO_INVALID;	    	
    }
    
    public void DestroyVoiceChannel()
    {
    	//通知需关闭通道
		byte[] bytes = new byte[]{'q','r'};		
		RDTAPIs.RDT_Write( P2PIOTC_Client.GetMessageChannel(), bytes, bytes.length );
		
		RDTAPIs.RDT_Destroy( VoiceUploadChannel );
		
		VoiceUploadChannel = P2PInfo.AUDIO_INVALID;	    	
    }   
    
	/*控制设备停止VIDEO数据发送*/
	public void stopIpcamStream()
	{
		byte[] data = new byte[8];
		AVAPIs.avSendIOCtrl(mVideobaseChannel, P2PCommand.IOTYPE_USER_IPCAM_STOP, data, data.length);
	}    
    
    /**
     * Only writes the two-byte notice on the message channel; nothing is closed locally.
     */
    public void DestroynotifySvrOver()
    {
    	//通知
   		byte[] bytes = new byte[]{'q','a'};		
   		RDTAPIs.RDT_Write( P2PIOTC_Client.GetMessageChannel(), bytes, bytes.length );
    }
    
    /**
     * Sign 1 sets flags to 1 and Sign 2 sets them to 0; any other value leaves flags at 0. The
     * 16-byte header comes from parseContent.
     */
    public void SendVideoData(int Sign, byte[] videodata, int datalen)
    {    	
    	if( VideouploadChannel == -1 ) return;
    	
		FrameInfo videoinfo	= new FrameInfo();
		videoinfo.codec_id = 78;
		
		//声明此帧的含义
		switch(Sign)
		{
		case 1:
			videoinfo.flags = 1;
			break;
		case 2:
			videoinfo.flags = 0;
			break;
		}
   		
		byte[] temp = videoinfo.parseContent(videoinfo.codec_id,videoinfo.flags);
		AVAPIs.avSendFrameData(VideouploadChannel, videodata, datalen, temp, temp.length);
    }
    
    /**
     * Does nothing once DestroyVoiceChannel has set AUDIO_INVALID.
     */
    public void SendVoiceData(byte[] data, int len)
    {
    	if( VoiceUploadChannel == P2PInfo.AUDIO_INVALID )
    		return;
    	
    	RDTAPIs.RDT_Write( VoiceUploadChannel, data, len );
    }   
    
    /**
     * Returns null while the base channel is VIDEO_INVALID (-1). Otherwise it sends the request
     * and waits up to timeout ms on lock for the control thread's notify. If the wait times out,
     * it returns whatever the last reply left in AllVideo, or an empty string if none has come.
     * Per Object.wait, a timeout of 0 waits with no limit.
     */
    public String GetAllVideo(int timeout)
    {
    	if (mVideobaseChannel == P2PInfo.VIDEO_INVALID) {
			return null;
		}
    	
		byte[] data = new byte[1];
		AVAPIs.avSendIOCtrl(mVideobaseChannel, P2PCommand.IOTYPE_MDC_GETALLVIDEO_REQ, data, data.length);
		
    	try {
    		//休眠 
    		synchronized (lock) {
    			lock.wait(timeout);
			}
    	} catch (InterruptedException e) {
    		e.printStackTrace();
    	}
    	
		return AllVideo.trim();
    }    
    
    /**
     * Stops the video threads, destroys the message channel, closes the session, deinitializes
     * IOTC and drops the singleton; the voice thread and the upload channels are not touched here.
     */
    public void DisConnect()
    {
    	StopVideoRD();
    	P2PIOTC_Client.DestroyMsgChannel();
    	P2PIOTC_Client.DisconnectSvr();
    	P2PIOTC_Client.UnInit();
    	m_Instance = null;
    }
    
	/**
	 * 16-byte frame header sent with each frame; only codec_id and flags are written into it.
	 */
	public class FrameInfo 
	{

		public short codec_id;
		public byte flags;
		public byte cam_index;	 // index of camera
		public byte onlineNum;
		public byte[] reserve1 = new byte[3];
		public int reserve2;
		public int timestamp;
		

		/**
		 * Uses the arguments, not the fields: bytes 0-1 hold codec_id from
		 * shortToByteArray_Little, byte 2 holds flags and bytes 3-15 stay zero.
		 */
		public byte[] parseContent(short codec_id, byte flags) {
			byte[] mbuf = new byte[16];
			byte[] temp1 = BrileTixTool.shortToByteArray_Little(codec_id);
			byte[] temp2 = new byte[1];
			temp2[0] = (byte) flags;
			System.arraycopy(temp1, 0, mbuf, 0, 2);
			System.arraycopy(temp2, 0, mbuf, 2, 1);
			return mbuf;
		}

	}
}
