/*
 * Request bean for automatic login that pairs an account, application and key identifier with a
 * description of the device (IMEI, mobile ID, app and OS versions, device name). Every field is a
 * plain string stored by its setter and returned unchanged, with no validation or defaults, so
 * unset fields stay null. Unlike the token-bearing requests, it does not extend CossRequestBase.
 */
package cn.org.bjca.signet.coss.protocol;

/**
 * 自动登录请求
 */
public class CossAutoLoginRequest {

    private String msspId;
    private String appId;
    private String keyId;
    private String imei;
    private String mobileID;
    private String appVersion;
    private String osVersion;
    private String deviceName;

    public String getMsspId() {
        return msspId;
    }

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMobileID() {
        return mobileID;
    }

    public void setMobileID(String mobileID) {
        this.mobileID = mobileID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
