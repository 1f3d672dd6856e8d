/*
 * Screen mark sent by a user; for type 1 it carries the mouse position packed into mousePosSeq,
 * and marks are told apart by markID.
 */
package com.qualerex.cloudroomvideosdk.model;

import com.qualerex.tool.AndroidTool;

public class ScreenMarkData {
	
	/**
	 * 标记类型（默认为1）
	 * 1 鼠标位置
	 */
	public int type = 1;
	
	/**
	 * 指令发送者用户标识
	 */
	public String userID;

	/**
	 * 图标ID
	 */
	public String markID = AndroidTool.CreateUUID();

	//属性投根据type有所区别
	/**
	 * type=1 序列化二进制流
	 * 	前2个字节 表示 鼠标指针 x坐标；
	 *	后2个字节 表示 鼠标指针 y坐标；
	 *	其余保留定义
	 */
	public byte[] mousePosSeq;

	private void setType(int value){
		this.type = value;
	}
	
	private int getType(){
		return this.type;
	}
	
	private String getUserID(){
		return this.userID;
	}
	
	private void setUserID(String value){
		this.userID = value;
	}
	
	private String getMarkID(){
		return this.markID;
	}
	
	private void setMarkID(String value){
		this.markID = value;
	}
	
	/**
	 * Allocates a fresh zeroed array of len bytes on every call and stores it, so the caller fills
	 * the returned array in place.
	 */
	private byte[] getMousePosSeq(int len){
		this.mousePosSeq = new byte[len];
		return mousePosSeq;
	}

	@Override
	public boolean equals(Object obj) {
		// Any exception while comparing, such as the other object's markID being null, is
		// swallowed and the method falls back to identity.
		try{
			if (obj instanceof ScreenMarkData) {
				ScreenMarkData screenMarkData = (ScreenMarkData) obj;

				return screenMarkData.markID.equals(this.markID);
			}
		}catch (Exception e){
		}
		return super.equals(obj);
	}
}
