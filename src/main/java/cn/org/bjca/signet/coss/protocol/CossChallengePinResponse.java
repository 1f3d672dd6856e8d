/*
 * A response holder with eight String properties and plain getters and setters, with no checks or
 * conversions. Unlike the request classes beside it, it does not extend CossRequestBase.
 */
package cn.org.bjca.signet.coss.protocol;

public class CossChallengePinResponse {
    private String chalPinId;
    private String senderName;
    private String algoPolicy;
    private String dataType;
    private String signType;
    private String memo;
    private String data;

    public String getSignParame() {
        return signParame;
    }

    public void setSignParame(String signParame) {
        this.signParame = signParame;
    }

    /**
     * The property is spelled signParame in both the field and its accessors, so any code using
     * these names must use that exact spelling.
     */
    private String signParame;


    public String getChalPinId() {
        return chalPinId;
    }

    public void setChalPinId(String chalPinId) {
        this.chalPinId = chalPinId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getAlgoPolicy() {
        return algoPolicy;
    }

    public void setAlgoPolicy(String algoPolicy) {
        this.algoPolicy = algoPolicy;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
