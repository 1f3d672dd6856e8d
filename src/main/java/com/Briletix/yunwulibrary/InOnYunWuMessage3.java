/*
 * Meeting event callbacks typed with the video SDK's model enums, covering the entry result, the
 * main video choice, member joins and leaves, device, audio, video and definition changes, instant
 * messages, screen sharing, and video wall mode.
 */
package com.briletix.yunwulibrary;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;

public interface InOnYunWuMessage3
{
	public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF CRVIDEOSDK_ERR_DEF) ;
	
	public void notifyMainVideo(String mainShowId) ;
	
	public void userEnterMeeting(String userId) ;
	
	public void userLeftMeeting(String userId) ;
	
	public void videoDevChanged(String devname) ;
	
	/**
	 * This has the same signature as in the other message interfaces, so one method can implement
	 * all of them.
	 */
	public void audioStatusChanged(String userId,ASTATUS oldStatus,ASTATUS newStatus);
	
	public void videoStatusChanged(String userId,VSTATUS oldStatus,VSTATUS newStatus);
	
	public void defVideoChanged(String userId,short videoDefinition);
	
	public void notifyIMmsg(String msg,String fromUserId  ,int len) ;
	
	public void notifyScreenShareStopped() ;
	
	public void notifyScreenShareStarted() ;
	
	public void notifyVideoWallMode(VIDEO_WALL_MODE vIDEO_WALL_MODE) ;
}
