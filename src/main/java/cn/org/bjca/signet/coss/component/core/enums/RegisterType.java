/*
 * Three certificate application modes: two coordinated modes and one offline mode.
 */
package cn.org.bjca.signet.coss.component.core.enums;

/**
 * 证书申请方式：协同、协同并核验用户信息、离线。
 */
public enum RegisterType {
    COORDINATE,
    COORDINATE_CHECK_INFO,
    OFFLINE
}
