/*
 * Chooses whether signing uses the signing certificate or the authentication certificate.
 */
package cn.org.bjca.signet.coss.component.core.enums;

/**
 * 签名类型：签名证书或认证证书。
 */
public enum SignType {
    SIGN,
    AUTH
}
