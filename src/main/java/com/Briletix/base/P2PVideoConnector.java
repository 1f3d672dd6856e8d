/*
 * Creates and caches one base AV channel for the process in the static _dataChannel. It writes the
 * byte 'a' on the RDT message channel, reads back a 4-byte channel ID in reversed byte order, and
 * starts an AV client on that ID with the given user and password. Later calls return the cached
 * channel until DestroyVideoBaseChannel stops it and resets it to INVALID. The two-argument
 * overload takes the session and message channel from P2PIOTC_Client.
 */
package com.briletix.base;

import com.briletix.tool.BrileTixTool;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.RDTAPIs;

public class P2PVideoConnector
{
	static int _dataChannel = P2PInfo.INVALID;
	
    public static int CreateVideoBaseChannel( String uid, String pwd )
    {
    	// A cached channel is returned without using the session at all.
    	if( _dataChannel > P2PInfo.INVALID )
    		return _dataChannel;
    	
    	return CreateVideoBaseChannel( P2PIOTC_Client.GetSessionID(), P2PIOTC_Client.GetMessageChannel(), uid, pwd );
    }

    // Requests a channel ID over the message channel, then starts the AV client on it
    public static int CreateVideoBaseChannel( int sessionID, int messageChannel, String userID, String password )
    {
        System.out.println( "sessionID=" + sessionID );
        System.out.println( "messageChannel=" + messageChannel );
        System.out.println( "userID=" + userID );
        System.out.println( "password=******" );
        System.out.println( "_dataChannel=" + _dataChannel );
        
    	if( _dataChannel > P2PInfo.INVALID )
    		return _dataChannel;
    	
    	// Runs on every attempt that finds no cached channel, including retries after a failure.
    	AVAPIs.avInitialize(15);
    	System.out.println( "1=" );
       
        int rs = RDTAPIs.RDT_Write( messageChannel, new byte[]{'a'}, 1 );
        System.out.println( "sendLen=" + rs );
        
        if( rs == 1 )
        {
            int tmpChannelID = -1;
            int TryTimes = 4;
            while( TryTimes-- > 0 )
            {
                byte[] data = new byte[10];
                System.out.println( "1.2=" );
                // Reads at most 4 bytes with a 2000 ms timeout, up to four times, so about 8 s at
                // most; shorter reads just use up a try.
                rs = RDTAPIs.RDT_Read( messageChannel, data, 4, 2000 );
                System.out.println( "2=" );
                if( rs > 0 )
                {
                    if( rs == 4 )
                    {
                        //转换顺序
                        byte[] bytesInt = new byte[4];
                        // Reverses the received bytes before byteArrayToInt, the same way
                        // P2PRDTChannel.Connect decodes the ID.
                        for( int i = 0; i < 4; i++ )
                                bytesInt[i] = data[3-i];
                        int ulResult = BrileTixTool.byteArrayToInt( bytesInt, 0 );
                        tmpChannelID = ulResult;		
                        System.out.println( "tmpChannelID=" + tmpChannelID );
                        break;
                    }
                }
            }
			
            if( tmpChannelID != -1 )
            {
                // 20000 ms timeout; the service type written into the array is discarded.
                _dataChannel = AVAPIs.avClientStart( sessionID, userID,  password, 20000, new int[1], tmpChannelID );
                System.out.println( "_dataChannel=" + _dataChannel );
                // The new channel is returned only when both values are non-negative; otherwise
                // control falls through to INVALID.
                if(tmpChannelID >= 0 && _dataChannel > P2PInfo.INVALID)
                {
                    return _dataChannel;
                }
            }
        }
           
        return P2PInfo.INVALID; 
    }   
    
	public static void DestroyVideoBaseChannel()
	{
		// Stops only when a channel is cached, so repeated calls do nothing more.
		if( _dataChannel > -1 )
		{
			AVAPIs.avClientStop( _dataChannel );
			_dataChannel = P2PInfo.INVALID;
		}
	}     
}
