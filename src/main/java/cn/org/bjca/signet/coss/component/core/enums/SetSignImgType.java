/*
 * SetSignImageCallBack maps PICTURE_HANDWRITING to 1013 and any other value to 1010.
 */
package cn.org.bjca.signet.coss.component.core.enums;

/**
 * 设置手写签名的方式：屏幕手写（1010）、拍照采集（1013）。
 */
public enum SetSignImgType {
    SET_HANDWRITING,
    PICTURE_HANDWRITING
}
