package com.briletix.base;

public class AVInfo {
	//Server会话连接类型
	public enum ConnectType {
		Socket,		//通过TCP Socket连接
		P2P;			//通过TUTK P2P SDK连接
	}
	
	/**
	 * Shared static with no synchronization; readers must not rely on it being set before a
	 * connection is made.
	 */
	public static ConnectType CurrentConType; //记录当前会话连接方式
}
