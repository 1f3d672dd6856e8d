/*
 * Response bean that adds an msspID and an authCode string to MsspResponseBase. Both are null
 * until set, and no accessor validates them.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

public class SelfRegResponse extends MsspResponseBase {
    public String getMsspID() {
        return msspID;
    }

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    private String msspID;
    private String authCode;
}
