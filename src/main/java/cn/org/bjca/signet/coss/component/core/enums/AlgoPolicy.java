/*
 * Signature algorithm choices: RSA with SHA-1 or SHA-256, or SM2 with SM3.
 */
package cn.org.bjca.signet.coss.component.core.enums;

/**
 * 签名算法策略；名称即传给服务端的算法名（如SM3withSM2）。
 */
public enum AlgoPolicy {
    SHA1withRSA,
    SHA256withRSA,
    SM3withSM2
}
