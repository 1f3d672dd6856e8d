/*
 * Static helpers that open a video path with MediaMetadataRetriever to read either a frame image
 * or the duration metadata. Each call creates its own retriever, logs and swallows failures, and
 * releases it in finally, so callers get null or an empty string instead of an exception.
 */
package com.serenegiant.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class VidoeUtils {

    /**
     * Returns null when the path can't be opened or no frame decodes, so callers must check for
     * null.
     */
    public static Bitmap getVideoThumbNail(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap thumbNail = null;
        try {
            mmr.setDataSource(videoPath);
            // With no time argument, the platform picks a representative frame, not necessarily
            // the first.
            thumbNail = mmr.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            System.out.println("获取视频图像：" + ex.toString());
            ex.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
            System.out.println("获取视频图像1：" + e.toString());
        } finally {
            try {
                // The retriever is released even after a failure, and errors from release are
                // caught so the result is still returned.
                mmr.release();
            } catch (RuntimeException | java.io.IOException e) {
                e.printStackTrace();
                System.out.println("获取视频图像2：" + e.toString());
            }
        }
        return thumbNail;
    }

    public static String getVideoTime(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // The empty string remains the result when opening fails; extractMetadata itself returns
        // null if the key is absent.
        String duration = "";
        try {
            mmr.setDataSource(videoPath);
            // The duration is milliseconds as decimal text, for example "12500" for a 12.5-second
            // clip.
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (IllegalArgumentException ex) {
            System.out.println("获取视频时长：" + ex.toString());
            ex.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
            System.out.println("获取视频时长1：" + e.toString());
        } finally {
            try {
                mmr.release();
            } catch (RuntimeException | java.io.IOException e) {
                e.printStackTrace();
                System.out.println("获取视频时长2：" + e.toString());
            }
        }
        return duration;
    }
}
