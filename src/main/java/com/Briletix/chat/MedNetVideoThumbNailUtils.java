/*
 * Makes a thumbnail for a network video on a background thread, stamps the video's duration on it
 * and caches it as a JPEG in the app's external Pictures directory, named by the MD5 hex of the
 * URL. On a cache hit the file is decoded; on a miss the file is reserved first, filled from
 * ShortVidoeUtils output and deleted again if any step fails. Every worker locks the same class
 * object, so jobs run one at a time.
 */
package com.briletix.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class MedNetVideoThumbNailUtils {

    /**
     * Returns at once and starts a new thread per call. The ImageView is only updated through
     * post; if no thumbnail is found or made, it keeps its current image.
     */
    public void CreateVideoThumbNail(final Context mContext, final String ServerPath, final ImageView mImageView) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // This locks the class, so two calls for the same URL are serialized against each
                // other.
                synchronized (MedNetVideoThumbNailUtils.class) {

                    File mFile = null;
                    try {
                        // Same URL, same name: a 16-byte digest gives 32 hex characters plus
                        // ".jpg".
                        String FileName = StringToMD5(ServerPath) + ".jpg";
                        System.out.println("ServerPath=" + ServerPath);
                        System.out.println("FileName=" + FileName);
                        //检测文件是否存在

                        String FullFileName = CheckFileExists(mContext, FileName);

                        // Cache hit: decode on this worker thread and hand only setImageBitmap to
                        // the UI thread.
                        if (FullFileName != "") {
                            final Bitmap mbitmp = BitmapFactory.decodeFile(FullFileName);
                            mImageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mImageView.setImageBitmap(mbitmp);
                                }
                            });


                        } else {
                            // The empty file is created before the thumbnail is generated; if
                            // generation fails it is deleted so later calls do not take the cached
                            // branch.
                            mFile = CreateFile(mContext, FileName);

                            // A null VideoThumbNail in the returned item is treated as failure
                            // below.
                            Bitmap mbitmp1 = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.shortvideo_tag);

                            final MedVideItem mMedVideItem = ShortVidoeUtils.getNetVideoItem(ServerPath, 2, 10, mbitmp1);

                            //生成缩略图
                            if (mMedVideItem.VideoThumbNail != null) {
                                // A non-integer VideoDuration throws here and the outer catch
                                // deletes the reserved file.
                                mMedVideItem.VideoDuration = ShortVidoeUtils.StringForTime(Integer.parseInt(mMedVideItem.VideoDuration));
                                //给ImageView显示时间

                                mMedVideItem.VideoThumbNail = ShortVideoImageUtilWaterMark.drawTextToRightBottom(mContext, mMedVideItem.VideoThumbNail, mMedVideItem.VideoDuration, 14, Color.WHITE, 5, 5);


                                // The watermark with the duration is baked into the cached JPEG,
                                // so cache hits show it too.
                                FileOutputStream mOut = new FileOutputStream(mFile);
                                try {
                                    // On a false return the file is deleted so it never counts as
                                    // a cache hit, yet the bitmap is still shown.
                                    if (!mMedVideItem.VideoThumbNail.compress(Bitmap.CompressFormat.JPEG, 100, mOut)) {
                                        mFile.delete();
                                    }
                                } finally {
                                    // finally closes the stream even if compress throws.
                                    mOut.close();
                                }

                                //异步
                                mImageView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mImageView.setImageBitmap(mMedVideItem.VideoThumbNail);
                                    }
                                });


                            } else {
                                mFile.delete();
                            }
                        }


                    } catch (Exception ex) {
                        // mFile is still null if the failure came before CreateFile, such as on
                        // the cache-hit path.
                        if (mFile != null) {
                            mFile.delete();
                        }

                    }
                }
            }
        }).start();


    }

    //根据指定的文件名创建文件
    private File CreateFile(Context mContext, String FileName) {

        // getExternalFilesDir may return null when storage is unavailable; the
        // NullPointerException then reaches the worker's catch.
        File mFileDirection = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        if (!mFileDirection.exists()) {
            mFileDirection.mkdir();
        }


        File mFile = new File(mFileDirection, FileName);

        if (!mFile.exists()) {
            try {
                // A failed createNewFile is only logged; the File is returned anyway.
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mFile;

    }

    //检测文件是否存在

    private String CheckFileExists(Context mContext, String FileName) {
        // Stays empty when the file is missing or the lookup throws, so errors read as a cache
        // miss.
        String FilePath = "";
        try {

            File mFileDirection = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());

            File mFile = new File(mFileDirection, FileName);
            if (mFile.exists()) {
                FilePath = mFile.getAbsolutePath();
            }


        } catch (Exception xr) {
        }

        return FilePath;
    }


    private String StringToMD5(String s) {
        try {
            byte[] btInput = s.getBytes("UTF-8");
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            StringBuilder stringBuilder = new StringBuilder(md.length * 2);
            for (byte aByte : md) {
                // Masking maps the signed byte to 0..255: byte -100 becomes 156, written "9c"; 10
                // becomes "a" and is padded to "0a", so each byte takes two characters.
                int v = aByte & 0xFF;
                if (v < 16) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(Integer.toHexString(v));
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
