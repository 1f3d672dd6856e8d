package com.briletix.kq.zhihuizhenduan.MedDataBase;

//列实体
public class ColumnModel {
    //列名称
    public String ColumnName;
    //列类型
    public String ColumnType;
}
