/*
 * Request bean extending RequestBase that carries a signDataJobID string and a map of string pairs
 * named p10Map.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

import java.util.Map;

public class ReqOffliceCertRequest extends RequestBase {
    public String getSignDataJobID() {
        return signDataJobID;
    }

    public void setSignDataJobID(String signDataJobID) {
        this.signDataJobID = signDataJobID;
    }

    public Map<String, String> getP10Map() {
        return p10Map;
    }

    /**
     * Keeps the caller's map itself, so edits made to it afterwards change this request.
     */
    public void setP10Map(Map<String, String> p10Map) {
        this.p10Map = p10Map;
    }
    private Map<String,String> p10Map;

    private String signDataJobID;//收集签名值任务id
}
