/*
 * Splits incoming bytes into frames and dispatches each one. DataParser1 puts any bytes kept from
 * the last call in front of the new ones. It then reads a 10-byte header with subpackage and sends
 * each complete frame to PlayData, which passes it to the MedSocketHandle singleton. An incomplete
 * tail is kept for the next call. The leftover buffer lives in static fields, so every call shares
 * one stream state.
 */
package com.briletix.base;

import com.briletix.tool.BrileTixTool;

public class ServiceSocketDataParser {
    /**
     * Bytes kept from earlier calls that did not yet form a whole frame; null when MoreLength is
     * 0.
     */
    private static byte[] MoreSocketData;
    private static int MoreLength = 0;

    /**
     * 解析接收到的数据，拆分粘包并缓存不完整的数据
     */
    public static boolean DataParser1(byte[] Data, int DataLen) {
        if (DataLen != 0) {
            if (MoreLength != 0) {
                // Leftover bytes go first so that a frame split across two reads is rebuilt in
                // order.
                Data = BrileTixTool.ByteMerger(MoreSocketData, MoreLength, Data, DataLen);
                DataLen = DataLen + MoreLength;
                MoreLength = 0;
                MoreSocketData = null;
            }

            // Under 10 bytes cannot hold a header, so everything is kept and false is returned.
            if (DataLen < 10) {
                MoreLength = DataLen;
                MoreSocketData = new byte[DataLen];
                System.arraycopy(Data, 0, MoreSocketData, 0, DataLen);
                return false;
            }

            while (DataLen >= 10) {
                ServiceSocketDataModel data = subpackage(Data);
                // The length field excludes its own 4 bytes. A total outside 10 to 100000000 is
                // dispatched with command -1 and no body, and all pending bytes are dropped.
                if (data.getDataLen() + 4 > 100000000 || data.getDataLen() + 4 < 10)//无效数据包
                {
                    data.setCmdID(-1);
                    PlayData(data);
                    System.out.println("DMLength=" + data.getDataLen() + 4 + "");
                    MoreLength = 0;
                    MoreSocketData = null;
                    DataLen = 0;
                    break;
                }
                if (data.getDataLen() + 4 == DataLen) {
                    // The body starts after the 10-byte header and is the field minus 6 bytes
                    // long. For example, a field of 20 gives 14 bytes at offsets 10 to 23.
                    if (data.getDataLen() - 6 > 0)
                        data.setDataContent(BrileTixTool.ByteSubCopy(Data, 10,
                                data.getDataLen() - 6));
                    PlayData(data);
                    MoreLength = 0;
                    MoreSocketData = null;
                    DataLen = 0;
                    break;
                } else if (data.getDataLen() + 4 > DataLen) {
                    MoreLength = 0;
                    MoreSocketData = null;
                    MoreLength = DataLen;
                    MoreSocketData = new byte[DataLen];
                    System.arraycopy(Data, 0, MoreSocketData, 0, DataLen);
                    DataLen = 0;
                    break;
                } else if (data.getDataLen() + 4 < DataLen) {
                    if (data.getDataLen() - 6 > 0)
                        data.setDataContent(BrileTixTool.ByteSubCopy(Data, 10,
                                data.getDataLen() - 6));
                    PlayData(data);
                    // For example, a field of 20 with 30 bytes: 24 are dispatched, and the other 6
                    // are shifted to the front and kept, being under 10.
                    DataLen = DataLen - data.getDataLen() - 4;
                    Data = BrileTixTool.ByteSubCopy(Data, data.getDataLen() + 4,
                            DataLen);
                    if (DataLen < 10) {
                        MoreLength = DataLen;
                        MoreSocketData = new byte[DataLen];
                        System.arraycopy(Data, 0, MoreSocketData, 0, DataLen);
                        DataLen = 0;
                        break;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 数据拆包
     */
    public static ServiceSocketDataModel subpackage(byte[] Data) {
        ServiceSocketDataModel data = new ServiceSocketDataModel();
        data.setDataLen(BrileTixTool.byteArrayToInt_Little(Data, 0));        //响应数据的字节数
        data.setDataVersion(BrileTixTool.byteArrayToShort_Little(Data, 4));  //数据包版本号
        // The command is a 4-byte int at offset 6, which makes the header 10 bytes.
        data.setCmdID(BrileTixTool.byteArrayToInt_Little(Data, 6));        //数据包头标识请求或响应数据包类型
        return data;
    }

    /**
     * 对数据包的处理
     */
    public static void PlayData(ServiceSocketDataModel dmData) {
        if (dmData != null) {
            MedSocketHandle.Instance().ServiceCMDHandle(dmData);
        }
    }

    /**
     * 创建数据包
     */
    public static byte[] CreateDataPacket(int CMDType, byte[] data) {
        return ServiceSocketPacket.CreatePacket(CMDType, data);
    }
}
