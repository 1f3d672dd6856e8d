/*
 * Reassembles length-prefixed packets from a byte stream and routes each one by type. Each parser
 * call first combines any bytes left over from the previous call with the new chunk. It then reads
 * the 16-byte little-endian header and does one of three things: dispatches a whole packet to
 * PlayData, stores a partial packet, or splits off trailing bytes for the next round. The leftover
 * buffer is static and shared by both parsers, so chunks must arrive in stream order, and
 * interleaving the two parsers would mix their leftovers.
 */
package com.briletix.base;

import com.briletix.tool.BrileTixTool;
import com.briletix.video.MedVideoHelper;
import com.briletix.voice.MedAudioHandle;

public class SocketDataParser {
    /**
     * Bytes of an incomplete packet carried to the next call; MoreLength says how many are valid,
     * and 0 means nothing is pending.
     */
    private static byte[] MoreSocketData;
    private static int MoreLength = 0;

    /**
     * Handles one packet directly and recurses for any that follow in the same buffer; a null Data
     * is ignored, and the result is always true.
     */
    public static Boolean DataParser(byte[] Data, int DataLen) {
        if (Data != null) {
            if (MoreLength != 0) {
                Data = BrileTixTool.ByteMerger(MoreSocketData, MoreLength, Data, DataLen);
                DataLen = DataLen + MoreLength;
                MoreLength = 0;
                MoreSocketData = null;
            }

            // Fewer than 16 bytes cannot hold the header, so they are kept whole and parsing waits
            // for more.
            if (DataLen < 16) {
                MoreLength = DataLen;
                MoreSocketData = new byte[DataLen];
                System.arraycopy(Data, 0, MoreSocketData, 0, DataLen);
                return true;
            }

            // The header's first int counts the bytes after itself, so a packet occupies DataLen +
            // 4 bytes: a value of 112 gives a 116-byte packet whose content is the 100 bytes
            // starting at offset 16.
            SocketDataModel data = new SocketDataModel();
            data.setDataLen(BrileTixTool.byteArrayToInt_Little(Data, 0));
            data.setDataVersion(BrileTixTool.byteArrayToShort_Little(Data, 4));
            data.setDataType(BrileTixTool.byteArrayToShort_Little(Data, 6));
            data.setAV(BrileTixTool.byteArrayToInt_Little(Data, 8));
            data.setChildDataID(BrileTixTool.byteArrayToInt_Little(Data, 12));

            // A total size outside 16 to 100000000 bytes cannot be framed, so the packet is
            // reported as type -1 and all buffered bytes are dropped.
            if (data.getDataLen() + 4 > 100000000 || data.getDataLen() + 4 < 16)//无效数据包
            {
                data.setDataType((short) -1);
                PlayData(data);
                MoreLength = 0;
                MoreSocketData = null;
                return true;
            }

            if (data.getDataLen() + 4 == (DataLen)) {
                MoreLength = 0;
                MoreSocketData = null;
                // Content exists only when the length exceeds the 12 header bytes that follow the
                // length field.
                if (data.getDataLen() - 12 > 0)
                    data.setDataContent(BrileTixTool.ByteSubCopy(Data, 16,
                            data.getDataLen() - 12));
                PlayData(data);
            } else if (data.getDataLen() + 4 > DataLen) {
                // The packet is longer than what has arrived, so the whole buffer, header
                // included, is saved and reparsed once the rest comes in.
                MoreLength = DataLen;
                MoreSocketData = new byte[DataLen];
                System.arraycopy(Data, 0, MoreSocketData, 0, DataLen);
            } else if (data.getDataLen() + 4 < DataLen) {
                if (data.getDataLen() - 12 > 0)
                    data.setDataContent(BrileTixTool.ByteSubCopy(Data, 16,
                            data.getDataLen() - 12));

                // Bytes past this packet belong to the next one: with 30 bytes received and a
                // length field of 20, the packet takes 24 and 6 bytes are kept.
                MoreLength = DataLen - (data.getDataLen() + 4);
                MoreSocketData = new byte[MoreLength];
                System.arraycopy(Data, data.getDataLen() + 4, MoreSocketData, 0,
                        MoreLength);
                PlayData(data);
                // An empty chunk makes the call consume only the stored remainder, so each further
                // packet in the buffer is handled one recursion level deeper.
                DataParser(new byte[0], 0);
            }
        }
        return true;
    }

    /**
     * Loop-based variant that returns false when nothing is passed or fewer than 16 bytes are
     * buffered, and true once at least one header has been examined.
     */
    public static boolean DataParser1(byte[] Data, int DataLen) {
        if (DataLen != 0) {
            if (MoreLength != 0) {
                Data = BrileTixTool.ByteMerger(MoreSocketData, MoreLength, Data, DataLen);
                DataLen = DataLen + MoreLength;
                MoreLength = 0;
                MoreSocketData = null;
            }

            if (DataLen < 16) {
                MoreLength = DataLen;
                MoreSocketData = new byte[DataLen];
                System.arraycopy(Data, 0, MoreSocketData, 0, DataLen);
                return false;
            }

            // Each pass decodes the header at the start of Data; after a complete packet, Data is
            // re-copied from the next packet's start and DataLen shrinks to match.
            while (DataLen >= 16) {
                SocketDataModel data = subpackage(Data);
                if (data.getDataLen() + 4 > 100000000 || data.getDataLen() + 4 < 16)//无效数据包
                {
                    data.setDataType((short) -1);
                    PlayData(data);
                    MoreLength = 0;
                    MoreSocketData = null;
                    DataLen = 0;
                    break;
                }
                if (data.getDataLen() + 4 == DataLen) {
                    if (data.getDataLen() - 12 > 0)
                        data.setDataContent(BrileTixTool.ByteSubCopy(Data, 16,
                                data.getDataLen() - 12));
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
                    if (data.getDataLen() - 12 > 0)
                        data.setDataContent(BrileTixTool.ByteSubCopy(Data, 16,
                                data.getDataLen() - 12));
                    PlayData(data);
                    DataLen = DataLen - data.getDataLen() - 4;
                    Data = BrileTixTool.ByteSubCopy(Data, data.getDataLen() + 4,
                            DataLen);
                    // A short tail is stored for the next call, while a tail of 16 or more bytes
                    // loops to parse another header.
                    if (DataLen < 16) {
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
     * Decodes only the 16-byte header and leaves content unset, since the caller knows how many
     * bytes remain.
     */
    public static SocketDataModel subpackage(byte[] Data) {
        SocketDataModel data = new SocketDataModel();
        data.setDataLen(BrileTixTool.byteArrayToInt_Little(Data, 0));
        data.setDataVersion(BrileTixTool.byteArrayToShort_Little(Data, 4));
        data.setDataType(BrileTixTool.byteArrayToShort_Little(Data, 6));
        data.setAV(BrileTixTool.byteArrayToInt_Little(Data, 8));
        data.setChildDataID(BrileTixTool.byteArrayToInt_Little(Data, 12));
        return data;
    }

    /**
     * Routes by type: 0 goes to the command handler, -1 raises an event, and 1 goes to audio or
     * video by the AV field; other types and AV values are ignored.
     */
    public static void PlayData(SocketDataModel dmData) {
        if (dmData != null) {
            switch (dmData.getDataType()) {
                case 0://命令
                    MedSocketHandle.Instance().CMDHandle(dmData);
                    break;
                case -1://无效数据包
                    MedSocketHandle.Instance().SendCommandEvent(-1, "");
                    break;
                case 1://音视频
                    if (dmData.getAV() == 0) {//音频
                        MedAudioHandle.PlayVoice(dmData.getDataContent());
                    } else if (dmData.getAV() == 1) {//视频
                        // The length passed is the length field minus the 12 header bytes after
                        // it, which matches the number of content bytes the parser copied.
                        MedVideoHelper.Instance()._VideoDataCache.WriteData(dmData
                                .getDataContent(), dmData.getDataLen() - 12, String
                                .valueOf(dmData.getChildDataID()));
                    }
                    break;
            }
        }
    }

    /**
     * 创建数据包
     */
    public static byte[] CreateDataPacket(int CMDType, byte[] data) {
        return SocketPacket.CreatePacket(CMDType, data);
    }
}
