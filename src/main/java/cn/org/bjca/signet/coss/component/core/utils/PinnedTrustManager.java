/*
 * Accepts a server certificate chain only if it validates under PKIX with one pinned certificate
 * as the sole trust anchor. Each pinned entry is a string turned into certificate bytes by
 * ByteUtil.decodeCertBytes, and entries are tried in order until one validates the whole chain.
 * Client chains are not checked.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import java.io.ByteArrayInputStream;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.X509TrustManager;

class PinnedTrustManager implements X509TrustManager
{
	private final String[] pinnedCerts;
	/**
	 * 以给定的信任证书构造一个 pinning trust manager
	 * */
	public PinnedTrustManager(String[] pinnedCerts)
	{
		this.pinnedCerts = pinnedCerts;
	}
	
	/**
	 * 校验服务器证书链
	 * servers：服务返回的证书链
	 * authType：认证类型
	 * */
	@Override
	public void checkServerTrusted(X509Certificate[] servers, String authType)
			throws CertificateException
	{
		// A missing or empty chain, or an authType that ByteUtil.isEmpty reports empty, raises
		// IllegalArgumentException rather than CertificateException.
		if(servers == null || servers.length == 0 || ByteUtil.isEmpty(authType))
		{
			throw new IllegalArgumentException("服务器返回参数异常");
		}
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		// Kept per call, so a handshake checked at the same time cannot change this result.
		boolean chainTrusted = false;
		// An entry that fails to decode or to validate is skipped. With an empty pinned list no
		// entry is tried, and the chain is rejected.
		for(int i = 0; i < pinnedCerts.length; i++)
		{
			try
			{
				X509Certificate entryCert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(ByteUtil.decodeCertBytes(pinnedCerts[i])));
				Set<TrustAnchor> anchors = new HashSet<>();
				TrustAnchor anchor = new TrustAnchor(entryCert, null);
				anchors.add(anchor);
				PKIXParameters params = new PKIXParameters(anchors);
				// Revocation checking is off, so validation needs no CRL or OCSP access.
				params.setRevocationEnabled(false);
				List<X509Certificate> serverList = new ArrayList<X509Certificate>();
				for(int j = 0; j < servers.length; j++)
				{
					serverList.add(servers[j]);
				}
				CertificateFactory fact = CertificateFactory.getInstance("X.509");
				CertPath certPath = fact.generateCertPath(serverList);
				CertPathValidator validator = CertPathValidator.getInstance("PKIX");
				validator.validate(certPath, params);
				chainTrusted = true;
				break;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				chainTrusted = false;
			}
		}
		
		if(!chainTrusted){
			throw new CertificateException("服务器证书链验证失败");
		}
	}
	
	@Override
	public void checkClientTrusted(X509Certificate[] arg0, String arg1)
			throws CertificateException
	{
		// Ignore
	}
	
	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		// Ignore
		return null;
	}
}
