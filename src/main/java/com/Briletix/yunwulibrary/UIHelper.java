/*
 * Opens CommonWebPhoneActivity, passing the URL and page title as intent extras under the
 * ParamDefine keys.
 */
package com.briletix.yunwulibrary;

import android.content.Context;
import android.content.Intent;

/**
 * 会议库的页面跳转
 */
public class UIHelper {
    //打开网页
    public static void OpenUrl(Context context, String strUrl, String title) {
        Intent intent = new Intent(context, CommonWebPhoneActivity.class);
        intent.putExtra(ParamDefine.WEBVIEW_URL, strUrl);//跳转地址
        intent.putExtra(ParamDefine.WEBVIEW_TITLE, title);//标题
        context.startActivity(intent);
    }
}
