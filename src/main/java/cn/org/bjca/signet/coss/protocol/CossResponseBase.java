/*
 * Generic response with a status, a message and a loosely typed data map. Values are typed Object,
 * so callers cast each entry, and the map is shared by reference.
 */
package cn.org.bjca.signet.coss.protocol;

import java.util.Map;

/**
 * 响应：状态码、信息和数据（数据项均为字符串）
 */
public class CossResponseBase {

    private int status;
    private String message;
    private Map<String, Object> data;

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

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
