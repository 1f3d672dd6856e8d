package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 获取密钥状态请求
 */
public class GetKeyStateRequest extends RequestBase {
}
