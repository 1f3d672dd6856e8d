package com.qualerex.cloudroomvideosdk.model;

/**
 * 网盘文件信息（由引擎填写）
 */
public class FileInfo {
}
