/*
 * Central table of public static settings: messaging-server naming, web endpoint pieces, file
 * check thresholds, update flags, camera names and ids, photo request codes and result keys, and
 * image quality. Most fields are non-final, so any code can overwrite them at runtime and every
 * reader then sees the new value; the final ones are compile-time constants. WebProtocol already
 * ends in "://", so only host and port need to follow it. VideoMaxSize is 2^31, one past
 * Integer.MAX_VALUE, which is why it is a Long with an L literal.
 */
package com.briletix.kq.zhihuizhenduan.common;

/**
 * 系统参数设置
 *
 */
public class AppSet {
    /**
     * OpenFire服务器名称
     */
    public static String OpenFire_SERVER_NAME = "";
    /**
     * OpenFire用户名默认后缀
     */
    public static String JidPostfix = "_android";

    /**
     * OpenFire用户名默认前缀
     */
    public static String JidPre = "__workstation_";

    /**
     * OpenFire 工作模式默认后缀
     */
    public static String JidModelPostfix = "";



    /**
     * 根据计量器种类，想to OMS写数据，T TEST； 其他 Run；为空不写
     */
    public static String IsToOMS = "F";
    /**
     * App名称
     */
    public static String ApkName = "ZhiHuiZhenDuan";
    /**
     * App文件夹名
     */
    public static String SD_FileName = "ZhiHuiZhenDuan";

    /*********************************************提前编译检查依据*************************************************/
    /**
     * 是否是测试模式
     */
    public static boolean IsTest = false;
    /**
     * 是否是测试模式OSS路径
     */
    public static boolean IsTestInit = false;
    /**
     * 记录文件检车
     */
    public static String FileDataCheckPath = "";
    /**
     * 记录文件检车大小
     */
    public static long FileDataCheckSize = 1000;

    /**
     * 采集文件检车大小
     */
    public static long TakeDataCheckSize = 50;

    /**
     * 记录文件清理间隔
     */
    public static int FileDataCleanupInterval = 2;


    /**
     * 是否进行apk检测更新升级
     */
    public static boolean IsCheckUpdate = true;
    /**
     * apk版本
     */
    public static String AppVersion = "";
    /***********************************************网站相关***********************************************/
    /**
     * 延时确认时间（毫秒）
     */
    public static int PedalTime = 1000;

    /**
     * 网站通讯协议
     */
    public static String WebProtocol ="http://";

    /**
     * 服务器对应的网址IP或域名
     */
    public static String WebSiteIP ="www.portal-host.example";

    /**
     * 服务器对应的网址端口
     */
    public static String WebSitePort ="555";



    /**
     * 工位APPID
     */
    public static String WorkStationAppId ="207";
    /***********************************************本地相关***********************************************/
    /**
     * 记录数据文件位置
     */
    public static String FileSaveSubPath = "";
    /**
     * 数据文件保留数量
     */
    public static int MaxBackUpCount = 3;
    /***********************************************视频设置***********************************************/
    /**
     * 视频最大大小
     */
    public static Long VideoMaxSize = 2147483648L;

    /**
     * Plust、OMS摄像头列表设置
     */
    public static String CameraDeviceName="camera";
    /**
     * Each camera name is paired with a short id. The "camera" device uses id 1 and the "hdmi"
     * device uses id 0, the same value as DefaultCameraId.
     */
    public static short CameraDeviceCameraId=1;
    public static String CameraHdminName="hdmi";
    public static short CameraHdminCameraId=0;
    public static short DefaultCameraId=0;
    /**
     * 医生工作站摄像头名称设置
     */
    public static String WorkstaticonCameraName="front";
    /**
     * The workstation side names its two cameras "front" and "back", with no ids attached.
     */
    public static String WorkstaticonHdminName="back";

    /***********************************************图片设置***********************************************/
    public static final int inSampleSize = 3;
    public static final int ImgMaxSize = 100;
    /***********************************************图片处理***********************************************/
    public static final int TakePhotoCode = 1;
    /**
     * Request codes 1 and 2 must stay distinct so a returned result can be told apart by its code.
     */
    public static final int SelectPhotoCode = 2;

    /**
     * Non-final, unlike its neighbours: its default matches ResultPhotoData, and it can be
     * reassigned at runtime, for example to ResultPhotoPath.
     */
    public static String ResultPhotoType = "PhotoData";
    public static final String ResultPhotoData = "PhotoData";
    public static final String ResultPhotoPath = "PhotoPath";

    /**
     * Static slots for the last photo, as a path or as raw bytes. They are shared across the
     * process and keep their value until reassigned, with PhotoData starting as null.
     */
    public static String PhotoPath = "";
    public static byte[] PhotoData = null;


    /***********************************************OSS***********************************************/
    /**
     * Blind 图片URL固定部分
     */
    public static String ImgBlindUrl = "";
    /**
     * Blind图片质量
     */
    public static int ImgOSSQuality = 100;

}
