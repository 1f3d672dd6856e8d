/*
 * Two sides of a handshake that sets up an RDT channel over an existing message channel. Connect
 * writes the single byte 'r', then waits for a 4-byte channel ID in reversed byte order. Accept
 * waits for that byte, takes a free session channel and writes its ID back reversed. Each side
 * then creates the RDT channel on that ID.
 */
package com.briletix.base;

import com.briletix.tool.BrileTixTool;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.RDTAPIs;

public class P2PRDTChannel implements P2PAVInterface.IRDTChannel
{
	static final byte[] RDT = {'r'};
	
	public int Connect( int sessionid, int MessageChannel )
	{
		int rs = RDTAPIs.RDT_Write( MessageChannel, RDT, RDT.length );
		if( rs > 0 )
		{
			byte[] data = new byte[10];
			boolean IsLinked = false;
			int channelID = -1;
			
			// Up to four reads of up to 1000 ms each, so about 4 s before giving up; replies of
			// any length but 4 use up a try.
			int TryTimes = 4;
			while( TryTimes-- > 0 )
			{				
				rs = RDTAPIs.RDT_Read( MessageChannel, data, data.length, 1000 );
				if( rs == 4 )
				{
					//转换顺序
					byte[] bytesInt = new byte[4];
					// Undoes the reversal that Accept applies before writing the ID.
					for( int i = 0; i < 4; i++ )
						bytesInt[i] = data[3-i];
					
					int ulResult = BrileTixTool.byteArrayToInt( bytesInt, 0 );
					channelID = ulResult;				
					IsLinked = true;
					break;
				}
			}
			
			if( !IsLinked )
				return -1;
			
			return RDTAPIs.RDT_Create( sessionid, 3000, channelID );
		}
		
		return -1;
	}
	
	public int Accept( int sessionid, int MessageChannel )
	{
		byte[] data = new byte[10];
		boolean IsLinked = false;
		int channelID = -1;
		
		int TryTimes = 4;
		int rs = -1;
		while( TryTimes-- > 0 )
		{				
			rs = RDTAPIs.RDT_Read( MessageChannel, data, data.length, 1000 );
			// A read that is not one byte long, or a byte other than 'r', uses up one of the four
			// tries.
			if( rs != 1 )
			{
				continue;
			}
			if( data[0] != RDT[0] )
				continue;
			int ulResult = IOTCAPIs.IOTC_Session_Get_Free_Channel( sessionid );
			channelID = ulResult; 
			//转换顺序
			byte[] bytesInt = BrileTixTool.intToByteArray( channelID );
			byte[] retBytes = new byte[4];
			for( int i = 0; i < 4; i++ )
				retBytes[i] = bytesInt[3-i];
			
			RDTAPIs.RDT_Write( MessageChannel, retBytes, retBytes.length );
			IsLinked = true;
			break;
		}
		
		if( !IsLinked )
			return -1;
		
		// Accept creates its channel with a 30000 timeout, where Connect uses 3000.
		return RDTAPIs.RDT_Create( sessionid, 30000, channelID );
	}
}
