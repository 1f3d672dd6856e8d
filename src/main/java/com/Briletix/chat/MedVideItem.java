/*
 * Plain holder pairing a video's duration text with its thumbnail bitmap.
 */
package com.briletix.chat;

import android.graphics.Bitmap;

public class MedVideItem {


    //视频长度
    public String VideoDuration;
    //视频缩略图
    public Bitmap VideoThumbNail;

}
