/*
 * Holds the fields of a media-channel frame and lays them out as bytes. GetByteArray writes a
 * 16-byte header: length at 0, version at 4, type at 6, AV at 8 and child ID at 12, followed by
 * the body.
 */
package com.briletix.base;

import com.briletix.tool.BrileTixTool;

public class SocketDataModel {
    /**
     * Counts every byte after this 4-byte field, so a frame with an n-byte body needs 12 + n.
     */
    private int DataLen;           //数据包长度去头(int) 数据包体长度
    private short DataVersion;     //数据包版本号(short)
    private short DataType;        //数据请求类型(short)
    private int AV;                //音视频区分(int)//0:音频，1:视频
    private int ChildDataID;       //作为上传的请求（int)
    private byte[] DataContent;    //数据

    public int getDataLen() {
        return DataLen;
    }

    public void setDataLen(int dataLen) {
        DataLen = dataLen;
    }

    public short getDataVersion() {
        return DataVersion;
    }

    public void setDataVersion(short dataVersion) {
        DataVersion = dataVersion;
    }

    public short getDataType() {
        return DataType;
    }

    public void setDataType(short dataType) {
        DataType = dataType;
    }

    public int getAV() {
        return AV;
    }

    public void setAV(int DataServerType) {
        this.AV = DataServerType;
    }

    public int getChildDataID() {
        return ChildDataID;
    }

    public void setChildDataID(int childDataID) {
        ChildDataID = childDataID;
    }

    public byte[] getDataContent() {
        return DataContent;
    }

    public void setDataContent(byte[] dataContent) {
        DataContent = dataContent;
    }

    /**
     * 数据打包组合bytes
     */
    public byte[] GetByteArray() {
        // The array size comes from DataLen alone, so DataLen must be at least 12 plus the body
        // length or the copies below throw IndexOutOfBoundsException. For example, a 5-byte body
        // needs DataLen 17, giving 21 bytes.
        int allLength = this.DataLen + 4;//数据包总长度
        byte[] data = new byte[allLength];                        //数据包总数据

        byte[] dataLengthBytes = BrileTixTool.intToByteArray_Little(this.DataLen);     //数据包体长度
        byte[] dataVersionBytes = BrileTixTool.shortToByteArray_Little(this.DataVersion);  //数据包版本号
        byte[] dataTypeBytes = BrileTixTool.shortToByteArray_Little(this.DataType);     //当前包类型
        // Each field is converted by BrileTixTool, and each copy below takes exactly that field's
        // width from the front of its array.
        byte[] AVBytes = BrileTixTool.intToByteArray_Little(this.AV);              //音视频区分
        byte[] ChildDataIDBytes = BrileTixTool.intToByteArray_Little(this.ChildDataID);   //请求


        System.arraycopy(dataLengthBytes, 0, data, 0, 4);
        System.arraycopy(dataVersionBytes, 0, data, 4, 2);
        System.arraycopy(dataTypeBytes, 0, data, 6, 2);
        System.arraycopy(AVBytes, 0, data, 8, 4);
        System.arraycopy(ChildDataIDBytes, 0, data, 12, 4);

        // A null body is skipped, leaving a header-only frame.
        if (this.DataContent != null)
            System.arraycopy(this.DataContent, 0, data, 16, this.DataContent.length);

        return data;
    }
}
