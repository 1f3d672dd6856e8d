/*
 * Single-value enum naming the only user recovery method offered.
 */
package cn.org.bjca.signet.coss.component.core.enums;

/**
 * 找回用户的方式。
 */
public enum FindBackType {
    SIGNET
}
