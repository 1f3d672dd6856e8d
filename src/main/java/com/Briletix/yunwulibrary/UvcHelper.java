/*
 * Turns presses on the pan, tilt, zoom and home buttons into camera-control messages sent to one
 * remote user through YunWuHelper.SendYunWuMsgToUser. Each action picks a route from
 * SettingUserDialogActivity.Instance.CurrentCameraIndex. A value of -1 builds a message with
 * XmppSendMes.CreateDataMessage. Any other value builds one with CreateCloudOnVifMessage for the
 * camera address at that index in CameraIPList. Touch actions send a start on press and a stop on
 * release, while the home action sends only a start, and one shared instance is reached through
 * getInstance.
 */
package com.briletix.yunwulibrary;

import android.view.MotionEvent;
import android.view.View;

public class UvcHelper {

    private static final String TAG = "UvcHelper==>";

    private static UvcHelper mInstance;

    /**
     * Creates the instance on the first call. The null check and the construction sit inside one
     * lock on the TAG constant, so callers racing on that first call get a single instance.
     */
    public static UvcHelper getInstance() {
        synchronized (TAG) {
            if (mInstance == null)
                mInstance = new UvcHelper();
        }
        return mInstance;
    }

    private UvcHelper() {
    }


    //PTZ上下左右
    private static String PTZ_LEFT = "3";
    /**
     * Direction, home and zoom codes are passed as the code argument of both message builders. A
     * stop message reuses the code of its start, so the pair names the same motion.
     */
    private static String PTZ_RIGHT = "4";
    private static String PTZ_UP = "1";
    private static String PTZ_DOWN = "2";
    private static String HOME_OK = "9";


    private static String ZOOM_ADD = "13";
    private static String ZOOM_DEC = "14";

    /**
     * Each press sends a start command on ACTION_DOWN and the matching stop command on ACTION_UP
     * or ACTION_CANCEL for the same direction code. Other event types such as ACTION_MOVE send
     * nothing.
     */
    public void MyTouchRotate(View v, final int event, final String userid) {
        // The view id selects the code. A view whose id matches none of the six buttons sends
        // nothing for any event.
        int id = v.getId();
        if (event == MotionEvent.ACTION_DOWN) {
            if (id == R.id.ptz_left) {
                // The route is read again on every event and is not remembered from the press. If
                // CurrentCameraIndex changes between down and up, the stop goes out on a different
                // route than the start. Example: index -1 on down sends UvcStart for PTZ_LEFT;
                // index 0 on up sends CloudStop for PTZ_LEFT to the camera at entry 0.
                if (SettingUserDialogActivity.Instance.CurrentCameraIndex == -1)
                    SendUvcInstruct(XmppSendMes.InstructType_UvcStart, userid, PTZ_LEFT);
                else
                    SendOnVifInstruct("CloudStart", userid, PTZ_LEFT);
            } else if (id == R.id.ptz_up) {
                if (SettingUserDialogActivity.Instance.CurrentCameraIndex == -1)
                    SendUvcInstruct(XmppSendMes.InstructType_UvcStart, userid, PTZ_UP);
                else
                    SendOnVifInstruct("CloudStart", userid, PTZ_UP);
            } else if (id == R.id.ptz_right) {
                if (SettingUserDialogActivity.Instance.CurrentCameraIndex == -1)
                    SendUvcInstruct(XmppSendMes.InstructType_UvcStart, userid, PTZ_RIGHT);
                else
                    SendOnVifInstruct("CloudStart", userid, PTZ_RIGHT);
            } else if (id == R.id.ptz_down) {
                if (SettingUserDialogActivity.Instance.CurrentCameraIndex == -1)
                    SendUvcInstruct(XmppSendMes.InstructType_UvcStart, userid, PTZ_DOWN);
                else
                    SendOnVifInstruct("CloudStart", userid, PTZ_DOWN);
            } else if (id == R.id.ptz_zoom_add) {
                if (SettingUserDialogActivity.Instance.CurrentCameraIndex == -1)
                    SendUvcInstruct(XmppSendMes.InstructType_UvcStart, userid, ZOOM_ADD);
                else
                    SendOnVifInstruct("CloudStart", userid, ZOOM_ADD);
            } else if (id == R.id.ptz_zoom_dec) {
                if (SettingUserDialogActivity.Instance.CurrentCameraIndex == -1)
                    SendUvcInstruct(XmppSendMes.InstructType_UvcStart, userid, ZOOM_DEC);
                else
                    SendOnVifInstruct("CloudStart", userid, ZOOM_DEC);
            }
        } else if (event == MotionEvent.ACTION_UP || event == MotionEvent.ACTION_CANCEL) {
            // Cancel is handled like release, so a gesture taken away from the button still sends
            // the stop that ends the motion started on press.
            if (id == R.id.ptz_left) {
                if (SettingUserDialogActivity.Instance.CurrentCameraIndex == -1)
                    SendUvcInstruct(XmppSendMes.InstructType_UvcStop, userid, PTZ_LEFT);
                else
                    SendOnVifInstruct("CloudStop", userid, PTZ_LEFT);
            } else if (id == R.id.ptz_up) {
                if (SettingUserDialogActivity.Instance.CurrentCameraIndex == -1)
                    SendUvcInstruct(XmppSendMes.InstructType_UvcStop, userid, PTZ_UP);
                else
                    SendOnVifInstruct("CloudStop", userid, PTZ_UP);
            } else if (id == R.id.ptz_right) {
                if (SettingUserDialogActivity.Instance.CurrentCameraIndex == -1)
                    SendUvcInstruct(XmppSendMes.InstructType_UvcStop, userid, PTZ_RIGHT);
                else
                    SendOnVifInstruct("CloudStop", userid, PTZ_RIGHT);
            } else if (id == R.id.ptz_down) {
                if (SettingUserDialogActivity.Instance.CurrentCameraIndex == -1)
                    SendUvcInstruct(XmppSendMes.InstructType_UvcStop, userid, PTZ_DOWN);
                else
                    SendOnVifInstruct("CloudStop", userid, PTZ_DOWN);
            } else if (id == R.id.ptz_zoom_add) {
                if (SettingUserDialogActivity.Instance.CurrentCameraIndex == -1)
                    SendUvcInstruct(XmppSendMes.InstructType_UvcStop, userid, ZOOM_ADD);
                else
                    SendOnVifInstruct("CloudStop", userid, ZOOM_ADD);
            } else if (id == R.id.ptz_zoom_dec) {
                if (SettingUserDialogActivity.Instance.CurrentCameraIndex == -1)
                    SendUvcInstruct(XmppSendMes.InstructType_UvcStop, userid, ZOOM_DEC);
                else
                    SendOnVifInstruct("CloudStop", userid, ZOOM_DEC);
            }
        }
    }

    //发送摄像头转动
    private void SendUvcInstruct(String type, String UserId, String ptxtype) {
        // Any exception while building or sending is printed and dropped. The caller gets no
        // signal, and touch handling goes on.
        try {
            String LogMessage = XmppSendMes.getInstance().CreateDataMessage(type, ptxtype);
            YunWuHelper.getInstance().SendYunWuMsgToUser(LogMessage, UserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void SendOnVifInstruct(String type, String UserId, String ptxtype) {
        try {
            // The current index is used directly as the list position, so callers must keep it
            // within CameraIPList. An exception from this lookup is caught below, and then no
            // message goes out.
            String Camera = SettingUserDialogActivity.Instance.CameraIPList.get(SettingUserDialogActivity.Instance.CurrentCameraIndex);

            String LogMessage = XmppSendMes.getInstance().CreateCloudOnVifMessage(type, ptxtype, Camera);
            YunWuHelper.getInstance().SendYunWuMsgToUser(LogMessage, UserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends HOME_OK as a start, choosing the route the same way as MyTouchRotate. No stop message
     * follows it.
     */
    public void ptzHomeRotate(String userid) {
        if (SettingUserDialogActivity.Instance.CurrentCameraIndex == -1)
            SendUvcInstruct(XmppSendMes.InstructType_UvcStart, userid, HOME_OK);
        else
            SendOnVifInstruct("CloudStart", userid, HOME_OK);
    }

}
