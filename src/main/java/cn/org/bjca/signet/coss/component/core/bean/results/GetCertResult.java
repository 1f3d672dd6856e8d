/*
 * Result mapping each CertType to a certificate string. Because it is a HashMap, each type appears
 * at most once and the iteration order is unspecified.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

import java.util.HashMap;
import cn.org.bjca.signet.coss.component.core.enums.CertType;

/**
 * 获取证书结果：证书类型到证书（base64）
 */
public class GetCertResult extends SignetBaseResult {

	private HashMap<CertType, String> userCertMap;

	public HashMap<CertType, String> getUserCertMap() {
		return userCertMap;
	}

	public void setUserCertMap(HashMap<CertType, String> userCertMap) {
		this.userCertMap = userCertMap;
	}
}
