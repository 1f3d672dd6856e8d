/*
 * Certificate kinds: signing and authentication for RSA or SM2, offline signing, and two ALL
 * groupings.
 */
package cn.org.bjca.signet.coss.component.core.enums;

/**
 * 证书类型；名称前加"_"即用户表中的证书列名。
 */
public enum CertType {
    RSA_SIGN_CERT,
    RSA_AUTH_CERT,
    SM2_SIGN_CERT,
    SM2_AUTH_CERT,
    RSA_OFFLINE_SIGN_CERT,
    SM2_OFFLINE_SIGN_CERT,
    ALL_CERT,
    ALL_OFFLINE_CERT
}
