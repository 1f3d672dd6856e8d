/*
 * Holds the integer command codes shared by the packet builders. The 0x300-range codes go into the
 * service frames built by ServiceSocketPacket, and the small codes become ChildDataID in
 * SocketPacket. The CS and SC prefixes follow the Client/Server key given below.
 */
package com.briletix.base;

public class SocketCommand {
    /********************Service***********************/
    public static final int LB_CMD_CS_REGISTER = 0x300;               //注册
    public static final int LB_CMD_SC_REGISTER_RESULT = 0X301;        //注册回应
    public static final int LB_CMD_CS_UN_REGISTER = 0X302;            //反注册
    public static final int LB_CMD_CS_APPLY_SERVICE = 0X310;          //申请服务
    public static final int LB_CMD_SC_APPLY_SERVICE_RESULT = 0X350;   //申请服务回应
    public static final int LB_CMD_CS_UN_SERVICE = 0X311;             //取消服务
    /***********C:Client  S: Server  SS:Server***************/
    public static final int LB_CMD_CS_CLIENT_NAME = 1;             //上传顾问或医生名字
    public static final int LB_CMD_CS_PAUSE_UPLOAD_AUDIO = 2;       //暂停上传音频
    public static final int LB_CMD_CS_RESUME_UPLOAD_AUDIO = 3;       //恢复上传音频
    public static final int LB_CMD_CS_PAUSE_DOWNLOAD_AUDIO = 4;      //暂停下载音频
    public static final int LB_CMD_CS_RESUME_DOWNLOAD_AUDIO = 5;     //恢复下载音频
    public static final int LB_CMD_CS_REQUEST_UPLOADVIDEO = 6;       //请求上传视频

    public static final int LB_CMD_CS_STOP_UPLOADVIDEO = 7;           //停止上传视频
    public static final int LB_CMD_CS_GETALLVIDEOS = 8;               //请求视频历史文件
    public static final int LB_CMD_SC_GETALLVIDEOS_RESULT = 0X102;    //请求视频历史文件应答
    public static final int LB_CMD_SC_UPLOADVIDEO_RESULT = 0X101;     //请求上传视频应答

    public static final int LB_CMD_CS_REQUEST_WATCHVIDEO = 0X9;       //请求播放视频
    public static final int LB_CMD_SC_CLOSED_VIDEO = 0X103;           //其他用户关闭视频
    public static final int LB_CMD_SC_NEW_VIDEO = 0X105;              //其他用户打开视频

    /**
     * 0X10 is hex, so this value is 16, not 10.
     */
    public static final int LB_CMD_CS_STOP_WATCHVIDEO = 0X10;         //停止播放视频
    public static final int LB_CMD_CS_LOGIN = 0X66;                   //注册顾问或医生
    public static final int LB_CMD_SC_LOGIN_RESULT = 0X104;            //返回注册结果
    //音视频
    public static final int LB_DATA_CS_VIDEO = 17;                  //作为视频请求发送分类
    public static final int LB_DATA_CS_VOICE = 18;                  //作为音频请求发送分类
}
