/*
 * Shared constant keys for intent extras and result data, plus request codes for activity results,
 * so that sender and receiver agree on the same strings and numbers.
 */
package com.briletix.kq.zhihuizhenduan.common;

public class ParamDefine {
    //主页返回显示消息
    public static final String WEBVIEW_TITLE="webview_TITLE";
    public static final String WEBVIEW_URL="webview_url";
    //权限检查参数
    public static final int ACTIVITY_REQUESTCODE_SETTINGCNS=1;//设定组件
    /**
     * Request codes 1 through 5 are distinct, so a returning result can be matched to its screen.
     */
    public static final int ACTIVITY_REQUESTCODE_SETTINGNEWPATIENT=2;//设定新患者
    public static final int ACTIVITY_REQUESTCODE_SHIELDINGVIDEO=3;//屏蔽视频
    public static final int ACTIVITY_REQUESTCODE_SETTINGRECORDALL=4;//录制模式
    public static final int ACTIVITY_REQUESTCODE_FAMILYSCREENSHARE=5;//家属屏幕共享截图
    /***************Dioalog*****************/
    /**
     * 数据Key
     */
    public static final String DIALOG_TITLE = "DIALOG_TITLE";
    /**
     * Each dialog key's value is the same text as its own name.
     */
    public static final String DIALOG_CONTENT = "DIALOG_CONTENT";
    public static final String DIALOG_TYPE = "DIALOG_TYPE";
    public static final String DIALOG_RESULT = "DIALOG_RESULT";

    /***************Set*****************/
    /**
     * 数据Key
     */
    public static final String SET_TYPE = "SET_TYPE";
    public static final String SET_TAG = "SET_TAG";

    /***************Vido*****************/
    /**
     * 是否播放Key
     */
    public static final String Type_TAG = "Type_TAG";

    // 页面宽高
    public static final String PageWidthTag = "PageWidth";
    /**
     * The values drop the Tag suffix: "PageWidth" and "PageHeight".
     */
    public static final String PageHeightTag = "PageHeight";
}
