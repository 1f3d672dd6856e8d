package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 预检响应
 */
public class PrecheckResponse extends MsspResponseBase {
}
