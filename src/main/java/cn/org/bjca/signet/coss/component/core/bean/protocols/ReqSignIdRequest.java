package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 申请签名任务ID请求
 */
public class ReqSignIdRequest extends RequestBase {
}
