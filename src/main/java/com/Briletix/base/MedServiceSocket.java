/*
 * Keeps one TCP link to a service server. Connect opens the socket, then starts a thread that
 * reads into a reused buffer and passes each chunk with its byte count to
 * ServiceSocketDataParser.DataParser1. SendData writes whole packets under a lock on this object.
 * DisConnect closes the socket and clears the static receive flag, which every instance of this
 * class shares.
 */
package com.briletix.base;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class MedServiceSocket {
	private Socket ServiceSocket = null;
	private OutputStream outStream = null;
	private InputStream inStream = null;
	private Thread ServiceSocketRecevieThread = null;
	
	//服务循环接收标志
	private static Boolean IsReceive = false;
	
	public static class ReceiveThread implements Runnable
	{
		static final int VIDEO_BUF_SIZE = 307200;
		private InputStream inStream = null;
		public ReceiveThread(InputStream inStream)
		{
			this.inStream = inStream;
		}
		
		@Override
		public void run() {
			int ret = 0;
			// Only the first ret bytes of this reused buffer are new on each pass.
			byte buffer[] = new byte[VIDEO_BUF_SIZE]; 
			if( this.inStream == null )
			{
				return;
			}
			
			try
			{
				while( IsReceive )
				{
					// read blocks; a return of -1 at end of stream is logged and ends the loop,
					// as do clearing IsReceive or an exception.
					ret = this.inStream.read(buffer);
					System.out.println("ret="+ret);
					if (ret > 0)
					{
						//解包数据
						ServiceSocketDataParser.DataParser1(buffer, ret);
					} else {
						System.out.println("读取错误:ret="+ret);
						break;
					}
				}
			} catch (Exception e) {
				System.out.println("socket异常："+e.getMessage());
			}
		}
	}
	
	//连接服务器
	public Boolean Connect(String ip, int port)
	{
		try
		{
			ServiceSocket = new Socket(ip, port);
			// Disables Nagle's algorithm so small command packets go out without waiting to be
			// merged.
			ServiceSocket.setTcpNoDelay(true); 
			ServiceSocket.setKeepAlive(true);
			outStream = ServiceSocket.getOutputStream(); 
			inStream = ServiceSocket.getInputStream();
			// The flag must be true before the thread starts, or the loop would exit at once.
			IsReceive = true;
			ServiceSocketRecevieThread =new Thread(new ReceiveThread(inStream),"ServiceSocket Thread");
			ServiceSocketRecevieThread.start();
		} 
		catch (Exception e) {
			return false;
		}
		return true;
	}
	
	//发送数据
	public void SendData(byte[] data)
	{
		// Locking keeps packets from concurrent callers from interleaving on the stream.
		synchronized (this) 
		{
			if( outStream != null )
			{
				try 
				{
					outStream.write(data);
					outStream.flush();
				} 
				catch (Exception e) 
				{
					System.out.println("senddataerror="+e.getMessage());
				}
			}
			else
			{
				System.out.println("outstream=null");
			}
		}
	}
	
	//断开连接
	public Boolean DisConnect()
	{
		if( ServiceSocket != null)
		{
			try 
			{
				ServiceSocket.close();
				IsReceive = false;
				outStream = null;
				inStream = null;
				return true;
			} 
			catch (Exception e) 
			{
				return false;
			}
		}
		return true;
	}
	
	//判断是否建立了连接
	public Boolean IsConnect()
	{
		if(ServiceSocket!=null){
			return ServiceSocket.isConnected();
		}
		return false;
	}
}
