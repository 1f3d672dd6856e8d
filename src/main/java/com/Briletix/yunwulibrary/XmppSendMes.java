/*
 * Builds the text commands that meeting participants exchange, and holds the InstructType names
 * that senders and receivers match on. Every builder returns the prefix "BrileTixMessage_"
 * followed by a JSON object whose Type is "Compere", the command's InstructType, and one or more
 * string fields. YunWuChatListener splits the text at the first underscore and parses the rest as
 * JSON. It then dispatches on the same constants, so a changed constant value must match on both
 * sides. getInstance lazily creates one shared instance.
 */
package com.briletix.yunwulibrary;

public class XmppSendMes {

    private static final String TAG = "XmppSendMes";
    //主持人组播部分
    public static final String InstructType_SwitchMainVideo="SwitchMainVideo";
    public static final String InstructType_SwitchVideo="SwitchVideo";
    public static final String InstructType_SwitchMic="SwitchMic";
    public static final String InstructType_ExitRoomVideo="ExitRoomVideo";
    public static final String InstructType_DeleteVideo="DeleteVideo";
    public static final String InstructType_TurnOver="TurnOver";
    public static final String InstructType_TurnOverReply="TurnOverReply";
    public static final String InstructType_TurnOverHostNotification="TurnOverHostNotification";
    public static final String InstructType_SetJointModerator="SetJointModerator";
    public static final String InstructType_CancelJointModerator="CancelJointModerator";
    public static final String InstructType_CancelJointModeratorNotification="CancelJointModeratorNotification";
    public static final String InstructType_SetJointModeratorReply="SetJointModeratorReply";
    public static final String InstructType_SetJointModeratorNotification="SetJointModeratorNotification";
    public static final String InstructType_HostInfo="HostInfo";
    /**
     * The wire value is "OpenUrl", not the field name; receivers match on "OpenUrl" and read a
     * required Url field and an optional UrlTitle field.
     */
    public static final String InstructType_SetPatientInfo="OpenUrl";
    public static final String InstructType_OpenMic="OpenMic";
    public static final String InstructType_OpenMicReply="OpenMicReply";
    /**
     * The wire value is "SetSpeakerUserInfo"; CreateSetSpeakerMessage always uses this type.
     */
    public static final String InstructType_SetPresenter="SetSpeakerUserInfo";
    public static final String InstructType_GetCloudInfo="GetCloudInfo";
    public static final String InstructType_GetCloudInfoReply="GetCloudInfoReply";
    public static final String InstructType_CloudStart="CloudStart";
    public static final String InstructType_CloudStop="CloudStop";
    /**
     * Unlike the other constants, UvcStop and UvcStart are not final. They cannot be used as
     * switch case labels, and any code can reassign them.
     */
    public static String InstructType_UvcStop="UvcStop";

    public static String InstructType_UvcStart="UvcStart";

    //主持人组播部分
    public static final String InstructType_Reply="Reply";
    /**
     * Refuse and Consent are answers carried in the XMPMainVideo field of a Reply message; the
     * listener acts only on Refuse.
     */
    public static final String InstructType_Reply_Refuse="Refuse";
    public static final String InstructType_Reply_Consent="Consent";

    private XmppSendMes() {
    }
    /**
     * The lock on the TAG constant makes the null check and creation happen together, so
     * concurrent first calls build only one instance.
     */
    public static XmppSendMes getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new XmppSendMes();
            }
        }
        return mInstance;
    }
    private static XmppSendMes mInstance = null;

    //组播消息部分------------------------------------8----------------------------
    public String XMPMainVideo(String InstructType, String XMPMainVideo)
    {
        // For example, XMPMainVideo("SwitchMainVideo", "u1.2") gives
        // BrileTixMessage_{"Type":"Compere","InstructType":"SwitchMainVideo","XMPMainVideo":"u1.2"}.
        // The listener also reads this field for SwitchMic, SwitchVideo, ExitRoomVideo and Reply.
        return "BrileTixMessage_{" + "\"" + "Type\":" + "\"" +"Compere" + "\","+
                "\""+"InstructType\":"+"\""+InstructType+"\","+
                "\""+"XMPMainVideo\":"+"\""+XMPMainVideo+"\""+"}";
    }
    public String CreateDeleteVideoMess(String InstructType, String VideoInfo) {
        // The VideoInfo field is read by the DeleteVideo case and passed to DeleteVideoView.
        return "BrileTixMessage_{"+ "\"" + "Type\":" + "\"" +"Compere" + "\","+
                "\""+"InstructType\":"+"\""+InstructType+"\","+
                "\""+"VideoInfo\":"+"\""+VideoInfo+"\""+"}";
    }    public String CreateDataMessage(String InstructType, String Data) {
        // The generic Data field carries the payload for OpenMic, OpenMicReply, TurnOver,
        // TurnOverReply and the joint-moderator commands.
        return "BrileTixMessage_{"+ "\"" + "Type\":" + "\"" +"Compere" + "\","+
                "\""+"InstructType\":"+"\""+InstructType+"\","+
                "\""+"Data\":"+"\""+Data+"\""+"}";
    }
    public String CreateSetSpeakerMessage(String SpeakerUserID, String SpeakerVideoID){
        // Both speaker fields are required by the receiver, which passes them to SwitchSubVideo.
        return "BrileTixMessage_{"+ "\"" + "Type\":" + "\"" +"Compere" + "\","+
                "\""+"InstructType\":"+"\""+InstructType_SetPresenter+"\","+
                "\""+"SpeakerUserID"+"\""+":"+"\""+SpeakerUserID+"\","+
                "\""+"SpeakerVideoID"+"\""+":"+"\""+SpeakerVideoID+"\""+"}";
    }
    public String CreateCloudOnVifMessage(String InstructType, String Direction, String CameraIp)
    {
        // Carries a camera IP and a movement direction under the InstructType given by the caller.
        return "BrileTixMessage_{"+ "\"" + "Type\":" + "\"" +"Compere" + "\","  +
                "\""+"InstructType\":"+"\""+InstructType+"\","+
                "\""+"Direction\":"+"\""+Direction+"\","+
                "\""+"CameraIp\":"+"\""+CameraIp+"\""+"}";
    }
    public String CreateGetCloudInfoMessage(){
        // Requests the camera list with an empty CameraIp. The answer arrives as GetCloudInfoReply
        // with a CloudInfo array.
        return "BrileTixMessage_{"+ "\"" + "Type\":" + "\"" +"Compere" + "\","+
                "\""+"InstructType\":"+"\""+InstructType_GetCloudInfo+"\","+
                "\""+"CameraIp\":"+"\""+"\""+"}";
    }
}
