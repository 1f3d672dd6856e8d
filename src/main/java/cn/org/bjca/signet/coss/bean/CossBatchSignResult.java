/*
 * Result of a batch signing call: adds the list of produced signatures and the PIN used to the
 * shared result fields from CossResultBase.
 */
package cn.org.bjca.signet.coss.bean;

import cn.org.bjca.signet.coss.component.core.bean.params.SignatureInfo;

import java.util.List;

public class CossBatchSignResult extends CossResultBase {
    
    private List<SignatureInfo> signatureList;
    private String pin;

    public List<SignatureInfo> getSignatureList() {
        return signatureList;
    }

    public void setSignatureList(List<SignatureInfo> signatureList) {
        this.signatureList = signatureList;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
