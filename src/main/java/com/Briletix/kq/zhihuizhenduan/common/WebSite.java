package com.briletix.kq.zhihuizhenduan.common;

public class WebSite
{
    //升级URL
    public  static String GetNewOMSCheckProduceNewVersionPath(){
        // Fixed address; changing it moves every update check.
        return "http://203.0.113.10:8021/LanApplication/GetProduceInfo";
    }
}
