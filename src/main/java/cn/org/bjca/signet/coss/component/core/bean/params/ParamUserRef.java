/*
 * Pairs an msspID string with a name string through plain getters and setters, with no validation.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

public class ParamUserRef {
    private String msspID;
    private String name;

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
}
