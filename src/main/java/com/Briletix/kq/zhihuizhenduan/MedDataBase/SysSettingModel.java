/*
 * Holds one SysSet row: its ID, setting name, value and explanation.
 */
package com.briletix.kq.zhihuizhenduan.MedDataBase;

public class SysSettingModel {
    public Integer ID;
    public String SetName;
    public String SetValue;
    public String Explain;
}
