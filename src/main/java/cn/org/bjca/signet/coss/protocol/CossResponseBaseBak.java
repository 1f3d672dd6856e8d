/*
 * Response wrapper shaped like CossResponseBase, but its data is typed as
 * CossGetSignDataListResponseReturn, so a page of sign jobs arrives as a typed object instead of a
 * map.
 */
package cn.org.bjca.signet.coss.protocol;

/**
 * 签名任务列表响应
 */
public class CossResponseBaseBak {

    private int status;
    private String message;
    private CossGetSignDataListResponseReturn data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CossGetSignDataListResponseReturn getData() {
        return data;
    }

    public void setData(CossGetSignDataListResponseReturn data) {
        this.data = data;
    }
}
