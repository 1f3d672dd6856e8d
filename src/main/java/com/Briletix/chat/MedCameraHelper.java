/*
 * A lazily created singleton that opens the video recording activity. It passes the maximum length
 * as the "VideoMaxLength" extra and stores the callback in a static field of that activity.
 */
package com.briletix.chat;

import android.content.Context;
import android.content.Intent;

public class MedCameraHelper
{
	private static MedCameraHelper m_Instance;
	public static MedCameraHelper Instance()
	{
		if(m_Instance==null)
	    {
			m_Instance=new MedCameraHelper();
	    }
		return m_Instance;
	}
	/**
	 * 录制短视频
	 * @param mContext
	 * @param VideoMaxLength 最大时长
	 * @param eventListen 消息回调接口
	 */
	public void TakeShortVideo(Context mContext,int VideoMaxLength,InMedCameraMessListener eventListen)
	{
		// Recording starts only when the activity's static Instance is null. Otherwise the call
		// does nothing and the stored listener stays as it was.
		if(BrileTixRecordVideoActivity.Instance==null)
		{
			BrileTixRecordVideoActivity.mMedCameraMessListener=eventListen;
			Intent intent=new Intent();
			intent.setClass(mContext, BrileTixRecordVideoActivity.class);
			intent.putExtra("VideoMaxLength",VideoMaxLength);
			mContext.startActivity(intent);
		}
	}
}
