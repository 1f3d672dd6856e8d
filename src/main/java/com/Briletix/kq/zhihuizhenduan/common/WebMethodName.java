/*
 * String constants for calls between native code and the page's JavaScript. Some are script
 * fragments that the caller completes. ReloadUrl opens an assignment to window.location.href, and
 * the callback names open a call with a quoted argument, so the caller appends the value and the
 * closing text. The plain names identify native actions the page can request, all written with a
 * capital first letter.
 */
package com.briletix.kq.zhihuizhenduan.common;

public class WebMethodName
{
    //原生回调js方法
    public final static  String ReloadUrl="window.location.href='";
    public final static  String PhotoCallBack="PhotoCallBack('";
    public final static  String PhotoUrlCallBack="PhotoUrlCallBack('";
    /**
     * A bare name with no call syntax, unlike the callback fragments above it.
     */
    public final static String GetWebSocketInfo="WebSocketInfo";

    //前台Js调用原生内部方法 统一使用大写开头
    public final static  String GetLoginInfo="GetLoginInfo";

    //返回登陆信息
    public final static  String LoginInfoResult="LoginInfoResult('";

    //前台Js调用原生内部方法 统一使用大写开头
    public final static  String TakePhoto="TakePhoto";//前台调用拍照
    public final static  String DownloadFiles="DownloadFiles";//处理文件下载
    public final static  String EditLoginInfo="EditLoginInfo";
    public final static  String SaveLoginInfo="SaveLoginInfo";
    public final static  String SaveUserInfo="SaveUserInfo";
    public final static  String ClearUserInfo="ClearUserInfo";

    public final static  String SetStatusBar="SetStatusBar";//设置导航栏高背景颜色
    public final static  String ClosePage="ClosePage";
    public final static  String ClearWebCache="ClearWebCache";
    public final static  String ShowConfirmDialog="ShowConfirmDialog";
    public final static  String OpenBrowser="OpenBrowser";
    public final static  String OpenUrl="OpenUrl";
    public final static  String OpenUrlNoTitle="OpenUrlNoTitle";


    //前台Js调用原生外部方法
    public final static  String GetDeviceConfig="GetDeviceConfig";
    public final static  String PrintReport="PrintReport";
    public final static  String SelectPhoto="SelectPhoto";

    //返回当前应用程序版本号
    public final static  String AboutApp="AboutApp";
    public final static  String GetAppVersion="GetAppVersion";
    public final static  String CheckUpdate="CheckUpdate";
    /**
     * Opens a call without a quote, so the appended argument goes in unquoted.
     */
    public final static  String UpToken="upToken(";

}
