/*
 * Defines the callback that receives the result string of an OMS update check.
 */
package com.briletix.kq.zhihuizhenduan.MedOMS;

public interface InOMSCheckUpdate {
    void OnOMSCheckUpdateResult(String result);
}
