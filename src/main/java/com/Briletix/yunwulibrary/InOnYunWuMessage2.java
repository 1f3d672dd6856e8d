/*
 * Narrower meeting callback set covering audio status changes and a watched-video refresh.
 */
package com.briletix.yunwulibrary;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;

public interface InOnYunWuMessage2
{
    public void audioStatusChanged(String idStr,ASTATUS oldStatus,ASTATUS newStatus);
    
    public void updateWatchVideos();
}
