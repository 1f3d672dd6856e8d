/*
 * Response bean for batch signing: an integer status, a message, and a nested BatchSignData whose
 * list holds one SignatureInfo per signed item. The list is stored and returned by reference, so
 * callers share it with the bean.
 */
package cn.org.bjca.signet.coss.protocol;

import cn.org.bjca.signet.coss.component.core.bean.params.SignatureInfo;
import java.util.List;

/**
 * 批量签名响应
 */
public class CossBatchSignResponse {

    private int status;
    private String message;
    private BatchSignData data;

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

    public BatchSignData getData() {
        return data;
    }

    public void setData(BatchSignData data) {
        this.data = data;
    }

    /**
     * 批量签名结果列表
     */
    public static class BatchSignData {
        /**
         * Null until set; no empty list is created here.
         */
        private List<SignatureInfo> signDataList;

        public List<SignatureInfo> getSignDataList() {
            return signDataList;
        }

        public void setSignDataList(List<SignatureInfo> signDataList) {
            this.signDataList = signDataList;
        }
    }
}
