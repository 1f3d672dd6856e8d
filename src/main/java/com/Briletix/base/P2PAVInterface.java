/*
 * Declares callback interfaces: INetException for offline events and IRDTChannel for the two sides
 * of the RDT channel handshake.
 */
package com.briletix.base;

public class P2PAVInterface
{
	//离线事件处理
	public static interface INetException
	{
		public void OnInvalid();
	}
	
	public static interface IRDTChannel
	{	
		public int Connect( int sessionid, int MessageChannel );
		
		//接收到请求后建立通道并返回通道ID
		public int Accept( int sessionid, int MessageChannel );
	}
}
