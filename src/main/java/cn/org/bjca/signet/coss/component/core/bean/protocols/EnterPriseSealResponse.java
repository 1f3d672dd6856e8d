package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 企业印章响应
 */
public class EnterPriseSealResponse extends MsspResponseBase {
}
