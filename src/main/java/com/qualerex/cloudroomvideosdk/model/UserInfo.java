package com.qualerex.cloudroomvideosdk.model;

/**
 * 用户信息（由引擎填写）
 */
public class UserInfo {
}
