/*
 * Holds key-name string constants whose values are case-sensitive as written; for example,
 * WEBVIEW_TITLE maps to "webview_TITLE", not an all-lowercase form.
 */
package com.briletix.yunwulibrary;

public class ParamDefine {
    /**
     * 整个应用程序共享参数的键值名集合
     */
    public static final String SET_TAG = "SET_TAG";

    //更新版本URL
    public static final String UPDATE_URL = "update_url";
    //更新版本描述
    public static final String UPDATE_DEC = "update_dec";

    //打开网页URL
    public static final String WEBVIEW_URL = "webview_url";

    //打开网页标题
    public static final String WEBVIEW_TITLE = "webview_TITLE";

}
