package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 获取企业印章请求
 */
public class EnterPriseSealRequest extends MsspRequestAuthBase {
}
