package bjca;

import android.app.Activity;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;

import alrelio.BJCAService;
import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.enums.BioType;
import cn.org.bjca.signet.coss.component.core.enums.CertType;
import cn.org.bjca.signet.coss.component.core.utils.CertificateUtil;
import cn.org.bjca.signet.coss.component.core.utils.SignHelper;
import host.HostRunner;
import mono.android.Runtime;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The signature SDK's start: does the host app's part against SignetCossApi and prints what came
 * back. Input through system properties: bjca.app, bjca.user, bjca.name, bjca.pin.
 */
@RunWith(HostRunner.class)
public class BjcaStart {

	static final String APP = System.getProperty("bjca.app", "APP_DEMO");
	static final String USER = System.getProperty("bjca.user", "MSSP_DEMO");
	static final String NAME = System.getProperty("bjca.name", "张三");
	static final String PIN = System.getProperty("bjca.pin", "135790");

	@Test
	public void start() throws Exception {
		CossHarness.reset();
		Activity host = CossHarness.host();

		System.out.println("== 1. getCossApiInstance / setShowPrivacyMode");
		SignetCossApi api = SignetCossApi.getCossApiInstance(APP, "http://127.0.0.1:1/");
		api.setShowPrivacyMode(host, 1);

		System.out.println("== 3. local key, PKCS#10 and signing with the stored key");
		UserInfoStore store = UserInfoStore.getInstance(host);
		store.saveUserInfo(USER, APP);
		store.updateUserInfo(USER, APP, "_USER_NAME", NAME);
		String csr = CertificateUtil.generateSm2Csr(host, "CN=" + NAME + ",OU=" + USER, 256, USER, "_SM2_OFFLINE_SIGN_RANDOM", PIN);
		PKCS10CertificationRequest p10 = new PKCS10CertificationRequest(Base64.getDecoder().decode(csr));
		PublicKey pub = new JcaPKCS10CertificationRequest(p10).setProvider(new BouncyCastleProvider()).getPublicKey();
		System.out.println("CSR subject " + p10.getSubject() + ", " + csr.length() + " Base64 chars");
		String sig = CertificateUtil.signData(host, "hello", "SM3withSM2", USER, PIN, USER, "_SM2_OFFLINE_SIGN_RANDOM");
		Signature v = Signature.getInstance("SM3withSM2", new BouncyCastleProvider());
		v.initVerify(pub);
		v.update("hello".getBytes(StandardCharsets.UTF_8));
		System.out.println("signData: " + sig + " verifies: " + v.verify(Base64.getDecoder().decode(sig)));
		System.out.println("PIN hash (temp): " + SignHelper.encryptTempPin(host, USER, "_SM2_SIGN_RANDOM", PIN));

		System.out.println("== 2. user store");
		store.updateUserInfo(USER, APP, "_SM2_SIGN_CERT", Base64.getEncoder().encodeToString(p10.getEncoded()));
		store.updateUserInfo(USER, APP, "_FINGER_IV", "AAAA");
		System.out.println("cossGetUserList: " + api.cossGetUserList(host).getUserListMap());
		System.out.println("cossGetCert SM2_SIGN_CERT: " + api.cossGetCert(host, USER, CertType.SM2_SIGN_CERT).getCertMap().keySet());
		System.out.println("cossGetBioIDStatus: " + api.cossGetBioIDStatus(host, USER, BioType.FINGER).getBioStatus());
		System.out.println("cossClearCert SM2_SIGN_CERT: " + api.cossClearCert(host, USER, CertType.SM2_SIGN_CERT).getErrCode());
		System.out.println("cossClearCert ALL_OFFLINE_CERT: " + api.cossClearCert(host, USER, CertType.ALL_OFFLINE_CERT).getErrCode());
		System.out.println("cossClearCert ALL_CERT: " + api.cossClearCert(host, USER, CertType.ALL_CERT).getErrCode()
				+ ", users now " + api.cossGetUserList(host).getUserListMap());

		System.out.println("== 4. BJCAService");
		BJCAService service = new BJCAService();
		api.cossReqCert(host, "", service);
		api.cossSign(host, "", "", service);
		api.cossGetUserState(host, "", service);
		for (Runtime.Call call : Runtime.calls) {
			System.out.println("forwarded: " + call.managedType + " " + call.name + " " + describe(call.args));
		}
	}

	static String describe(Object[] args) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Object a : args) {
			if (a == null) {
				sb.append("null ");
				continue;
			}
			sb.append(a.getClass().getSimpleName()).append('{');
			for (Class<?> c = a.getClass(); c != Object.class; c = c.getSuperclass()) {
				for (java.lang.reflect.Field f : c.getDeclaredFields()) {
					if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
						continue;
					}
					f.setAccessible(true);
					sb.append(f.getName()).append('=').append(f.get(a)).append(' ');
				}
			}
			sb.append("} ");
		}
		return sb.toString();
	}
}
