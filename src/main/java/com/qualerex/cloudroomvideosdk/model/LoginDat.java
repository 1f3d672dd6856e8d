package com.qualerex.cloudroomvideosdk.model;

/**
 * 登录数据
 */
public class LoginDat {
    /**
     * 云屋鉴权帐号
     */
    public String authAcnt;
    /**
     * 云屋鉴权密码
     */
    public String authPswd;
    /**
     * 昵称
     */
    public String nickName;
    /**
     * 自定义帐号
     */
    public String privAcnt;
    /**
     * 自定义鉴权码
     */
    public String privAuthCode;
}
