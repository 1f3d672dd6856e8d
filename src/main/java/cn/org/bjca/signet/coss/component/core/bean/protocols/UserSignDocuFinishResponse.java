package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 文档签名完成响应
 */
public class UserSignDocuFinishResponse extends MsspResponseBase {
}
