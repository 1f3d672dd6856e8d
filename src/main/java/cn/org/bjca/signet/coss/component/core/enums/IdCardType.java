/*
 * Single-value enum in which SF is the only ID card type offered.
 */
package cn.org.bjca.signet.coss.component.core.enums;

/**
 * 证件类型；SF为身份证。
 */
public enum IdCardType {
    SF
}
