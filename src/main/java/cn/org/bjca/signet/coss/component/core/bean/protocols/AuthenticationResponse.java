/*
 * Plain bean with no base class that holds one sign job's details: its id, a hash of the data
 * waiting to be signed, the algorithm value, the sign type, a memo, the data type and signParame.
 * Unlike the response classes beside it, it extends nothing. Its toString prints every field, and
 * unset ones appear as the text "null".
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

public class AuthenticationResponse {

    public String getSignJobId() {
        return signJobId;
    }

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
    }

    public String getWaitSignJobHash() {
        return waitSignJobHash;
    }

    public void setWaitSignJobHash(String waitSignJobHash) {
        this.waitSignJobHash = waitSignJobHash;
    }

    public String getAlgoPolicy() {
        return algoPolicy;
    }

    public void setAlgoPolicy(String algoPolicy) {
        this.algoPolicy = algoPolicy;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getSignParame() {
        return signParame;
    }

    public void setSignParame(String signParame) {
        this.signParame = signParame;
    }

    private String signJobId;       // 参与签名的 signDataJobID
    private String waitSignJobHash;       // 签名数据Hash
    private String algoPolicy;           // 签名采用的算法值
    private String signType;
    private String memo;               // 备注信息
    private String dataType;          // 签名数据类型
    /**
     * signParame is an opaque string, and this class does not check its shape.
     */
    private String signParame;
    /**
     * Builds a single-line text of all seven fields in declaration order, each value wrapped in
     * single quotes. For example, a job id of "42" with the other fields unset gives
     * "AuthenticationResponse{signJobId='42', waitSignJobHash='null', ...}".
     */
    @Override
    public String toString() {
        return "AuthenticationResponse{" +
                "signJobId='" + signJobId + '\'' +
                ", waitSignJobHash='" + waitSignJobHash + '\'' +
                ", algoPolicy='" + algoPolicy + '\'' +
                ", signType='" + signType + '\'' +
                ", memo='" + memo + '\'' +
                ", dataType='" + dataType + '\'' +
                ", signParame='" + signParame + '\'' +
                '}';
    }
}
