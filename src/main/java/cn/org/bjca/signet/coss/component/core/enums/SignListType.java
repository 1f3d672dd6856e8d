/*
 * Filter for signature task lists that picks either unsigned tasks or signed tasks.
 */
package cn.org.bjca.signet.coss.component.core.enums;

/**
 * 签名任务列表的状态：未签、已签。
 */
public enum SignListType {
    UNSIGN,
    SIGNED
}
