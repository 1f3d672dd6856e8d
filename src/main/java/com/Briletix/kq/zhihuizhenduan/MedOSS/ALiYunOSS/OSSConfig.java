/*
 * Static, mutable defaults for the OSS client. OSSHelper starts from BUCKET_NAME, while InitOss
 * takes the credentials and the endpoint from its caller.
 */
package com.briletix.kq.zhihuizhenduan.MedOSS.ALiYunOSS;

/**
 * 阿里云OSS配置（账号为占位值；OSS_ENDPOINT 可改指其它OSS服务地址）
 */
public class OSSConfig {
    public static String OSS_ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    public static String OSS_ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";
    public static String OSS_ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    //图片存储空间
    public static String BUCKET_NAME = "zhihuizhenduan";
    //应用升级包存储空间
    public static String OMS_BUCKET_NAME = "oms";
}
