/*
 * Adds an app id and two text settings to the fields inherited from SignetConfigBean. Each value
 * is stored and returned as a String exactly as set; nothing here parses or validates it.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

public class CoreApiConfigBean extends SignetConfigBean {

    private String appId;

    private String keyBoardResetShow;

    private String useSelfSignCert;

    public String getUseSelfSignCert() {
        return useSelfSignCert;
    }

    public void setUseSelfSignCert(String useSelfSignCert) {
        this.useSelfSignCert = useSelfSignCert;
    }

    public String getKeyBoardResetShow() {
        return keyBoardResetShow;
    }

    public void setKeyBoardResetShow(String keyBoardResetShow) {
        this.keyBoardResetShow = keyBoardResetShow;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
