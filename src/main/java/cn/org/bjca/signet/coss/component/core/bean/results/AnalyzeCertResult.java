/*
 * Result of parsing a certificate that adds, to the inherited error code and message, a map from
 * certificate item names to their values.
 */
package cn.org.bjca.signet.coss.component.core.bean.results;

import java.util.HashMap;

/**
 * 解析证书结果：证书项到值
 */
public class AnalyzeCertResult extends SignetBaseResult {

	private HashMap<String, String> infoMap;

	public HashMap<String, String> getInfoMap() {
		return infoMap;
	}

	public void setInfoMap(HashMap<String, String> infoMap) {
		this.infoMap = infoMap;
	}
}
