/*
 * Certificate request response: an integer status, a message, and a nested ReqCertData whose
 * single string carries the issued certificates for each policy as raw JSON, which callers must
 * parse.
 */
package cn.org.bjca.signet.coss.protocol;

/**
 * 申请证书响应
 */
public class CossReqCertResponse {

    private int status;
    private String message;
    private ReqCertData data;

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

    public ReqCertData getData() {
        return data;
    }

    public void setData(ReqCertData data) {
        this.data = data;
    }

    /**
     * 各证书策略的证书（JSON）
     */
    public static class ReqCertData {
        /**
         * Raw JSON text; null until set.
         */
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
