package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 校验PIN码响应
 */
public class PinVerifyResponse extends MsspResponseBase {
}
