package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 获取设备列表请求
 */
public class GetDeviceRequest extends MsspRequestAuthBase {
}
