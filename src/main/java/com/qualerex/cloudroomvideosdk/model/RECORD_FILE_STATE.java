/*
 * Upload states of a recording file, carrying the explicit numbers 0 to 3; value() returns the
 * number and valueOf(int) maps it back.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 录播文件状态
 */
public enum RECORD_FILE_STATE {
    /**
     * 未上传
     */
    RFS_NoUpload(0),
    /**
     * 上传中
     */
    RFS_Uploading(1),
    /**
     * 已上传
     */
    RFS_Uploaded(2),
    /**
     * 上传失败
     */
    RFS_UploadFail(3);

    private int value;

    RECORD_FILE_STATE(int n) {
        value = n;
    }

    public int value() {
        return value;
    }

    /**
     * 不在范围内的值按未上传处理
     */
    static RECORD_FILE_STATE valueOf(int value) {
        // Scans the four constants; e.g. 2 yields RFS_Uploaded, while -1 or 7 fall through to the
        // default below.
        for (RECORD_FILE_STATE item : RECORD_FILE_STATE.values()) {
            if (item.value() == value) {
                return item;
            }
        }
        return RFS_NoUpload;
    }
}
