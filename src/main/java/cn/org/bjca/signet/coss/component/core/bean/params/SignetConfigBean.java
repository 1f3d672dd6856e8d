package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * 配置基类
 */
public class SignetConfigBean {
}
