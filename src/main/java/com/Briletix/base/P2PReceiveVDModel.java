/*
 * Pairs a video ID with the AV receive ID returned by avClientStart; P2PAV keeps a list of these
 * for its video receive thread.
 */
package com.briletix.base;

public class P2PReceiveVDModel 
{
	private String VideoID;
	
	private int ReceiveID;
	
	public String getVideoID()
	{
		return VideoID;
	}

	public void setVideoID(String videoID)
	{
		this.VideoID = videoID;
	}

	public int getReceiveID()
	{
		return ReceiveID;
	}

	public void setReceiveID(int receiveID)
	{
		this.ReceiveID = receiveID;
	}
}
