/*
 * A request type that adds a sign-job id and a client signature string to whatever CossRequestBase
 * provides. Both use plain getters and setters.
 */
package cn.org.bjca.signet.coss.protocol;

public class CossSignFinishRequest extends CossRequestBase {
    private String signJobId;
    private String clientSignature;


    public String getSignJobId() {
        return signJobId;
    }

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
    }

    public String getClientSignature() {
        return clientSignature;
    }

    public void setClientSignature(String clientSignature) {
        this.clientSignature = clientSignature;
    }
}
