package com.qualerex.cloudroomvideosdk.model;

/**
 * Plain data holder; all fields may be null unless set.
 */
public class MeetInfo {
    /**
     * 会议号
     */
    public int ID;
    /**
     * 会议密码 可空
     */
    public String pswd;
    /**
     * 会议主题
     */
    public String subject;
    /**
     *公共会议链接
     */
    public String pubMeetUrl;
    /**
     * 主持人ID密码
     * @deprecated
     */
    @Deprecated
    public String hostPswd;
}
