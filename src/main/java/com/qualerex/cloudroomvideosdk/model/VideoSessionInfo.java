package com.qualerex.cloudroomvideosdk.model;

/**
 * 视频会话信息（由引擎填写）
 */
public class VideoSessionInfo {
}
