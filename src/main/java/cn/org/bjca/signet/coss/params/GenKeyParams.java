/*
 * A plain data holder with ten String properties, each with a getter and a setter. The class does
 * no validation or conversion. Setters store the given value as-is, and getters return null for
 * any property that was never set.
 */
package cn.org.bjca.signet.coss.params;

/**
 * Fields are declared in a different order than their accessors, which makes no difference in
 * Java. When adding a property, add both a field and a matching accessor pair.
 */
public class GenKeyParams {
    private String id;
    private String cert;
    private String clientSecret;
    private String serverSemPub;
    private String publicKey;
    private String clientSign;
    private String signParam;
    private String hash;
    private String p10;
    /**
     * This field is declared last but its accessors come first in the class.
     */
    private String certStatus;

    public String getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(String certStatus) {
        this.certStatus = certStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getServerSemPub() {
        return serverSemPub;
    }

    public void setServerSemPub(String serverSemPub) {
        this.serverSemPub = serverSemPub;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getSignParam() {
        return signParam;
    }

    public void setSignParam(String signParam) {
        this.signParam = signParam;
    }

    public String getClientSign() {
        return clientSign;
    }

    public void setClientSign(String clientSign) {
        this.clientSign = clientSign;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getP10() {
        return p10;
    }

    public void setP10(String p10) {
        this.p10 = p10;
    }
}
