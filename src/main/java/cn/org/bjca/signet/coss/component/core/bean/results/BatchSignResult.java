/*
 * Result bean extending CossResultBase that carries a list of SignatureInfo entries and a pin
 * string. Both setters keep the given references, and neither field is checked for null or
 * emptiness.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.component.core.bean.params.SignatureInfo;

import java.util.List;

public class BatchSignResult extends CossResultBase {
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
