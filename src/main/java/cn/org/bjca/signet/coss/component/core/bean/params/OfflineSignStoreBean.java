/*
 * Stores the parts of an offline signature (algorithm policy, signing certificate, signature text,
 * date and hash) as mutable fields with plain accessors.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

public class OfflineSignStoreBean {
    private String algoPolicy;
    private String signCert;
    private String signatrue;
    /**
     * A nullable Long, so readers must handle an unset date before unboxing it.
     */
    private Long signDate;
    private String hash;

    public Long getSignDate() {
        return signDate;
    }

    public void setSignDate(Long signDate) {
        this.signDate = signDate;
    }

    public String getAlgoPolicy() {
        return algoPolicy;
    }

    public void setAlgoPolicy(String algoPolicy) {
        this.algoPolicy = algoPolicy;
    }

    public String getSignCert() {
        return signCert;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public String getSignatrue() {
        return signatrue;
    }

    public void setSignatrue(String signatrue) {
        this.signatrue = signatrue;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
