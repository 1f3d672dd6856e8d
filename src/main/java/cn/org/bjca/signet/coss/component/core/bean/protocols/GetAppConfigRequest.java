package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 获取应用配置请求
 */
public class GetAppConfigRequest {
}
