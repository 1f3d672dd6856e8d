/*
 * Sign initialization request: the inherited access token plus the identifier of the sign job to
 * start.
 */
package cn.org.bjca.signet.coss.protocol;

/**
 * 签名初始化请求
 */
public class CossSignInitRequest extends CossRequestBase {

    private String signJobId;

    public String getSignJobId() {
        return signJobId;
    }

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
    }
}
