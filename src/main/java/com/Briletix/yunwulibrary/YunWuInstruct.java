/*
 * Shared static state for video layout. YunWuChatListener writes XMPMainVideo and ClickVideoView
 * from received commands just before calling YunWuHelper.
 */
package com.briletix.yunwulibrary;

import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;

import java.util.ArrayList;
import java.util.List;

public class YunWuInstruct {

    public static String ClickVideoView="";

    public static String XMPMainVideo="";

    public static List<UsrVideoInfo> RoomVideoList=new ArrayList<UsrVideoInfo>();

    public static int VideoPageNum=20;
    public static int VideoItemNum=4;

    public static VIDEO_WALL_MODE mVideoWallMode=VIDEO_WALL_MODE.VLO_WALL4;

}
