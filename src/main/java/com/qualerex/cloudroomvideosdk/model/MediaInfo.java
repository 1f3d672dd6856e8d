package com.qualerex.cloudroomvideosdk.model;

/**
 * 影音文件信息（由引擎填写）
 */
public class MediaInfo {
}
