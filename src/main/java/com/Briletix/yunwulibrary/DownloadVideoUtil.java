/*
 * Downloads a video from a URL into the app's external movies directory, resuming a partly saved
 * file and reporting progress, completion or failure through a listener. The local name is the MD5
 * hex of the URL plus ".mp4", so one URL always maps to one file. DownLoadVideo runs the whole
 * transfer on the calling thread. StopDownLoad clears the shared IsDowning flag, and the read loop
 * then stops at its next pass without reporting success.
 */
package com.briletix.yunwulibrary;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

public class DownloadVideoUtil {

    private OnVideoDownloadListener mOnVideoDownloadListener;

    /**
     * Set true when a transfer starts and false when it finishes or is cancelled; the read loop
     * checks it on every pass.
     */
    private boolean IsDowning = false;


    /**
     * @param mOnVideoDownloadListener 视频下载监听
     */
    public void DownLoadVideo(Context Activity, String PostUrl, OnVideoDownloadListener mOnVideoDownloadListener) {
        try {
            this.mOnVideoDownloadListener = mOnVideoDownloadListener;

            //文件名为md5方式
            File mDestinationFile = CreateFile(Activity, this.StringToMD5(PostUrl) + ".mp4");

            if (mDestinationFile != null) {
                URL url = new URL(PostUrl);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                long DownLength = 0;


                // getContentLength gives -1 when the server does not report a length.
                long TotalLength = urlConnection.getContentLength();     //文件总长


                // Bytes already on disk from an earlier call. If this equals TotalLength, the file
                // counts as complete and is reported without reading the body.
                DownLength = mDestinationFile.length();

                //如果已下载文件总长等于需要下载的长度，说明文件已下载完毕
                //否则继续下载
                if (TotalLength != DownLength) {
                    IsDowning = true;

                    InputStream is = urlConnection.getInputStream();
                    // Opens in append mode, so the saved prefix is kept and only the remainder is
                    // written after it.
                    FileOutputStream fos = new FileOutputStream(mDestinationFile, true);
                    byte[] buffer = new byte[1048576];
                    int len;
                    // The request carries no range header, so the stream starts at byte zero and
                    // the saved prefix must be skipped. skip can return zero before the end, so
                    // one byte is read to tell a stall from end of stream, and end of stream stops
                    // the skipping.
                    long ToSkip = DownLength;
                    while (ToSkip > 0) {        //跳过已下载文件
                        long Skipped = is.skip(ToSkip);
                        if (Skipped <= 0) {
                            if (is.read() < 0) break;
                            Skipped = 1;
                        }
                        ToSkip -= Skipped;
                    }

                    while (true) {
                        len = is.read(buffer);
                        if (len > 0)
                            DownLength += len;
                        // For example, 5,242,880 of 20,971,520 bytes gives 25. The value is
                        // clamped to 100 and is reported once more on the final read that returns
                        // -1.
                        int curPercent = (int) (((float) DownLength / TotalLength) * (float) 100);
                        if (curPercent > 100) {
                            curPercent = 100;
                        }
                        if (null != this.mOnVideoDownloadListener) {
                            this.mOnVideoDownloadListener.onDownloading(curPercent);
                        }
                        // A read of -1 or a cleared flag closes both streams. Success is reported
                        // only while the flag is still set, so a cancelled run leaves a partial
                        // file that a later call resumes.
                        if (len > 0 && IsDowning) {
                            fos.write(buffer, 0, len);
                        } else {
                            fos.close();
                            is.close();
                            // 读完（不是取消）才返回本地路径
                            if (IsDowning && null != this.mOnVideoDownloadListener) {
                                this.mOnVideoDownloadListener.onDownloadSuccess(mDestinationFile.getAbsolutePath());
                            }
                            IsDowning = false;
                            return;
                        }
                    }

                } else {
                    if (null != this.mOnVideoDownloadListener) {               //文件已下载完毕，返回本地路径
                        this.mOnVideoDownloadListener.onDownloadSuccess(mDestinationFile.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            // Errors from parsing the URL, connecting, reading or writing all reach the listener
            // here.
            if (null != this.mOnVideoDownloadListener) {
                this.mOnVideoDownloadListener.onDownloadFailed(e);
            }
        }
    }

    //取消下载
    public void StopDownLoad() {
        IsDowning = false;
    }


    /**
     * @param mFileName 需要创建的文件名
     */
    private File CreateFile(Context Activity, String mFileName) {
        File mDestinationFile;
        // Creates the directory if it is missing, and an empty file if there is no video yet, so a
        // first download starts from length zero.
        File mBasePath = new File(Activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath());
        if (!mBasePath.exists()) {   //不存在视频路径，则创建
            mBasePath.mkdir();
        }
        mDestinationFile = new File(mBasePath, mFileName);
        if (!mDestinationFile.exists()) {  //不存在视频，则创建
            try {
                mDestinationFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mDestinationFile;
    }

    //文件是否存在
    private String CheckFileExists(Context Activity, String mFileName) {
        // Returns the absolute path when the file exists, and an empty string when it is missing
        // or the lookup throws.
        try {
            File mDestinationFile;
            File mBasePath = new File(Activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath());
            mDestinationFile = new File(mBasePath, mFileName);
            if (mDestinationFile.exists()) {
                return mDestinationFile.getAbsolutePath();
            }
            return "";
        } catch (Exception AddWaterEx) {
            return "";
        }
    }

    /**
     * 字符串 MD5 摘要
     */
    private String StringToMD5(String str) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
        } catch (Exception ex) {
            return null;
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads bytes below 0x10 with a leading zero so each byte gives two hex digits, for
            // example 0x0A becomes "0a" rather than "a".
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Every callback runs on the thread that called DownLoadVideo.
     */
    public interface OnVideoDownloadListener {
        /**
         * @param filePath 文件已下载完毕，返回保存的目标文件
         */
        void onDownloadSuccess(String filePath);

        /**
         * @param progress 当前下载进度
         */
        void onDownloading(int progress);

        /**
         * 失败
         */
        void onDownloadFailed(Exception ex);
    }

}
