/*
 * Holds a database version number and its list of table definitions, which starts empty.
 */
package com.briletix.kq.zhihuizhenduan.MedDataBase;

import java.util.ArrayList;
import java.util.List;

public class DataBaseJsonModel {

    //版本号
    public int Version;
    //表格队列
    public List<TableModel> Tables;

    public DataBaseJsonModel()
    {
        Tables = new ArrayList<TableModel>();
    }

}
