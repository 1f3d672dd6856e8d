/*
 * Starts the photo-taking activity and relays its result to one registered listener through a
 * shared singleton.
 */
package com.briletix.yunwulibrary;

import android.content.Context;
import android.content.Intent;

public class BriletixTakePhotoHelper {
    private static BriletixTakePhotoHelper m_Instance;

    public static BriletixTakePhotoHelper Instance() {
        if (BriletixTakePhotoHelper.m_Instance == null)
            BriletixTakePhotoHelper.m_Instance = new BriletixTakePhotoHelper();
        return BriletixTakePhotoHelper.m_Instance;
    }

    //开始拍照指令
    public void StartTakePhoto(Context mContext, String SavePath) {
        // Ignored while a TakePotoActivity instance exists. The save path goes through a static
        // field that is set before startActivity.
        if (TakePotoActivity.Instance == null) {
            //启动拍照
            Intent intent = new Intent();
            intent.setClass(mContext, TakePotoActivity.class);
            TakePotoActivity.SavePath = SavePath;
            mContext.startActivity(intent);
        }
    }

    //拍照回调接口
    InTakePhotoListener mTakePhotoListener;

    //设置拍照消息回调
    public void SetTakePhotoListener(InTakePhotoListener mInTakePhotoListener) {
        this.mTakePhotoListener = mInTakePhotoListener;
    }

    //执行拍照得到结果回调
    public void TakePhotoResult(String SavePath, String FileName) {
        // A result that arrives with no listener registered is dropped, and a listener registered
        // later does not receive it.
        if (mTakePhotoListener != null)
            mTakePhotoListener.TakePhotoResult(SavePath, FileName);
    }

}
