package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 应用配置响应
 */
public class GetAppConfigResponse extends MsspResponseBase {
}
