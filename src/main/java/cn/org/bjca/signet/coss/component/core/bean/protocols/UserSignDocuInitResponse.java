/*
 * Response bean that adds two strings, signAlgo and hash, to MsspResponseBase. Each is read and
 * written by a plain accessor pair with no checks.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

public class UserSignDocuInitResponse extends MsspResponseBase {
    public String getSignAlgo() {
        return signAlgo;
    }

    public void setSignAlgo(String signAlgo) {
        this.signAlgo = signAlgo;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    private String signAlgo;
    private String hash;
}
