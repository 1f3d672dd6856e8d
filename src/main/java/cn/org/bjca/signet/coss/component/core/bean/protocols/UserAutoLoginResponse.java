/*
 * Response bean that adds userName, signImage and accessToken strings to MsspResponseBase. Each
 * has a getter and setter that pass the value through unchanged.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

public class UserAutoLoginResponse extends MsspResponseBase {
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSignImage() {
        return signImage;
    }

    public void setSignImage(String signImage) {
        this.signImage = signImage;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    private String userName;
    /**
     * Kept as a String; this class neither checks nor converts its encoding.
     */
    private String signImage;
    private String accessToken;
}
