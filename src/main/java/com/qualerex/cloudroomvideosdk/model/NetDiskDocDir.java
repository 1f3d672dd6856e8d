package com.qualerex.cloudroomvideosdk.model;

/**
 * 网盘文档目录（由引擎填写）
 */
public class NetDiskDocDir {
}
