/*
 * Shared counter through which numbered enums give unspecified constants consecutive values.
 */
package com.qualerex.cloudroomvideosdk.model;

class CREnumHelper {
    /**
     * 已有枚举分配码
     */
    public static int CRVIDEOSDK_ERR_DEF_BUFF;
}
