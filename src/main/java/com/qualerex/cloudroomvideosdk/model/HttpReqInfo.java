/*
 * Describes one HTTP request, either a file upload or a data fetch, with URL, local file path,
 * version and extra parameters and headers.
 */
package com.qualerex.cloudroomvideosdk.model;

import java.util.HashMap;

public class HttpReqInfo{
    /**
     * 文件名（包含路径）
     */
    public String filePathName = "";
    /**
     * Http请求url路径
     */
    public String httpUrl = "";

    /**
     * 文件版本
     */
    public String fileVersion = "";
    /**
     * Both maps start empty rather than null, so entries can be put straight away.
     */
    public HashMap<String, String> extParams = new HashMap<>();
    public HashMap<String, String> extHeaders = new HashMap<>();

    /**
     * true:上传文件 | false:请求数据
     */
    public boolean bUploadType;

    /**
     * A new request is a data fetch until bUploadType is set.
     */
    public HttpReqInfo() {
        bUploadType = false;
    }

    private String HttpReqInfo_getFilePathName() {
        return filePathName;
    }

    private void HttpReqInfo_setFilePathName(String filePathName) {
        this.filePathName = filePathName;
    }
}
