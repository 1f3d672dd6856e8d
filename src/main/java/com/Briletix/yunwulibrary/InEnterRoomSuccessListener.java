/*
 * Callbacks for room entry, room exit by meeting id, and URL opens.
 */
package com.briletix.yunwulibrary;

public interface InEnterRoomSuccessListener 
{
	public void OnEnterYunWuRoomSuccess(String meetingId);
	
	public void OnExitYunWuRoom(String meetingId);
	
	public void OnClickOpenUrl(String urlStr);
}
