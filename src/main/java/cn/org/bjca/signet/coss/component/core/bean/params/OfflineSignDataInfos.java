/*
 * Records one offline signature: job id, algorithm policy, sign date, hash and signature, each
 * with a plain getter and setter.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

public class OfflineSignDataInfos {
    private String signDataJobID;
    private String algoPolicy;
    /**
     * A boxed Long, so it is null until set, and unboxing an unset value to long throws
     * NullPointerException.
     */
    private Long signDate;
    private String hash;
    private String signature;

    public String getSignDataJobID() {
        return signDataJobID;
    }

    public void setSignDataJobID(String signDataJobID) {
        this.signDataJobID = signDataJobID;
    }

    public String getAlgoPolicy() {
        return algoPolicy;
    }

    public void setAlgoPolicy(String algoPolicy) {
        this.algoPolicy = algoPolicy;
    }

    public Long getSignDate() {
        return signDate;
    }

    public void setSignDate(Long signDate) {
        this.signDate = signDate;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
