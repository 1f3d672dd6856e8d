package com.qualerex.cloudroomvideosdk.model;

/**
 * HTTP文件传输信息（由引擎填写）
 */
public class FileTransInfo {
}
