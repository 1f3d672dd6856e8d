/*
 * Shared packet constants: a session ID that MedSocketHandle.Connect overwrites, AV kind values,
 * packet type codes and header version numbers.
 */
package com.briletix.base;

public class MedSocketInfo {
	public static String ConsultationID = "B1DD-4138-453A-883A-F25558006DF7"; //会话ID
	
	public final static int AV_A = 0x00;
	public final static int AV_V = 0x01;
	
	public final static short Type_CMD = 0x00;
	public final static short Type_Data = 0x01;
	public final static short Type_Error = -1;
	
	//数据包头
	public final static short Version = 0x00;
	public final static short ServerVersion = 0x0100;
}
