/*
 * IO-control type codes sent with avSendIOCtrl and matched in P2PAV's control thread; most request
 * and response codes come in pairs.
 */
package com.briletix.base;

public class P2PCommand 
{
	//客户端发送命令更改名字请求
	public static final int IOTYPE_MDC_SETNAME_REQ = 0xFF000006;
	//服务端回应更改名字请求的结果
	public static final int IOTYPE_MDC_SETNAME_RESP = 0xFF000007;

	//发送获取在线视频名称 回应
	public static final int IOTYPE_MDC_GETALLVIDEO_REQ = 0xFF000000;
	/**
	 * The only response type handled by P2PAV.RecvIoctrlThread.
	 */
	public static final int IOTYPE_MDC_GETALLVIDEO_RESP = 0xFF000001;
	
	//客户端对服务端上传视频命令
	public static final int IOTYPE_MDC_UPLOADVIDEO_REQ = 0xFF000004;
	//服务端对客户端上传视频命令回应
	public static final int IOTYPE_MDC_UPLOADVIDEO_RESP = 0xFF000005;
	//客户端对服务端停止上传视频命令
	public static final int IOTYPE_MDC_STOPUPLOAD_REQ = 0xFF000008;	
	
	//发送开始视频
	public static final int IOTYPE_MDC_STARTWATCH = 0xFF000002;	
	//发送停止视频
	public static final int IOTYPE_MDC_STOPWATCH = 0xFF000003;
	
	//停止视频播放命令
	public static final int IOTYPE_USER_IPCAM_STOP = 767;	
}
