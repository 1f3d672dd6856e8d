package com.briletix.kq.zhihuizhenduan.medcamera;

/**
 * 拍照界面返回结果：PhotoData为照片数据，PhotoPath为照片文件路径
 */
public interface OpenCameraListener {
    void onOpenCameraResult(byte[] PhotoData, String PhotoPath);
}
