/*
 * The two biometric kinds a caller can choose: fingerprint or face.
 */
package cn.org.bjca.signet.coss.component.core.enums;

/**
 * 生物识别类型。
 */
public enum BioType {
    FINGER,
    FACEID
}
