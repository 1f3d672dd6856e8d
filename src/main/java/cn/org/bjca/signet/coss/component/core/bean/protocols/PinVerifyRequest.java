/*
 * Authenticated request that carries the PIN string to verify, on top of the inherited msspID,
 * token and version.
 */
package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * 校验PIN码请求
 */
public class PinVerifyRequest extends MsspRequestAuthBase {

	private String pin;

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}
}
