/*
 * Result of a login signature holding the sign job ID, the certificate string and a list of
 * SignDataInfos, plus the inherited error code and message.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

import java.util.List;
import cn.org.bjca.signet.coss.component.core.bean.params.SignDataInfos;

/**
 * 登录签名结果
 */
public class LoginResult extends SignetBaseResult {

	private String signDataJobId;
	private String cert;
	/**
	 * SignDataPinResult has these same three fields and adds a PIN and an offline result.
	 */
	private List<SignDataInfos> signDataInfos;

	public String getSignDataJobId() {
		return signDataJobId;
	}

	public void setSignDataJobId(String signDataJobId) {
		this.signDataJobId = signDataJobId;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public List<SignDataInfos> getSignDataInfos() {
		return signDataInfos;
	}

	public void setSignDataInfos(List<SignDataInfos> signDataInfos) {
		this.signDataInfos = signDataInfos;
	}
}
