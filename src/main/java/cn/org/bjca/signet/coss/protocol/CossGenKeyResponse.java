/*
 * Response bean for key generation: an integer status, a message, and a nested GenKeyData holding
 * the new key's identifier together with a JSON string of per-policy parameters. The JSON is kept
 * as raw text, and parsing it is left to callers.
 */
package cn.org.bjca.signet.coss.protocol;

/**
 * 生成密钥响应
 */
public class CossGenKeyResponse {

    /**
     * Primitive, so it reads 0 when nothing set it.
     */
    private int status;
    private String message;
    private GenKeyData data;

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

    public GenKeyData getData() {
        return data;
    }

    public void setData(GenKeyData data) {
        this.data = data;
    }

    /**
     * 密钥ID及各证书策略的协同参数（JSON）
     */
    public static class GenKeyData {
        private String keyId;
        private String data;

        public String getKeyId() {
            return keyId;
        }

        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
