/*
 * Carries three strings, sm2ServerPubKey, sm2ServerSign and sm2TBSCertReq, as a plain mutable
 * bean. Every setter stores its argument unchanged, so null or empty values pass through, and
 * nothing ties the three fields together.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

public class Sm2P10ParamBean {
    private String sm2ServerPubKey;
    private String sm2ServerSign;
    private String sm2TBSCertReq;

    public String getSm2TBSCertReq() {
        return sm2TBSCertReq;
    }

    public void setSm2TBSCertReq(String sm2TBSCertReq) {
        this.sm2TBSCertReq = sm2TBSCertReq;
    }

    public String getSm2ServerPubKey() {
        return sm2ServerPubKey;
    }

    public void setSm2ServerPubKey(String sm2ServerPubKey) {
        this.sm2ServerPubKey = sm2ServerPubKey;
    }

    public String getSm2ServerSign() {
        return sm2ServerSign;
    }

    public void setSm2ServerSign(String sm2ServerSign) {
        this.sm2ServerSign = sm2ServerSign;
    }
}
