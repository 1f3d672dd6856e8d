/*
 * One table entry from database.json: its name, Base64-encoded create statement and column list.
 */
package com.briletix.kq.zhihuizhenduan.MedDataBase;

import java.util.ArrayList;
import java.util.List;

public class TableModel {
    public String TableName;
    public String CrSql;
    public List<ColumnModel> Columns = new ArrayList<ColumnModel>();
}
