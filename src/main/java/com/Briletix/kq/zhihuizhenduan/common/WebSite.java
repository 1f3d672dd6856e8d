/*
 * Holds the changeable update-server base address and builds its product-info URL from it.
 */
package com.briletix.kq.zhihuizhenduan.common;

public class WebSite
{
    //升级服务地址（可在启动前改指其它服务）
    public static String OMSServer = "http://203.0.113.10:8021";

    //升级URL
    public  static String GetNewOMSCheckProduceNewVersionPath(){
        return OMSServer + "/LanApplication/GetProduceInfo";
    }
}
