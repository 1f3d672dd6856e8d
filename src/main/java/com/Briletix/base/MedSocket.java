/*
 * Follows the same pattern for the AV server. Connect opens a TCP socket with no delay and
 * keep-alive and starts a receive thread that hands each read chunk and its length to
 * SocketDataParser.DataParser1. SendData writes packets under a lock on this object. The receive
 * flag is static and separate from the service socket's flag.
 */
package com.briletix.base;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class MedSocket {
	private Socket AVsocket = null;
	private OutputStream outStream = null;
	private InputStream inStream = null;
	private Thread SocketRecevieThread = null;
	
	//socket循环接收标志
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
			byte buffer[] = new byte[VIDEO_BUF_SIZE]; 
			if( this.inStream == null )
			{
				return;
			}
			
			try
			{
				while( IsReceive )
				{
					ret = this.inStream.read(buffer);
					if (ret > 0)
					{
						//解包数据
						SocketDataParser.DataParser1(buffer, ret);
					} else {
						System.out.println("读取错误:ret="+ret);
						// A read of 0 bytes is logged and the loop goes on; only -1 at end of
						// stream or an exception stops it.
						if (ret < 0)
						{
							break;
						}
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
			AVsocket = new Socket(ip, port);
			AVsocket.setTcpNoDelay(true); 
			AVsocket.setKeepAlive(true);
			outStream = AVsocket.getOutputStream(); 
			inStream = AVsocket.getInputStream();
			IsReceive = true;
			SocketRecevieThread =new Thread(new ReceiveThread(inStream),"socket Thread");
			SocketRecevieThread.start();
		} 
		catch (Exception e) {
			// Any failure, such as an unknown host or a refused connection, returns false before
			// the receive thread starts.
			return false;
		}
		return true;
	}
	
	//发送数据
	public void SendData(byte[] data)
	{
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
		if( AVsocket != null)
		{
			try 
			{
				AVsocket.close();
				// If close throws, the method returns false and the flag stays true.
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
		if(AVsocket!=null){
			return AVsocket.isConnected();
		}
		return false;
	}
}
