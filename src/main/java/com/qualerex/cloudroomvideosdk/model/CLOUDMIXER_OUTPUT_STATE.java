/*
 * Cloud recording states mapped to integer codes, with valueOf(int) turning a code back into a
 * constant.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 云端录像状态
 */
public enum CLOUDMIXER_OUTPUT_STATE {
    /**
     * 未启动
     */
    CLOUDMO_NULL(0),
    /**
     * 正常录制中
     */
    CLOUDMO_RUNNING,
    /**
     * 停止（完成录制）
     */
    CLOUDMO_STOPPED,
    /**
     * 异常停止（录制失败）
     */
    CLOUDMO_FAIL,
    /**
     * 录制完成，等待上传
     */
    CLOUDMO_UPLOADING,
    /**
     * 录制完成，上传成功
     */
    CLOUDMO_UPLOADED,
    /**
     * 录制完成，上传失败
     */
    CLOUDMO_UPLOADFAIL;

    private int value;

    /**
     * Constants are built in declaration order, so CLOUDMO_NULL(0) leaves the shared counter at 1
     * and the following constants take 1 to 6, ending with CLOUDMO_UPLOADFAIL.
     */
    CLOUDMIXER_OUTPUT_STATE(int value) {
        this.value = value;
        CREnumHelper.CRVIDEOSDK_ERR_DEF_BUFF = value + 1;
    }

    // 未指定值的项依次取下一个编号
    CLOUDMIXER_OUTPUT_STATE() {
        value = CREnumHelper.CRVIDEOSDK_ERR_DEF_BUFF++;
    }

    public int value() {
        return value;
    }

    /**
     * An unmatched code such as 7 yields CLOUDMO_NULL rather than throwing.
     */
    protected static CLOUDMIXER_OUTPUT_STATE valueOf(int value) {
        CLOUDMIXER_OUTPUT_STATE ret = CLOUDMO_NULL;
        for (CLOUDMIXER_OUTPUT_STATE p : values()) {
            if (p.value() == value) {
                ret = p;
                break;
            }
        }
        return ret;
    }
}
