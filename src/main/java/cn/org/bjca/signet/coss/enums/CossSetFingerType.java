/*
 * Public fingerprint setting operations, with the same two values as SetFingerOperType.
 */
package cn.org.bjca.signet.coss.enums;

/**
 * 指纹设置操作：开启、关闭。
 */
public enum CossSetFingerType {
    ENABLE_FINGER,
    DISABLE_FINGER
}
