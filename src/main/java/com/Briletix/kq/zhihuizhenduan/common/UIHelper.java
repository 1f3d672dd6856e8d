/*
 * Static helpers that start screens from any Context: two open a page in a hosted web activity
 * (with or without a title bar), one offers a URL to an outside viewer through a chooser, and the
 * camera overloads launch a capture activity for a result. Every camera overload ends in the
 * six-argument form. That form clears the previous photo result in the static AppSet fields and
 * stores the new quality, result type and upload address there. It keeps the listener in a static
 * field, so a second launch overwrites the first one's settings.
 */
package com.briletix.kq.zhihuizhenduan.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.briletix.kq.zhihuizhenduan.R;
import com.briletix.kq.zhihuizhenduan.activity.CameraActivity;
import com.briletix.kq.zhihuizhenduan.activity.CommonWebActivity;
import com.briletix.kq.zhihuizhenduan.activity.CommonWebNoTitleBarActivity;
import com.briletix.kq.zhihuizhenduan.medcamera.OpenCameraListener;

public class UIHelper
{
	/**
	 * Listener from the latest six-argument OpenCamera call; each call replaces it, with null too.
	 */
	public static OpenCameraListener mOpenCameraListener=null;

	//打开页面
	public static void OpenUrl(Context context, String strUrl, String title){
		Intent intent=new Intent(context, CommonWebActivity.class);
		intent.putExtra("webview_url",strUrl);//跳转地址
		intent.putExtra("webview_TITLE",title);//标题
		context.startActivity(intent);
	}

	public static void OpenUrlNoTitle(Context context, String strUrl){
		Intent intent=new Intent(context, CommonWebNoTitleBarActivity.class);
		intent.putExtra("webview_url",strUrl);//跳转地址
		context.startActivity(intent);
	}

	//关闭
	public static void ClosePage(Activity activity){
		activity.finish();
	}

	//显示浏览器打开url
	public static void OpenBrowser(Context context, String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		// Checked before launching because startActivity throws when no activity can handle the
		// VIEW intent; in that case a short toast is shown instead.
		boolean canResolve = intent.resolveActivity(context.getPackageManager()) != null;
		if (canResolve) {
			context.startActivity(Intent.createChooser(intent, context.getString(R.string.ChoiceBrowser)));
		} else {
			// The application context is used for the toast, so it does not depend on the calling
			// screen.
			Toast.makeText(context.getApplicationContext(), context.getString(R.string.DownloadBrowser), Toast.LENGTH_SHORT).show();
		}
	}

	//使用默认图像质量100，返回PhotoData
	public static void OpenCamera(Activity activity, String ImgBlindUrl, int RequestCode){
		// Uses quality 100, result type "PhotoData" and no listener, so any earlier static
		// listener is cleared to null.
		OpenCamera(activity,ImgBlindUrl,100,"PhotoData",RequestCode,null);
	}

	//拍照 RequestCode=1 ResultPhotoType:PhotoPath，PhotoData
	public static void OpenCamera(Activity activity, String ImgBlindUrl, int ImageQuality, String ResultPhotoType, OpenCameraListener mOpenCameraListener){
		// The request code is fixed at 1 here; callers that need another code use the six-argument
		// form.
		UIHelper.OpenCamera(activity,ImgBlindUrl,ImageQuality,ResultPhotoType,1,mOpenCameraListener);
	}

	//拍照 自定义RequestCode 自定义ResultPhotoType：PhotoPath，PhotoData
	public static void OpenCamera(Activity activity, String ImgBlindUrl, int ImageQuality, String ResultPhotoType, int RequestCode, OpenCameraListener mOpenCameraListener){
		UIHelper.mOpenCameraListener=mOpenCameraListener;
		// An earlier capture's path and bytes are cleared before launch, so no stale photo is left
		// from a previous run.
		AppSet.PhotoPath="";
		AppSet.PhotoData=null;
		AppSet.ImgOSSQuality=ImageQuality;
		AppSet.ResultPhotoType=ResultPhotoType;
		AppSet.ImgBlindUrl=ImgBlindUrl;
		Intent intent = new Intent(activity, CameraActivity.class);
		// The outcome comes back to this activity's onActivityResult under RequestCode.
		activity.startActivityForResult(intent, RequestCode);
	}
}
