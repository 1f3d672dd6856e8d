/*
 * Checks the hostname on each call with HttpsURLConnection's default verifier, so pinning changes
 * only which certificates are trusted.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class DelegatingHostnameVerifier implements HostnameVerifier
{
	@Override
	public boolean verify(String hostname, SSLSession session)
	{
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(
				hostname, session);
	}
}
