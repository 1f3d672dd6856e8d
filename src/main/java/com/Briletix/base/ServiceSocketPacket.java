/*
 * Builds outgoing service frames for four command types. Each sets version 256 and the command,
 * adds the caller's body where used, and sets the length to 6 plus the body size before
 * serialising through ServiceSocketDataModel. Any other type returns null.
 */
package com.briletix.base;

public class ServiceSocketPacket {
    public static byte[] CreatePacket(int Cmdtype,byte[] data){
        byte[] sdata=null;
        ServiceSocketDataModel dmData=new ServiceSocketDataModel();
        switch (Cmdtype){
            case SocketCommand.LB_CMD_CS_REGISTER:          //768
                dmData.setDataVersion((short)256);
                dmData.setCmdID(SocketCommand.LB_CMD_CS_REGISTER);
                // Register carries no body, so its length covers only the 2-byte version and
                // 4-byte command that follow the length field.
                dmData.setDataLen(6);
                sdata=dmData.GetByteArray();
                break;
            case SocketCommand.LB_CMD_CS_APPLY_SERVICE:     //784
                dmData.setDataVersion((short)256);
                dmData.setCmdID(SocketCommand.LB_CMD_CS_APPLY_SERVICE);
                dmData.setDataContent(data);
                // The 6 matches the parser, which reads the body size as the length minus 6.
                dmData.setDataLen(6+dmData.getDataContent().length);
                sdata=dmData.GetByteArray();
                break;
            case SocketCommand.LB_CMD_CS_UN_REGISTER:       //770
                dmData.setDataVersion((short)256);
                dmData.setCmdID(SocketCommand.LB_CMD_CS_UN_REGISTER);
                dmData.setDataContent(data);
                dmData.setDataLen(6+dmData.getDataContent().length);
                sdata=dmData.GetByteArray();
                break;
            case SocketCommand.LB_CMD_CS_UN_SERVICE:        //785
                dmData.setDataVersion((short)256);
                dmData.setCmdID(SocketCommand.LB_CMD_CS_UN_SERVICE);
                dmData.setDataContent(data);
                dmData.setDataLen(6+dmData.getDataContent().length);
                sdata=dmData.GetByteArray();
                break;
        }
        return sdata;
    }
}
