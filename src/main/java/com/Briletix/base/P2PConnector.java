/*
 * Holds the process-wide IOTC session ID and RDT message channel in static fields shared with the
 * P2PIOTC_Client subclass. Init runs before connecting, CreateMsgChannel after a session exists,
 * and DestroyMsgChannel and UnInit on shutdown.
 */
package com.briletix.base;

import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.RDTAPIs;

public class P2PConnector
{
	protected static int _ConSessionID = -1;
	protected static int _ConMessageChannel = -1;
	
	public static boolean Init( String[] servers )
	{
		int code = -1;
		if( servers != null && servers.length == 4 )
			code = IOTCAPIs.IOTC_Initialize(0, servers[0], servers[1], servers[2], servers[3]);
		else
			code = IOTCAPIs.IOTC_Initialize(0,"203.0.113.10", "50.19.254.134", "m2.iotcplatform.com", "m4.iotcplatform.com");
		
		// Any non-negative code counts as success, and so does -3.
		if ( code < 0 && code != -3 )
			return false;
		else 
			return true;		
	}
	
	public static void UnInit()
	{
		IOTCAPIs.IOTC_DeInitialize();
	}
	
	public static int GetSessionID()
	{
		return _ConSessionID;
	}
	
	public static int GetMessageChannel()
	{
		return _ConMessageChannel;
	}

	public static int CreateMsgChannel()
	{ 
		RDTAPIs.RDT_Initialize();

		// Creates the RDT channel on channel 0 of the current session with a 50000 timeout; before
		// a session exists _ConSessionID is still -1.
		_ConMessageChannel = RDTAPIs.RDT_Create( _ConSessionID, 50000,0 );
		
		return _ConMessageChannel;
	}
	
	public static void DestroyMsgChannel()
	{
		// RDT_DeInitialize runs even when no channel was created.
		if( _ConMessageChannel > -1 )
			RDTAPIs.RDT_Destroy( _ConMessageChannel );
		
		RDTAPIs.RDT_DeInitialize();
	}	
}
