/*
 * Adds a single biometric status flag to the inherited error code and message.
 */
package cn.org.bjca.signet.coss.bean;

/**
 * 生物识别状态结果
 */
public class CossGetBioStatusResult extends CossResultBase {

    /**
     * False until set.
     */
    private boolean bioStatus;

    public boolean getBioStatus() {
        return bioStatus;
    }

    public void setBioStatus(boolean bioStatus) {
        this.bioStatus = bioStatus;
    }
}
