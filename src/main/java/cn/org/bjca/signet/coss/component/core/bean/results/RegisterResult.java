/*
 * Result bean extending SignetBaseResult that adds an msspID and a name string. Both are null
 * until set and are stored without checks.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

/**
 * 注册响应返回数据信息
 */
public class RegisterResult extends SignetBaseResult {
    public String getMsspID() {
        return msspID;
    }

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String msspID;
    private String name;
}
