package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * 企业印章（服务端返回的列表项，SDK不读取其字段）
 */
public class EnterpriseSeal extends EnterPriseImage {
}
