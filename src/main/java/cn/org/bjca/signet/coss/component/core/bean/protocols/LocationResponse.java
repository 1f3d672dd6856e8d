package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 签名位置响应
 */
public class LocationResponse extends MsspResponseBase {
}
