/*
 * One meeting attribute value, together with who last changed it and when.
 */
package com.qualerex.cloudroomvideosdk.model;

public class MeetingAttr {
    /**
     * 设置值
     */
    public String value;
    /**
     * 最后一次修改节点的用户ID
     */
    public String lastModifyUserID;
    /**
     * 最后一次修改节点的时间戳
     */
    public long lastModifyTs;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null value prints as value='null'.
        return "MeetingAttr{" +
                "value='" + value + '\'' +
                ", lastModifyUserID='" + lastModifyUserID + '\'' +
                ", lastModifyTs=" + lastModifyTs +
                '}';
    }
}
