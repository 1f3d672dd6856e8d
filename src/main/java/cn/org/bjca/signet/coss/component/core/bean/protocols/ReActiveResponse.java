package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 重新激活响应
 */
public class ReActiveResponse extends MsspResponseBase {
}
