/*
 * Builds outgoing media-channel frames from a command code. CreatePacket fills a SocketDataModel
 * with version 0, a type, an AV flag, a child ID and a body, sets the length to 12 plus the body
 * size, and returns GetByteArray's bytes. Control codes send type 0 frames. The video and voice
 * codes send type 1 frames whose child ID is read from MedSocketHandle at build time. Codes
 * without a case, such as the SC ones, give null.
 */
package com.briletix.base;

import com.briletix.tool.BrileTixTool;

/**
 * 打包工具
 */
public class SocketPacket {
    /**
     * The 12 added to every body size covers the version, type, AV and child ID fields after the
     * length field. For example, a 20-byte body gives length 32 and a 36-byte array.
     */
    public static byte[] CreatePacket(int Cmdtype, byte[] data) {
        byte[] sdata = null;
        SocketDataModel dmData = new SocketDataModel();
        switch (Cmdtype) {
            case SocketCommand.LB_CMD_CS_CLIENT_NAME://上传顾问或医生名字
                dmData.setDataVersion((short) 0);
                dmData.setDataType((short) 0);
                dmData.setChildDataID(SocketCommand.LB_CMD_CS_CLIENT_NAME);
                dmData.setAV(0);
                // The caller's data becomes the body as given. A null data makes the length line
                // below throw NullPointerException, since getDataContent returns the same
                // reference.
                dmData.setDataContent(data);
                dmData.setDataLen(12 + dmData.getDataContent().length);
                sdata = dmData.GetByteArray();
                break;
            // Pause and resume of upload and download all reuse child ID 2. Only the JSON key,
            // Upload or Download, and its value, F or T, differ between the four frames.
            case SocketCommand.LB_CMD_CS_PAUSE_UPLOAD_AUDIO:
                dmData.setDataVersion((short) 0);
                dmData.setDataType((short) 0);
                dmData.setChildDataID(SocketCommand.LB_CMD_CS_PAUSE_UPLOAD_AUDIO);
                dmData.setAV(0);
                dmData.setDataContent(BrileTixTool.StringToByteArray("{\"" + "Upload" + "\":\""
                        + "F"
                        + "\"}"));
                dmData.setDataLen(12 + dmData.getDataContent().length);
                sdata = dmData.GetByteArray();
                break;
            case SocketCommand.LB_CMD_CS_RESUME_UPLOAD_AUDIO:
                dmData.setDataVersion((short) 0);
                dmData.setDataType((short) 0);
                // Same child ID as the pause case; the body value T is the only difference.
                dmData.setChildDataID(SocketCommand.LB_CMD_CS_PAUSE_UPLOAD_AUDIO);
                dmData.setAV(0);
                dmData.setDataContent(BrileTixTool.StringToByteArray("{\"" + "Upload" + "\":\""
                        + "T"
                        + "\"}"));
                dmData.setDataLen(12 + dmData.getDataContent().length);
                sdata = dmData.GetByteArray();
                break;
            case SocketCommand.LB_CMD_CS_PAUSE_DOWNLOAD_AUDIO:
                dmData.setDataVersion((short) 0);
                dmData.setDataType((short) 0);
                // Download frames also keep child ID 2 and carry the key Download instead.
                dmData.setChildDataID(SocketCommand.LB_CMD_CS_PAUSE_UPLOAD_AUDIO);
                dmData.setAV(0);
                dmData.setDataContent(BrileTixTool.StringToByteArray("{\"" + "Download" + "\":\""
                        + "F"
                        + "\"}"));
                dmData.setDataLen(12 + dmData.getDataContent().length);
                sdata = dmData.GetByteArray();
                break;
            case SocketCommand.LB_CMD_CS_RESUME_DOWNLOAD_AUDIO:
                dmData.setDataVersion((short) 0);
                dmData.setDataType((short) 0);
                dmData.setChildDataID(SocketCommand.LB_CMD_CS_PAUSE_UPLOAD_AUDIO);
                dmData.setAV(0);
                dmData.setDataContent(BrileTixTool.StringToByteArray("{\"" + "Download" + "\":\""
                        + "T"
                        + "\"}"));
                dmData.setDataLen(12 + dmData.getDataContent().length);
                sdata = dmData.GetByteArray();
                break;
            case SocketCommand.LB_CMD_CS_REQUEST_UPLOADVIDEO:
                dmData.setDataVersion((short) 0);
                dmData.setDataType((short) 0);
                dmData.setChildDataID(SocketCommand.LB_CMD_CS_REQUEST_UPLOADVIDEO);
                dmData.setAV(0);
                dmData.setDataContent(data);
                dmData.setDataLen(12 + dmData.getDataContent().length);
                sdata = dmData.GetByteArray();
                break;
            case SocketCommand.LB_DATA_CS_VIDEO:
                dmData.setDataVersion((short) 0);
                dmData.setDataType((short) 1);
                // Reads the ID held by the MedSocketHandle singleton when the frame is built, so
                // each media frame carries whatever value it holds at that moment.
                dmData.setChildDataID(MedSocketHandle.Instance().UploadVideoID);      //视频ID为从服务器获取
                // AV 1 marks this frame as video; the voice case below differs only here, with 0.
                dmData.setAV(1);
                dmData.setDataContent(data);
                dmData.setDataLen(12 + dmData.getDataContent().length);
                sdata = dmData.GetByteArray();
                break;
            case SocketCommand.LB_DATA_CS_VOICE:
                dmData.setDataVersion((short) 0);
                dmData.setDataType((short) 1);
                dmData.setChildDataID(MedSocketHandle.Instance().UploadVideoID);      //视频ID为从服务器获取
                dmData.setAV(0);
                dmData.setDataContent(data);
                dmData.setDataLen(12 + dmData.getDataContent().length);
                sdata = dmData.GetByteArray();
                break;
            case SocketCommand.LB_CMD_CS_STOP_UPLOADVIDEO:
                dmData.setDataVersion((short) 0);
                dmData.setDataType((short) 0);
                dmData.setChildDataID(SocketCommand.LB_CMD_CS_STOP_UPLOADVIDEO);
                dmData.setAV(0);
                dmData.setDataContent(data);
                dmData.setDataLen(12 + dmData.getDataContent().length);
                sdata = dmData.GetByteArray();
                break;
            case SocketCommand.LB_CMD_CS_STOP_WATCHVIDEO:
                dmData.setDataVersion((short) 0);
                dmData.setDataType((short) 0);
                dmData.setChildDataID(SocketCommand.LB_CMD_CS_STOP_WATCHVIDEO);
                dmData.setAV(0);
                dmData.setDataContent(data);
                dmData.setDataLen(12 + dmData.getDataContent().length);
                sdata = dmData.GetByteArray();
                break;
            case SocketCommand.LB_CMD_CS_GETALLVIDEOS:
                dmData.setDataVersion((short) 0);
                dmData.setDataType((short) 0);
                dmData.setChildDataID(SocketCommand.LB_CMD_CS_GETALLVIDEOS);
                dmData.setAV(0);
                // No body here: length 12 is just the header after the length field. GetByteArray
                // skips the null content, giving a 16-byte frame.
                dmData.setDataLen(12);
                sdata = dmData.GetByteArray();
                break;
            case SocketCommand.LB_CMD_CS_REQUEST_WATCHVIDEO:
                dmData.setDataVersion((short) 0);
                dmData.setDataType((short) 0);
                dmData.setChildDataID(SocketCommand.LB_CMD_CS_REQUEST_WATCHVIDEO);
                dmData.setAV(0);
                dmData.setDataContent(data);
                dmData.setDataLen(12 + dmData.getDataContent().length);
                sdata = dmData.GetByteArray();
                break;
            case SocketCommand.LB_CMD_CS_LOGIN:
                dmData.setDataVersion((short) 0);
                dmData.setDataType((short) 0);
                dmData.setChildDataID(SocketCommand.LB_CMD_CS_LOGIN);
                dmData.setAV(0);
                // The body is JSON text built from the static MedSocketInfo.ConsultationID with
                // type M, then converted to bytes by BrileTixTool.
                String str = "{\"ID\":\"" + MedSocketInfo.ConsultationID + "\",\"TYPE\":\"M\"}";
                dmData.setDataContent(BrileTixTool.StringToByteArray(str));
                dmData.setDataLen(12 + dmData.getDataContent().length);
                sdata = dmData.GetByteArray();
                break;
        }
        // Stays null for any code without a case above.
        return sdata;
    }
}
