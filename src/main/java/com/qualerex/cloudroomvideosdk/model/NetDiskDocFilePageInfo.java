package com.qualerex.cloudroomvideosdk.model;

/**
 * 网盘文档分页信息（由引擎填写）
 */
public class NetDiskDocFilePageInfo {
}
