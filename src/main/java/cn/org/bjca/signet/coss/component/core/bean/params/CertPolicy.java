/*
 * Describes one certificate policy as mutable fields (id, generation method, algorithm policy, key
 * length, sign type, PIN policy) with plain accessors.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

public class CertPolicy{
	
	private String id;//策略id
	private String certGenType;//证书生成方式
	private String algoPolicy;//算法策略
	/**
	 * A primitive int, so an unset policy reads 0 rather than null.
	 */
	private int keyLength;//密钥长度
	private String signType;
	private String usePINPolicy;
	
	public String getCertGenType() {
		return certGenType;
	}
	public void setCertGenType(String certGenType) {
		this.certGenType = certGenType;
	}
	public String getAlgoPolicy() {
		return algoPolicy;
	}
	public void setAlgoPolicy(String algoPolicy) {
		this.algoPolicy = algoPolicy;
	}
	public int getKeyLength() {
		return keyLength;
	}
	public void setKeyLength(int keyLength) {
		this.keyLength = keyLength;
	}
	public String getSignType() {
		return signType;
	}
	public void setSignType(String signType) {
		this.signType = signType;
	}
	public String getUsePINPolicy() {
		return usePINPolicy;
	}
	public void setUsePINPolicy(String usePINPolicy) {
		this.usePINPolicy = usePINPolicy;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
