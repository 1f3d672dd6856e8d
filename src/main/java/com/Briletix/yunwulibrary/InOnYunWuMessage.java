/*
 * Meeting event callbacks for members joining or leaving, audio status and mic energy updates,
 * video device changes, meeting stop or drop, the entry result code, and a watched-video refresh.
 */
package com.briletix.yunwulibrary;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;

public interface InOnYunWuMessage 
{
	
	public void UserEnterMeeting(String idStr);
	
	public void UserLeftMeeting(String idStr);
	
	public void audioStatusChanged(String idStr,ASTATUS oldStatus,ASTATUS newStatus);

    public void micEnergyUpdate(String idStr,int MicEnergy,int MicLevel);
    
    public void VideoDevChanged(String idStr);
    
    public void MeetingStopped();
    
    public void MeetingDropped();
    
    public void EnterMeetingRslt(String ErrorCode);
    
    public void UpdateWatchVideos();
}
