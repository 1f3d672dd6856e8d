/*
 * A request type that adds a challenge-PIN id and a list of sign-job strings to whatever
 * CossRequestBase provides. Both are stored and returned by reference.
 */
package cn.org.bjca.signet.coss.protocol;

import java.util.List;

public class CossBatchSignRequest extends CossRequestBase {
    private String chalPinId;
    private List<String> signJobList;

    public String getChalPinId() {
        return chalPinId;
    }

    public void setChalPinId(String chalPinId) {
        this.chalPinId = chalPinId;
    }

    public List<String> getSignJobList() {
        return signJobList;
    }

    /**
     * The list itself is kept, not copied, so changes the caller makes afterwards are visible
     * through getSignJobList.
     */
    public void setSignJobList(List<String> signJobList) {
        this.signJobList = signJobList;
    }

}
