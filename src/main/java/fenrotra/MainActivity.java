/*
 * Main activity whose behavior lives in a managed peer. Android lifecycle callbacks, permission
 * and activity results, and the calls of four listener interfaces all forward their arguments
 * unchanged to private native methods. The static block binds those natives by registering the
 * method list before any instance exists. The constructor then creates the managed object. The
 * listener methods carry meeting, room, audio and QR-scan events, so any object holding this
 * activity as a listener drives the managed code through them.
 */
package fenrotra;


public class MainActivity
	extends crc643f46942d9dd1fff9.FormsApplicationActivity
	implements
		mono.android.IGCUserPeer,
		androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback,
		com.briletix.yunwulibrary.InYunWuCreateMeetingMessage,
		com.briletix.yunwulibrary.InOnYunWuMessage,
		com.briletix.yunwulibrary.InEnterRoomSuccessListener,
		com.briletix.yunwulibrary.InActivityStateListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Plain overrides such as n_onResume:()V have three fields; entries for the four listener
		// interfaces add a fourth field naming the managed invoker type and its assembly, which
		// locates the handler getter.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"n_onConfigurationChanged:(Landroid/content/res/Configuration;)V:GetOnConfigurationChanged_Landroid_content_res_Configuration_Handler\n" +
			"n_onRequestPermissionsResult:(I[Ljava/lang/String;[I)V:GetOnRequestPermissionsResult_IarrayLjava_lang_String_arrayIHandler\n" +
			"n_onDestroy:()V:GetOnDestroyHandler\n" +
			"n_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler\n" +
			"n_OnCreateMeetingFail:(Ljava/lang/String;)V:GetOnCreateMeetingFail_Ljava_lang_String_Handler:Com.Briletix.Yunwulibrary.IInYunWuCreateMeetingMessageInvoker, XmarinYunWuLibrary\n" +
			"n_OnCreateMeetingSuccess:(Ljava/lang/String;Ljava/lang/String;)V:GetOnCreateMeetingSuccess_Ljava_lang_String_Ljava_lang_String_Handler:Com.Briletix.Yunwulibrary.IInYunWuCreateMeetingMessageInvoker, XmarinYunWuLibrary\n" +
			"n_EnterMeetingRslt:(Ljava/lang/String;)V:GetEnterMeetingRslt_Ljava_lang_String_Handler:Com.Briletix.Yunwulibrary.IInOnYunWuMessageInvoker, XmarinYunWuLibrary\n" +
			"n_MeetingDropped:()V:GetMeetingDroppedHandler:Com.Briletix.Yunwulibrary.IInOnYunWuMessageInvoker, XmarinYunWuLibrary\n" +
			"n_MeetingStopped:()V:GetMeetingStoppedHandler:Com.Briletix.Yunwulibrary.IInOnYunWuMessageInvoker, XmarinYunWuLibrary\n" +
			"n_UpdateWatchVideos:()V:GetUpdateWatchVideosHandler:Com.Briletix.Yunwulibrary.IInOnYunWuMessageInvoker, XmarinYunWuLibrary\n" +
			"n_UserEnterMeeting:(Ljava/lang/String;)V:GetUserEnterMeeting_Ljava_lang_String_Handler:Com.Briletix.Yunwulibrary.IInOnYunWuMessageInvoker, XmarinYunWuLibrary\n" +
			"n_UserLeftMeeting:(Ljava/lang/String;)V:GetUserLeftMeeting_Ljava_lang_String_Handler:Com.Briletix.Yunwulibrary.IInOnYunWuMessageInvoker, XmarinYunWuLibrary\n" +
			"n_VideoDevChanged:(Ljava/lang/String;)V:GetVideoDevChanged_Ljava_lang_String_Handler:Com.Briletix.Yunwulibrary.IInOnYunWuMessageInvoker, XmarinYunWuLibrary\n" +
			"n_audioStatusChanged:(Ljava/lang/String;Lcom/qualerex/cloudroomvideosdk/model/ASTATUS;Lcom/qualerex/cloudroomvideosdk/model/ASTATUS;)V:GetAudioStatusChanged_Ljava_lang_String_Lcom_qualerex_cloudroomvideosdk_model_ASTATUS_Lcom_qualerex_cloudroomvideosdk_model_ASTATUS_Handler:Com.Briletix.Yunwulibrary.IInOnYunWuMessageInvoker, XmarinYunWuLibrary\n" +
			"n_micEnergyUpdate:(Ljava/lang/String;II)V:GetMicEnergyUpdate_Ljava_lang_String_IIHandler:Com.Briletix.Yunwulibrary.IInOnYunWuMessageInvoker, XmarinYunWuLibrary\n" +
			"n_OnClickOpenUrl:(Ljava/lang/String;)V:GetOnClickOpenUrl_Ljava_lang_String_Handler:Com.Briletix.Yunwulibrary.IInEnterRoomSuccessListenerInvoker, XmarinYunWuLibrary\n" +
			"n_OnEnterYunWuRoomSuccess:(Ljava/lang/String;)V:GetOnEnterYunWuRoomSuccess_Ljava_lang_String_Handler:Com.Briletix.Yunwulibrary.IInEnterRoomSuccessListenerInvoker, XmarinYunWuLibrary\n" +
			"n_OnExitYunWuRoom:(Ljava/lang/String;)V:GetOnExitYunWuRoom_Ljava_lang_String_Handler:Com.Briletix.Yunwulibrary.IInEnterRoomSuccessListenerInvoker, XmarinYunWuLibrary\n" +
			"n_OnScanQRCode:(Ljava/lang/String;Ljava/lang/String;Z)V:GetOnScanQRCode_Ljava_lang_String_Ljava_lang_String_ZHandler:Com.Briletix.Yunwulibrary.IInActivityStateListenerInvoker, XmarinYunWuLibrary\n" +
			"n_OnVideoActivityStateChange:(I)V:GetOnVideoActivityStateChange_IHandler:Com.Briletix.Yunwulibrary.IInActivityStateListenerInvoker, XmarinYunWuLibrary\n" +
			"";
		mono.android.Runtime.register ("BrileTixVideo.Droid.MainActivity, BrileTixVideo.Android", MainActivity.class, __md_methods);
	}


	public MainActivity ()
	{
		super ();
		// With an empty parameter-type list, activation selects the parameterless managed
		// constructor.
		if (getClass () == MainActivity.class) {
			mono.android.TypeManager.Activate ("BrileTixVideo.Droid.MainActivity, BrileTixVideo.Android", "", this, new java.lang.Object[] {  });
		}
	}


	/**
	 * savedInstanceState is passed through as given and is null on a first launch, so the managed
	 * handler must accept null.
	 */
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	/**
	 * Calls succeed only after the static block's registration has bound this method, and class
	 * initialisation guarantees that ordering.
	 */
	private native void n_onCreate (android.os.Bundle savedInstanceState);


	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	public void onBackPressed ()
	{
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();


	public void onConfigurationChanged (android.content.res.Configuration newConfig)
	{
		n_onConfigurationChanged (newConfig);
	}

	private native void n_onConfigurationChanged (android.content.res.Configuration newConfig);


	/**
	 * Forwards the arrays untouched; permissions[i] pairs with grantResults[i], and both arrays
	 * are empty when the request was cancelled.
	 */
	public void onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults)
	{
		n_onRequestPermissionsResult (requestCode, permissions, grantResults);
	}

	private native void n_onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults);


	public void onDestroy ()
	{
		n_onDestroy ();
	}

	private native void n_onDestroy ();


	/**
	 * data can be null when the finished activity set no result intent, and requestCode is matched
	 * against the value used to start it in managed code.
	 */
	public void onActivityResult (int requestCode, int resultCode, android.content.Intent data)
	{
		n_onActivityResult (requestCode, resultCode, data);
	}

	private native void n_onActivityResult (int requestCode, int resultCode, android.content.Intent data);


	public void OnCreateMeetingFail (java.lang.String message)
	{
		n_OnCreateMeetingFail (message);
	}

	private native void n_OnCreateMeetingFail (java.lang.String message);


	/**
	 * meetingId comes first, matching the (Ljava/lang/String;Ljava/lang/String;)V entry in the
	 * method list; swapping parameters here would hand the managed handler the strings in the
	 * wrong roles.
	 */
	public void OnCreateMeetingSuccess (java.lang.String meetingId, java.lang.String message)
	{
		n_OnCreateMeetingSuccess (meetingId, message);
	}

	private native void n_OnCreateMeetingSuccess (java.lang.String meetingId, java.lang.String message);


	public void EnterMeetingRslt (java.lang.String result)
	{
		n_EnterMeetingRslt (result);
	}

	private native void n_EnterMeetingRslt (java.lang.String result);


	/**
	 * Argument-free events still cross into managed code, and the ()V signature registered for
	 * them must stay in step with this method.
	 */
	public void MeetingDropped ()
	{
		n_MeetingDropped ();
	}

	private native void n_MeetingDropped ();


	public void MeetingStopped ()
	{
		n_MeetingStopped ();
	}

	private native void n_MeetingStopped ();


	public void UpdateWatchVideos ()
	{
		n_UpdateWatchVideos ();
	}

	private native void n_UpdateWatchVideos ();


	public void UserEnterMeeting (java.lang.String userId)
	{
		n_UserEnterMeeting (userId);
	}

	private native void n_UserEnterMeeting (java.lang.String userId);


	public void UserLeftMeeting (java.lang.String userId)
	{
		n_UserLeftMeeting (userId);
	}

	private native void n_UserLeftMeeting (java.lang.String userId);


	public void VideoDevChanged (java.lang.String userId)
	{
		n_VideoDevChanged (userId);
	}

	private native void n_VideoDevChanged (java.lang.String userId);


	/**
	 * The two ASTATUS objects arrive as bound Java objects; their class is named by full path in
	 * the registered signature, so renaming or moving it breaks registration.
	 */
	public void audioStatusChanged (java.lang.String userId, com.qualerex.cloudroomvideosdk.model.ASTATUS oldStatus, com.qualerex.cloudroomvideosdk.model.ASTATUS newStatus)
	{
		n_audioStatusChanged (userId, oldStatus, newStatus);
	}

	private native void n_audioStatusChanged (java.lang.String userId, com.qualerex.cloudroomvideosdk.model.ASTATUS oldStatus, com.qualerex.cloudroomvideosdk.model.ASTATUS newStatus);


	/**
	 * The two levels are plain ints, written II in the registered signature
	 * (Ljava/lang/String;II)V.
	 */
	public void micEnergyUpdate (java.lang.String userId, int oldLevel, int newLevel)
	{
		n_micEnergyUpdate (userId, oldLevel, newLevel);
	}

	private native void n_micEnergyUpdate (java.lang.String userId, int oldLevel, int newLevel);


	public void OnClickOpenUrl (java.lang.String url)
	{
		n_OnClickOpenUrl (url);
	}

	private native void n_OnClickOpenUrl (java.lang.String url);


	public void OnEnterYunWuRoomSuccess (java.lang.String roomId)
	{
		n_OnEnterYunWuRoomSuccess (roomId);
	}

	private native void n_OnEnterYunWuRoomSuccess (java.lang.String roomId);


	public void OnExitYunWuRoom (java.lang.String roomId)
	{
		n_OnExitYunWuRoom (roomId);
	}

	private native void n_OnExitYunWuRoom (java.lang.String roomId);


	/**
	 * success is the last argument, the trailing Z in (Ljava/lang/String;Ljava/lang/String;Z)V.
	 */
	public void OnScanQRCode (java.lang.String result, java.lang.String message, boolean success)
	{
		n_OnScanQRCode (result, message, success);
	}

	private native void n_OnScanQRCode (java.lang.String result, java.lang.String message, boolean success);


	/**
	 * state is passed as a raw int, and nothing here checks its range.
	 */
	public void OnVideoActivityStateChange (int state)
	{
		n_OnVideoActivityStateChange (state);
	}

	private native void n_OnVideoActivityStateChange (int state);

	private java.util.ArrayList refList;
	/**
	 * Duplicates are kept, since ArrayList allows them, and each added object stays strongly
	 * reachable from this activity.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * The list object is kept and only emptied; a clear before any add does nothing because
	 * refList is still null.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
