/*
 * Adds session connect, disconnect and free-channel lookup on top of the shared static session
 * state in P2PConnector.
 */
package com.briletix.base;

import com.tutk.IOTC.IOTCAPIs;

public class P2PIOTC_Client extends P2PConnector
{	
	
	//连接在线设备
	public static boolean ConnectSvr( String UID )
	{
        // Connects only when no session is open, so a later call with another UID keeps the
        // existing session.
        if( _ConSessionID < 0 )
            _ConSessionID = IOTCAPIs.IOTC_Connect_ByUID( UID );
        
        return _ConSessionID > -1;
	}
	
	
	public static void DisconnectSvr()
	{
		if( _ConSessionID > -1 )
		{
			IOTCAPIs.IOTC_Session_Close(_ConSessionID);
		}
		
		// Reset even when no session was open, so later connects start over.
		_ConSessionID = -1;
	}

	public static int GetFreechannel(int sessionID) {
		return IOTCAPIs.IOTC_Session_Get_Free_Channel(sessionID);
	}
}
