/*
 * Holds one framed message (length, version, command ID, payload) and turns it into bytes with
 * GetByteArray, putting the header fields first and the payload after them.
 */
package com.briletix.base;

import com.briletix.tool.BrileTixTool;

public class ServiceSocketDataModel {

	//数据长度
	private int DataLen;
	//数据版本
	private short DataVersion;
	//命令ID
	private int CmdID;
	//数据内容
	private byte[] DataContent;
	
	public int getDataLen()
	{
		return DataLen;
	}
	public void setDataLen(int dataLen)
	{
		this.DataLen = dataLen;
	}
	
	public short getDataVersion()
	{
		return DataVersion;
	}
	public void setDataVersion(short dataVersion)
	{
		this.DataVersion = dataVersion;
	}
	
	public int getCmdID()
	{
		return CmdID;
	}
	public void setCmdID(int cmdID)
	{
		this.CmdID = cmdID;
	}

	public byte[] getDataContent()
	{
		 return DataContent;
	}
	public void setDataContent(byte[] dataContent)
	{
		this.DataContent = dataContent;
	}
	
	/**
	 * Layout: bytes 0-3 hold DataLen, 4-5 DataVersion and 6-9 CmdID, each written with the _Little
	 * helpers, and the payload starts at byte 10. The array has 4 + DataLen bytes, so DataLen must
	 * count the 6 bytes of version and command ID plus the payload: a 20-byte payload needs
	 * DataLen 26, giving a 30-byte array.
	 */
	public byte[] GetByteArray()
	{
		byte[] bytes = new byte[4 + DataLen];
		
		byte[] lenBytes = BrileTixTool.intToByteArray_Little(DataLen);
		byte[] verBytes = BrileTixTool.shortToByteArray_Little(DataVersion);
		byte[] cmidBytes = BrileTixTool.intToByteArray_Little(CmdID);
		
		System.arraycopy(lenBytes, 0, bytes, 0, 4);
		System.arraycopy(verBytes, 0, bytes, 4, 2);
		System.arraycopy(cmidBytes, 0, bytes, 6, 4);
		
		if(DataContent != null)
			System.arraycopy(DataContent, 0, bytes, 10, DataContent.length);
		
		return bytes;
	}	
}
