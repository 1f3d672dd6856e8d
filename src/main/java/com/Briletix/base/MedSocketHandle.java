/*
 * Drives two TCP links from one shared instance: an AV link (MedSocket) for login, video listing,
 * upload channels and media frames, and a service link (MedServiceSocket) for register and service
 * requests. Request methods send a packet and then wait on one lock for up to the given timeout.
 * CMDHandle and ServiceCMDHandle store each reply in a field and notify that lock, and the waiting
 * method returns what the field holds. Other replies go to the UI as Handler messages. Send
 * methods do nothing until the matching link exists.
 */
package com.briletix.base;

import android.os.Handler;
import android.os.Message;

import com.briletix.tool.BrileTixTool;

public class MedSocketHandle {

	/**
	 * Null until Connect and again after DisConnect. Connect only acts while it is null, so a
	 * failed login leaves it set and DisConnect must run before a retry.
	 */
	MedSocket AVsocket = null;
	private String LoginOK = "0";
	/**
	 * One monitor serves every request and reply; each reply handler calls notify, waking one
	 * thread that waits on it.
	 */
	private Object lock = new Object();
	private String AllVideo = "";
	private String RegisterResult = "";
	private String ApplyServiceResult = "";
	
	//通知UI代码
	private Handler MessageHandler = null;
	
	private static MedSocketHandle m_Instance = null;
	
	public static MedSocketHandle Instance()
	{
		if (m_Instance == null)
		{
			m_Instance = new MedSocketHandle();
		}
		
		return m_Instance;
	}
	
	public int UploadVideoID = -1;
	private String StrUploadVideo ="";
	
	//连接服务器
	public Boolean Connect(String CID, String ServerIP, int Port,int millisecondsTimeout)
	{
		if(AVsocket==null){
			
			AVsocket = new MedSocket();
			//设置会话ID用于登录SDK
			MedSocketInfo.ConsultationID = CID;
			if(AVsocket.Connect(ServerIP, Port))
			{
				LoginOK = "0";
				//发送登录命令
				AVsocket.SendData(SocketDataParser.CreateDataPacket(102, null));
				//等待登录结果
				synchronized(lock){
					try {
						// wait(0) waits until notified with no time limit; a positive value such
						// as 5000 gives up after about five seconds.
						lock.wait(millisecondsTimeout);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// LoginOK is reset before the login command, so only this session's reply passes here.
					if(LoginOK.equals("1")){
						return true;
					}
				}
			}
		}
		return false;
	}

	//获取视频列表
	public String GetAllVideo(int millisecondsTimeout)
	{
		// On timeout this returns whatever AllVideo last held, either the previous list or "".
		if(AVsocket!=null){
			AVsocket.SendData(SocketDataParser.CreateDataPacket(8, null));
		}
		synchronized(lock){
			try {
				lock.wait(millisecondsTimeout);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return AllVideo;
	}
	
	//创建视频上传通道
	public boolean CreateVideoUploadChannel(int millisecondsTimeout,String cID)
	{
		StrUploadVideo = "";
		UploadVideoID = -1;
		if(AVsocket!=null){
			AVsocket.SendData(SocketDataParser.CreateDataPacket(6,
														BrileTixTool.StringToByteArray(cID)));
		}
		synchronized(lock){
			try {
				lock.wait(millisecondsTimeout);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// For example, reply "12" gives 12 and true, and a reply with no content is stored as
			// "0" and gives false. Text that is not a number throws NumberFormatException.
			if(!StrUploadVideo.isEmpty()){UploadVideoID = Integer.parseInt(StrUploadVideo);}
			// UploadVideoID stays -1 when no reply came, so the call yields false.
			if(UploadVideoID > 0 ){
				return true;
			}
		}
		return false;
	}
	
	//设置客户端名称
	public void SetClientName(String name)
	{
		if(AVsocket!=null){
			AVsocket.SendData(SocketDataParser.CreateDataPacket(1,
					BrileTixTool.StringToByteArray(name)));
		}
	}
	
	//启动上传任务
	public void MShowVideo(String location)
	{
		if(AVsocket!=null){
			AVsocket.SendData(SocketDataParser.CreateDataPacket(9,
					BrileTixTool.StringToByteArray(location)));
		}
	}
	
	//终止上传任务
	public void MHideVideo(String location)
	{
		if(AVsocket!=null){
			AVsocket.SendData(SocketDataParser.CreateDataPacket(16,
					BrileTixTool.StringToByteArray(location)));
		}
	}
	
	//发送视频数据
	public void SendVideoData(byte[] data)
	{
		if(AVsocket!=null){
			AVsocket.SendData(SocketDataParser.CreateDataPacket(17, data));
		}
	}
	
	//上传语音
	public void SendVoiceData(byte[] data)
	{
		if(AVsocket!=null){
			AVsocket.SendData(SocketDataParser.CreateDataPacket(18, data));
		}
	}
	
	//暂停发送语音帧
	public void VoicePauseUpload()
	{
		if(AVsocket!=null){
			AVsocket.SendData(SocketDataParser.CreateDataPacket(2, null));
		}
	}
	
	//恢复发送语音帧
	public void VoiceResumeUpload()
	{
		if(AVsocket!=null){
			AVsocket.SendData(SocketDataParser.CreateDataPacket(3, null));
		}
	}
	
	
	//暂停关闭数据下载功能
	public void VoicePauseDownload()
	{
		if(AVsocket!=null){
			AVsocket.SendData(SocketDataParser.CreateDataPacket(4, null));
		}
	}
	
	//恢复关闭数据下载功能
	public void VoiceResumeDownload()
	{
		if(AVsocket!=null){
			AVsocket.SendData(SocketDataParser.CreateDataPacket(5, null));
		}
	}
	
	//处理Socket数据事件
	public void CMDHandle(SocketDataModel model)
	{
		// Reply ids 257 to 261 are handled; any other id is ignored.
		switch(model.getChildDataID())
		{
			case 260://接收到登录结果
				if(model.getDataContent() != null){
					LoginOK = BrileTixTool.ByteArrayToString(model.getDataContent());
					synchronized(lock){
						lock.notify();
					}
				}
				break;
			// Ids 259 and 261 reach the UI only when their text is non-empty.
			case 259://转发给UI
				if(model.getDataContent() != null){
					String res = BrileTixTool.ByteArrayToString(model.getDataContent());
					if(res != null && !res.isEmpty()){
						SendCommandEvent(259,res);
					}
				}
				break;
			case 261://转发给UI
				if(model.getDataContent() != null){
					String res = BrileTixTool.ByteArrayToString(model.getDataContent());
					if(res != null && !res.isEmpty()){
						SendCommandEvent(261,res);
					}
				}
				break;
			case 258://接收到查询所有的视频事件
				if(model.getDataContent()!=null){
					AllVideo = BrileTixTool.ByteArrayToString(model.getDataContent());
					synchronized(lock){
						lock.notify();
					}
				}
				else
				{
					// An empty reply still notifies, so the waiter returns at once with "" instead
					// of waiting out the timeout.
					AllVideo = "";
					synchronized(lock){
						lock.notify();
					}
				}
				break;
			case 257://接收到新建视频上传通道事件
				if(model.getDataContent()!=null){
					StrUploadVideo = BrileTixTool.ByteArrayToString(model.getDataContent());
					synchronized(lock){
						lock.notify();
					}
				}
				else
				{
					StrUploadVideo = "0";
					synchronized(lock){
						lock.notify();
					}
				}
				break;
		}
	}

	//取消连接函数
	public Boolean DisConnect()
	{
		try 
		{
			// With no AV link this throws NullPointerException and returns false. On success the
			// handler is cleared too, so UI events stop until SetHandler runs again.
			AVsocket.DisConnect();
			MessageHandler = null;
			AVsocket = null;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	//设置回调handler
	public void SetHandler(Handler Message)
	{
		MessageHandler = Message;
	}
	
	/**
	 * Builds a Message with the command id as what and the text as obj, and the Handler delivers
	 * it on its own thread. Nothing is sent while no handler is set.
	 */
	public void SendCommandEvent(int CMDID, String content)
	{
		if( MessageHandler != null )
		{
			// 创建消息
            Message msg = new Message();
            msg.what = CMDID;
            msg.obj = content;
            MessageHandler.sendMessage(msg);
		}
	}
	
	
	MedServiceSocket ServiceSocket = null;
	
	public void ServiceCMDHandle(ServiceSocketDataModel model)
	{
		switch(model.getCmdID())
		{
			case -1:
				SendCommandEvent(-1, "");
				break;
			case 769://注册结果
				if(model.getDataContent() != null)
				{
					RegisterResult = BrileTixTool.ByteArrayToString(model.getDataContent());
					synchronized(lock)
					{
						lock.notify();
					}
				}
				break;
			case 848://申请服务结果
				if(model.getDataContent() != null)
				{
					ApplyServiceResult = BrileTixTool.ByteArrayToString(model.getDataContent());
					synchronized(lock)
					{
						lock.notify();
					}
				}
				break;
			default:;
		}
	}
	
	//注册
	public String StartRegister(String ServerIP, int Port,int millisecondsTimeout)
	{
		if(ServiceSocket==null){
			
			RegisterResult = "";
			ServiceSocket = new MedServiceSocket();
			if(ServiceSocket.Connect(ServerIP, Port))
			{
				//发送注册命令
				synchronized(lock)
				{
					try
					{
						// Sending while holding the lock means the reply handler cannot notify
						// until wait has released it, so a fast reply is not missed.
						ServiceSocket.SendData(ServiceSocketDataParser.CreateDataPacket(768, null));
						lock.wait(millisecondsTimeout);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					
				}
			}
		}
		// After a timeout or a failed connect this returns "".
		return RegisterResult;
	}
	
	//申请服务
	public String ApplyService(String madicareNum, String ConsID ,int millisecondsTimeout)
	{
		if(ServiceSocket!=null){
			
			// The two values are joined with a semicolon, so "A1" and "C7" give "A1;C7".
			String content = madicareNum+";"+ConsID;
			synchronized(lock)
			{
				try
				{
					ServiceSocket.SendData(ServiceSocketDataParser.CreateDataPacket(784, BrileTixTool.StringToByteArray(content)));
					lock.wait(millisecondsTimeout);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
			}
		}
		// ApplyServiceResult is not cleared before the request, so after a timeout the previous
		// result comes back.
		return ApplyServiceResult;
	}
	
	//反注册
	public void UNRegister(String content)
	{
		// Sends and returns at once, without waiting on the lock.
		if(ServiceSocket!=null){
			
			ServiceSocket.SendData(ServiceSocketDataParser.CreateDataPacket(770, BrileTixTool.StringToByteArray(content)));
			
		}
	}
	
	//反连接
	public void UNService(String content)
	{
		if(ServiceSocket!=null){
			
			ServiceSocket.SendData(ServiceSocketDataParser.CreateDataPacket(785, BrileTixTool.StringToByteArray(content)));
			
		}
	}
	
	//断开连接函数
	public Boolean DisServiceConnect()
	{
		try 
		{
			ServiceSocket.DisConnect();
			ServiceSocket = null;
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
