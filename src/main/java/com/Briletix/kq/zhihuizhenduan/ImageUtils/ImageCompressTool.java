/*
 * Encodes a bitmap as JPEG bytes at a given quality and writes those bytes to a file in the Image
 * folder, named with a timestamp.
 */
package com.briletix.kq.zhihuizhenduan.ImageUtils;

import android.content.Context;
import android.graphics.Bitmap;

import com.briletix.medcareutils.PathTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片压缩与保存（JPEG）
 */
public class ImageCompressTool {

    //按质量压缩为JPEG数据
    public static byte[] getBytesByBitmap(Bitmap bitmap, int quality) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Bitmap.compress takes a quality from 0 to 100; JPEG has no alpha, so any transparency is
        // lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        return bos.toByteArray();
    }

    //按质量保存为JPEG文件（PathTool.MSavePath/Image），返回文件路径，失败返回空字符串
    public static String SaveImage(Context context, Bitmap bitmap, int quality) {
        try {
            File dir = new File(PathTool.MSavePath + "/Image");
            if (!dir.exists()) {
                // If the directory cannot be created, the FileOutputStream below throws and the
                // catch handles it.
                dir.mkdirs();
            }
            // Names have millisecond precision, so two saves in the same millisecond share a name
            // and the second overwrites the first.
            File file = new File(dir, new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date()) + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(getBytesByBitmap(bitmap, quality));
            fos.close();
            return file.getPath();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
