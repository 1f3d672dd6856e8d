package com.qualerex.cloudroomvideosdk.model;

import java.util.HashMap;

/**
 * SDK初始化参数
 */
public class SdkInitDat {
    /**
     * @deprecated 此值固定为CLOUDROOM
     */
    @Deprecated
    public String oemID = "QUALEREX";

    /**
     * SDK数据保存路径
     */
    public String sdkDatSavePath = null;

    /**
     * 打开native日志输出流
     */
    public boolean showSDKLogConsole = false;
    /**
     * 不接呼叫来电
     */
    public boolean noCall = false;
    /**
     * 不排队验证
     */
    public boolean noQueue = false;

    /**
     * 所有的音视频数据都不发送到服务器，若设置此参数则不显示自己画面，对方看不到你画面音频
     */
    public boolean noMediaDatToSvr = false;

    /**
     * 网络超时时间ms
     */
    public int timeOut = 1000 * 60;
    /**
     * 服务器通信加密算法1 or 2
     */
    public String datEncType = "1";

    /**
     * [key,value]扩展设置
     */
    public HashMap<String,String> params = new HashMap<String, String>();


}
