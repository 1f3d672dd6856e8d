/*
 * Signing result returned to callers: a job ID, a certificate, a token, per-data sign entries and
 * an offline result, on top of the error fields.
 */
package cn.org.bjca.signet.coss.bean;

import java.util.List;
import cn.org.bjca.signet.coss.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.coss.component.core.bean.results.OfflineSignResult;

/**
 * 签名结果
 */
public class CossSignResult extends CossResultBase {

    /**
     * Stays null when the result is built from SignDataPinResult, because that conversion does not
     * set it.
     */
    private String token;
    private String signDataJobId;
    private String cert;
    /**
     * The setter keeps the list it is given, so later changes to that list show here.
     */
    private List<SignDataInfos> signDataInfos;
    /**
     * A core-module type that is passed through as is, not mapped to an API bean.
     */
    private OfflineSignResult offlineSignResult;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSignDataJobId() {
        return signDataJobId;
    }

    public void setSignDataJobId(String signDataJobId) {
        this.signDataJobId = signDataJobId;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public List<SignDataInfos> getSignDataInfos() {
        return signDataInfos;
    }

    public void setSignDataInfos(List<SignDataInfos> signDataInfos) {
        this.signDataInfos = signDataInfos;
    }

    public OfflineSignResult getOfflineSignResult() {
        return offlineSignResult;
    }

    public void setOfflineSignResult(OfflineSignResult offlineSignResult) {
        this.offlineSignResult = offlineSignResult;
    }
}
