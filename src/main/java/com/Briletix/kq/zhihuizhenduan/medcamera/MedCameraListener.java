package com.briletix.kq.zhihuizhenduan.medcamera;

/**
 * 摄像头事件
 */
public interface MedCameraListener {
    //录像保存完成
    void OnSaveVideoPath(String tag, String path);

    //开始预览
    void OnStartPreview(String tag);

    //预览尺寸变化
    void OnSurfaceChanged(int width, int height);

    //拍照数据（JPEG）
    void onTakePicture(byte[] data, int width, int height);
}
