package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 响应基类
 */
public class MsspResponseBase {
}
