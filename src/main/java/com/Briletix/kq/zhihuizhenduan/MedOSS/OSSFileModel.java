package com.briletix.kq.zhihuizhenduan.MedOSS;

import com.briletix.kq.zhihuizhenduan.MedOSS.ImageOSS.ImageOSSModel;

/**
 * 上传阿里云OSS的 文件对象
 */
public class OSSFileModel {

    /**
     * 上传之后文件所在阿里云服务器的路径
     */
    public String ObjectName;

    /**
     * 文件的byte数组
     */
    public byte[] FileData;

    /**
     * 标记图片信息
     */
    public ImageOSSModel ImageInfo;
}
