/*
 * Holds process-wide mutable static state for the meeting session: login result, camera and audio
 * switches, the room id, host and co-host flags, video counts and capture sizes. Any class in the
 * library reads and writes these fields directly. ResetData clears only the co-host and speaker
 * fields.
 */
package com.briletix.yunwulibrary;

import java.util.List;

import org.json.JSONArray;

public class YunWuContent {
    public static boolean YunWuLoginSucess=false;

    public static boolean IsOpenCamera=true;
    public static boolean IsConnectAudio = true;
    public static String MeetingId="";
    public static short BackCameraId=2;
    public static String BackCameraTag="back";
    public static String FrontCameraTag="front";
    public static short FrontCameraId=1;
    public static short CurrentCameraId=-1;
    public static boolean IsExistHdmin=true;
    public static boolean IsCoHost=false;
    public static boolean IsMyCreate=false;
    public static String CurrentSpeakerUserInfo="";

    /**
     * Starts as null and ResetData sets it back to null, so readers must check for null before
     * use.
     */
    public static List<String> CoHostList =null;
    public static int RoomVideoNum=0;//远程视频流个数
    public static int CameraVideoCfg = 3;
    public static int UsbCameraVideoCfg = 1;

    public static int UsbPreviewSizeWidth = 1280;
    public static int UsbPreviewSizeHeight = 720;

    /**
     * Leaves login, camera and room fields untouched; it clears only the co-host and speaker
     * state.
     */
    public static void ResetData(){
        IsCoHost=false;
        CoHostList=null;
        CurrentSpeakerUserInfo="";
    }
    public static int NetStateLevel =0;
    /**
     * The list must be non-null, because the for-each loop throws on null. Items are appended in
     * list order.
     */
    public static JSONArray stringListToJsonObj(List<String> mStringList){
        JSONArray mJsonArray = new JSONArray();
        for(String mString:mStringList){
            mJsonArray.put(mString);
        }
        return mJsonArray;
    }
    public static String ShowHint="";
}
