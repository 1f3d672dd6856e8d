package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 离线证书响应
 */
public class ReqOfflineCertResponse extends MsspResponseBase {
}
