/*
 * Carries four strings: the to-be-signed certificate request, a server signature, the signature
 * algorithm and the public key. Values are held exactly as set; nothing here encodes, decodes or
 * checks them.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

public class RsaP10ParamBean {
	
	private String rsaTBSCertReq;
	
	private String rsaServerSign;
	
	private String rsaSignAlg;
	
	private String rsaPubKey;

	public String getRsaTBSCertReq() {
		return rsaTBSCertReq;
	}

	public void setRsaTBSCertReq(String rsaTBSCertReq) {
		this.rsaTBSCertReq = rsaTBSCertReq;
	}

	public String getRsaServerSign() {
		return rsaServerSign;
	}

	public void setRsaServerSign(String rsaServerSign) {
		this.rsaServerSign = rsaServerSign;
	}

	public String getRsaSignAlg() {
		return rsaSignAlg;
	}

	public void setRsaSignAlg(String rsaSignAlg) {
		this.rsaSignAlg = rsaSignAlg;
	}

	public String getRsaPubKey() {
		return rsaPubKey;
	}

	public void setRsaPubKey(String rsaPubKey) {
		this.rsaPubKey = rsaPubKey;
	}

}
