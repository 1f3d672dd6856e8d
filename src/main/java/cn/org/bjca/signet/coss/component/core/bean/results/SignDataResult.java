/*
 * Result bean extending SignetBaseResult that gathers signing output: a cert string, a list of
 * SignDataInfos, an OfflineSignResult with its own cert and signature, a token and a
 * signDataJobId. Each field is independent and null until set, so a caller can fill only the parts
 * that apply, and readers must check each one.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

import cn.org.bjca.signet.coss.component.core.bean.params.SignDataInfos;

import java.util.List;

public class SignDataResult extends SignetBaseResult {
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public OfflineSignResult getOfflineSignResult() {
        return offlineSignResult;
    }

    public void setOfflineSignResult(OfflineSignResult offlineSignResult) {
        this.offlineSignResult = offlineSignResult;
    }

    private String cert;
    private List<SignDataInfos> signDataInfos;
    /**
     * The nested object is held by reference. Its signCert can differ from this class's cert,
     * since nothing links the two.
     */
    private OfflineSignResult offlineSignResult;
    private String token;

    public String getSignDataJobId() {
        return signDataJobId;
    }

    public void setSignDataJobId(String signDataJobId) {
        this.signDataJobId = signDataJobId;
    }

    private String signDataJobId;
}
