/*
 * Extends the sign result with a pin string; TransResultFactory leaves its inherited token null.
 */
package cn.org.bjca.signet.coss.bean;

/**
 * 签名结果，带用户输入的PIN码
 */
public class CossSignPinResult extends CossSignResult {

    private String pin;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
