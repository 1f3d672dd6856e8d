/*
 * Three signing modes that involve a PIN, one based on a QR code and two based on a challenge.
 */
package cn.org.bjca.signet.coss.component.core.enums;

/**
 * 带PIN码的签名方式。
 */
public enum SignWithPinType {
    SIGN_QR_WITH_PIN,
    SIGN_CHALLENGE_PIN,
    SIGN_CHALLENGE_PIN_BACKPIN
}
