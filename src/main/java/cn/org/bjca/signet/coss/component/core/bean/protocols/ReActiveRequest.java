/*
 * Stand-alone bean with no base class that groups an appId, an msspID and a DeviceInfo object. The
 * setters store their arguments as given, and the DeviceInfo is shared by reference rather than
 * copied.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

import cn.org.bjca.signet.coss.component.core.bean.params.DeviceInfo;

public class ReActiveRequest {

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMsspID() {
        return msspID;
    }

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    private String appId;
    private String msspID;
    private DeviceInfo deviceInfo;
}
