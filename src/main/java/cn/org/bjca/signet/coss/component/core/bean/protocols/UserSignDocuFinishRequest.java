/*
 * Request bean extending MsspRequestAuthBase that carries a taskID and the raw signData bytes.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

public class UserSignDocuFinishRequest extends MsspRequestAuthBase {

    public UserSignDocuFinishRequest() {

    }

    public UserSignDocuFinishRequest(String msspID){
        super(msspID);
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public byte[] getSignData() {
        return signData;
    }

    /**
     * The array reference itself is stored and later returned by getSignData, so writing into the
     * caller's array afterwards also changes this request's data.
     */
    public void setSignData(byte[] signData) {
        this.signData = signData;
    }

    private String taskID;
    private byte[] signData;
}
