/*
 * Receives meeting text messages and turns them into actions. processMessage accepts only text
 * whose part before the first underscore is "BrileTixMessage" and parses the remainder as JSON. It
 * then routes on Type: "Compere" goes to processMessageInstruct, and "ExitYunWuRoom" leaves the
 * current room when its RoomId matches. processMessageInstruct switches on the XmppSendMes
 * InstructType constants. It either writes the shared fields in YunWuInstruct before calling
 * YunWuHelper, or calls the live YunWuMeetingActivity or SettingUserDialogActivity instance,
 * skipping the action when that instance is null. Parse and lookup errors are caught and printed,
 * so a malformed message is dropped without any action.
 */
package com.briletix.yunwulibrary;

import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;

import org.json.JSONArray;
import org.json.JSONObject;

public class YunWuChatListener {

    /**
     * user is the sender, passed on to the co-host, turn-over and open-mic dialogs so a reply can
     * be addressed back.
     */
    public static void processMessage(String Message, String user) {
        try {
            if (Message.contains("_")) {
                // Only the first underscore splits the text, so underscores inside the JSON
                // payload are kept. For example, "BrileTixMessage_{\"Type\":\"Compere\"}" gives
                // the prefix "BrileTixMessage" and DataSource "{\"Type\":\"Compere\"}".
                int Index = Message.indexOf("_");
                String BriletixPrefix = Message.substring(0, Index);
                if (BriletixPrefix.equals("BrileTixMessage")) {
                    String DataSource = Message.substring(Message.indexOf("_") + 1, Message.length());
                    LogUtil.Println("透明通道-小块数据2:" + DataSource);
                    // Invalid JSON, or a missing Type key, throws here and ends in the outer
                    // catch.
                    JSONObject jsonObject = new JSONObject(DataSource);
                    String TypeStr = jsonObject.getString("Type");
                    switch (TypeStr) {
                        case "Compere":
                            LogUtil.Println("接收指令(主持人)："+TypeStr);
                            processMessageInstruct(jsonObject, user);
                            break;
                        case "ExitYunWuRoom":
                            LogUtil.Println("接收指令(离开房间)："+TypeStr);
                            if(YunWuMeetingActivity.Instance!=null) {
                                String meetstr = jsonObject.getString("RoomId");
                                int roomid = 0;
                                try {
                                    // A non-numeric RoomId throws into the inner catch, which only
                                    // logs, so the room is left open. A valid RoomId exits only
                                    // when it equals the current activity's RoomId.
                                    roomid = Integer.parseInt(meetstr);
                                    if(YunWuMeetingActivity.Instance.RoomId == roomid){
                                        YunWuMeetingActivity.Instance.ExitRoom();
                                    }
                                } catch (Exception ex) {
                                    LogUtil.Println("解析meetid失败");
                                }
                            }
                            break;
                        // Unknown Type values are ignored.
                        default:
                            break;
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void processMessageInstruct(JSONObject jsonObject, String user) {
        try {
            String XMPMainVideo = "";
            // getString throws if InstructType is absent; the catch below swallows it.
            String InstructType = jsonObject.getString("InstructType");
            switch (InstructType) {
                case XmppSendMes.InstructType_SwitchMainVideo:
                    if (jsonObject.has("XMPMainVideo")) {
                        //开关摄像头
                        XMPMainVideo = jsonObject.getString("XMPMainVideo");
                        // The id is stored in the shared field before SwitchMainVideo is called;
                        // processMessageMain uses the same order.
                        YunWuInstruct.XMPMainVideo = XMPMainVideo;
                        YunWuHelper.getInstance().SwitchMainVideo();
                    }
                    break;

                case XmppSendMes.InstructType_Reply:
                    if (jsonObject.has("XMPMainVideo")) {
                        //回复切换
                        String ReplyType = jsonObject.getString("XMPMainVideo");
                        switch (ReplyType){
                            case XmppSendMes.InstructType_Reply_Refuse:
                                // This return leaves processMessageInstruct entirely, so a Refuse
                                // shows the hint only on the device whose IsMyCreate is true.
                                // Consent matches no case and does nothing.
                                if(!YunWuContent.IsMyCreate)
                                    return;
                                if(YunWuMeetingActivity.Instance !=null)
                                    YunWuMeetingActivity.Instance.showHintDialog(YunWuMeetingActivity.Instance.getString(R.string.ReplySwitchVideo));
                                break;
                        }

                    }
                    break;
                case XmppSendMes.InstructType_SwitchMic:
                    if (jsonObject.has("XMPMainVideo")) {
                        //开关麦克风
                        XMPMainVideo = jsonObject.getString("XMPMainVideo");
                        // SwitchMic only records the target view id and calls nothing else.
                        YunWuInstruct.ClickVideoView = XMPMainVideo;
                    }
                    break;
                case XmppSendMes.InstructType_SwitchVideo:
                    if (jsonObject.has("XMPMainVideo")) {
                        //开关摄像头
                        XMPMainVideo = jsonObject.getString("XMPMainVideo");
                        YunWuInstruct.ClickVideoView = XMPMainVideo;
                        // The target view id is set first, then the dialog is opened.
                        YunWuHelper.getInstance().SwitchVideoDialog();
                    }
                    break;
                case XmppSendMes.InstructType_ExitRoomVideo:
                    if (jsonObject.has("XMPMainVideo")) {
                        //退出会议
                        XMPMainVideo = jsonObject.getString("XMPMainVideo");
                        YunWuInstruct.ClickVideoView = XMPMainVideo;
                        YunWuHelper.getInstance().ExitRoomVideo();
                    }
                    break;
                case XmppSendMes.InstructType_OpenMicReply:
                    if (YunWuMeetingActivity.Instance!=null) {
                        //开启麦克风邀请的响应
                        String OpenMicReply = jsonObject.getString("Data");
                        YunWuMeetingActivity.Instance.OpenMicReply(OpenMicReply);
                    }
                    break;
                case XmppSendMes.InstructType_GetCloudInfoReply:
                    if (SettingUserDialogActivity.Instance!=null) {
                        // 云台摄像头列表
                        JSONArray OpenMicReply = jsonObject.getJSONArray("CloudInfo");
                        SettingUserDialogActivity.Instance.ShowCameraCloud(OpenMicReply);
                    }
                    break;

                case XmppSendMes.InstructType_SetJointModerator:
                    if (YunWuMeetingActivity.Instance!=null) {
                        //设置共同主持人
                        // 接收者：参会人员
                        String SetJointModerator = jsonObject.getString("Data");
                        YunWuMeetingActivity.Instance.ShowCoHostDialog(SetJointModerator,user);
                    }
                    break;
                case XmppSendMes.InstructType_SetJointModeratorReply:
                    if (YunWuMeetingActivity.Instance!=null) {
                        //设置共同主持人响应
                        // 接收者：发起者
                        String SetJointModeratorReply = jsonObject.getString("Data");
                        YunWuMeetingActivity.Instance.CoHostReply(SetJointModeratorReply,user);
                    }
                    break;
                case XmppSendMes.InstructType_CancelJointModerator:
                    if (YunWuMeetingActivity.Instance!=null) {
                        //取消共同主持人
                        String CancelJointModerator = jsonObject.getString("Data");
                        YunWuMeetingActivity.Instance.CancelCoHost(CancelJointModerator);
                    }
                    break;
                case XmppSendMes.InstructType_TurnOverReply:
                    if (YunWuMeetingActivity.Instance!=null) {
                        //交换主持人响应
                        // 接收者：发起者
                        String TurnOverReply = jsonObject.getString("Data");
                        YunWuMeetingActivity.Instance.TurnOverReply(TurnOverReply);
                    }
                    break;
                case XmppSendMes.InstructType_TurnOver:
                    if (YunWuMeetingActivity.Instance!=null) {
                        //交换主持人通知
                        // 接收者：参会人员
                        String TurnOver = jsonObject.getString("Data");
                        YunWuMeetingActivity.Instance.ShowTurnOverDialog(TurnOver,user);
                    }
                    break;
                case XmppSendMes.InstructType_SetPatientInfo:
                    LogUtil.Println("设置患者资料");
                    if (YunWuMeetingActivity.Instance!=null) {
                        LogUtil.Println("设置患者资料2");
                        // 设置患者资料
                        String UrlStr = jsonObject.getString("Url");
                        String title = "资料详情";
                        // UrlTitle is optional; a missing or unreadable title keeps the default
                        // heading instead of failing the whole command.
                        try {
                            if(jsonObject.has("UrlTitle")) {
                                title = jsonObject.getString("UrlTitle");
                            }
                        } catch (Exception ex) {

                        }
                        YunWuMeetingActivity.Instance.SetPatientInfo(UrlStr,title);
                    }
                    break;
                case XmppSendMes.InstructType_DeleteVideo:
                    //删除自定义视频
                    LogUtil.Println("删除自定视频");
                    if (YunWuMeetingActivity.Instance!=null) {
                        String VideoInfo = jsonObject.getString("VideoInfo");
                        YunWuMeetingActivity.Instance.DeleteVideoView(VideoInfo);
                    }
                    break;
                case XmppSendMes.InstructType_OpenMic:
                    //发送邀请连麦
                    if (YunWuMeetingActivity.Instance!=null) {
                        //邀请其开启麦克风
                        // 接收者：参会人员
                        String Data = jsonObject.getString("Data");
                        YunWuMeetingActivity.Instance.ShowOpenMicDialog(Data,user);
                    }
                    break;
                case XmppSendMes.InstructType_SetPresenter:
                    //主持人切换主小视频
                    if (YunWuMeetingActivity.Instance!=null) {
                        String SpeakerUserID = jsonObject.getString("SpeakerUserID");
                        String SpeakerVideoID = jsonObject.getString("SpeakerVideoID");
                        // Both IDs must be present; if either is missing, getString throws before
                        // SwitchSubVideo runs.
                        YunWuMeetingActivity.Instance.SwitchSubVideo(SpeakerUserID, SpeakerVideoID);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void processMessageMain() {
        try {
            // Builds the main-video id from the SDK state rather than from a message. For example,
            // main user "u1" with default video 2 gives "u1.2" before SwitchMainVideo runs.
            String mainvideostr = QualerexVideoMeeting.getInstance().getMainVideo();
            short DefaultVideoid = QualerexVideoMeeting.getInstance().getDefaultVideo(mainvideostr);
            YunWuInstruct.XMPMainVideo = mainvideostr+"."+DefaultVideoid;
            LogUtil.Println("云屋监听：notifyMainVideo2   "+mainvideostr+"    DefaultVideo:"+DefaultVideoid);
            YunWuHelper.getInstance().SwitchMainVideo();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
