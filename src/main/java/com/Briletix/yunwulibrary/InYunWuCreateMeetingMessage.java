/*
 * Callbacks for meeting creation, giving the id and name on success and a message on failure.
 */
package com.briletix.yunwulibrary;

public interface InYunWuCreateMeetingMessage 
{
	public void OnCreateMeetingSuccess(String MeetingId,String MeetingName);
	
	public void OnCreateMeetingFail(String ErrorMsg);
}
