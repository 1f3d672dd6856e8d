package com.briletix.kq.zhihuizhenduan.MedOSS.ImageOSS;

import android.content.Context;
import android.graphics.Bitmap;

import com.briletix.kq.zhihuizhenduan.ImageUtils.ImageCompressTool;
import com.briletix.kq.zhihuizhenduan.MedOSS.OSSFileHelper;
import com.briletix.kq.zhihuizhenduan.MedOSS.OSSFileModel;
import com.briletix.kq.zhihuizhenduan.common.AppSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 图片上传OSS：按 AppSet.ImgOSSQuality 压缩为JPEG，存放路径 ApkName/日期/标识.jpg
 */
public class ImageOSSHelper {
    private static ImageOSSHelper mInstance;
    private Context mContext;

    private ImageOSSHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ImageOSSHelper Instance(Context context) {
        if (mInstance == null) {
            mInstance = new ImageOSSHelper(context);
        }
        return mInstance;
    }

    //上传图片，结果通过回调返回
    public void StartUpLoadOSS(Bitmap bitmap, OSSFileHelper.OSSUpLoadCallback callback) {
        if (bitmap == null) {
            if (callback != null) {
                callback.OnUpLoadCompleted(false, "上传文件失败");
            }
            return;
        }
        String imageId = UUID.randomUUID().toString().replace("-", "");
        ImageOSSModel imageInfo = new ImageOSSModel();
        imageInfo.setImageId(imageId);

        OSSFileModel ossFileModel = new OSSFileModel();
        ossFileModel.ObjectName = AppSet.ApkName + "/" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + "/" + imageId + ".jpg";
        ossFileModel.FileData = ImageCompressTool.getBytesByBitmap(bitmap, AppSet.ImgOSSQuality);
        ossFileModel.ImageInfo = imageInfo;
        OSSFileHelper.Instance(mContext).StartUpLoad(ossFileModel, callback);
    }
}
