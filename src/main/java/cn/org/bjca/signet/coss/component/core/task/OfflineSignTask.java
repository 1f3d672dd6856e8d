/*
 * Runs one offline signing request: it reads the algorithm, data type, text and sign type from the
 * Bundle and finds the matching certificate stored on the device. It hashes the text when needed,
 * signs through CertificateUtil and checks the signature against the certificate's public key
 * before keeping it. The result is written as JSON to a file under external storage and put into
 * the shared SessionBase map, then message 2110 goes to the handler.
 */
package cn.org.bjca.signet.coss.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import cn.org.bjca.mssp.clientalg.util.ByteArrayUtil;
import cn.org.bjca.mssp.clientalg.util.CipherUtil;
import cn.org.bjca.mssp.clientalg.util.EncodeUtil;
import cn.org.bjca.mssp.clientalg.util.SEMSM2Util;
import cn.org.bjca.mssp.msspjce.jcajce.provider.asymmetric.util.SM2Util;
import cn.org.bjca.mssp.msspjce.jce.provider.MSSPProvider;
import cn.org.bjca.signet.coss.api.SignetCossApiCore;
import cn.org.bjca.signet.coss.component.core.bean.params.OfflineSignStoreBean;
import cn.org.bjca.signet.coss.component.core.callback2.SossConstants;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.error.SignetException;
import cn.org.bjca.signet.coss.component.core.utils.CertificateUtil;
import cn.org.bjca.signet.coss.component.core.utils.ConfigPrefs;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.component.core.utils.CossUtils;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;
import cn.org.bjca.signet.coss.component.core.utils.PopupDialogs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;

/**
 * 离线签名任务
 */
public class OfflineSignTask implements SossConstants.BundleKeys, SossConstants.CertPolicyNames, Runnable {

	private Context context;

	private Bundle bundle;

	private Handler handler;

	private String signerId;

	static {
		// Registers the provider when the class loads, so the X509 factory lookup by the provider
		// name "MSSP" below can find it.
		Security.addProvider(new MSSPProvider());
	}

	private OfflineSignTask() {
	}

	public OfflineSignTask(Context context, Handler handler, Bundle bundle, String signerId) {
		this.context = context;
		this.handler = handler;
		this.bundle = bundle;
		this.signerId = signerId;
        // Only run dismisses this progress dialog, so a task that is never run leaves it showing.
        PopupDialogs.showProgress(context);
    }

	@Override
	public void run() {
		try {
			String policyName = bundle.getString("BUNDLE_KEY_ADD_SIGN_ALGO");
			String form = bundle.getString("BUNDLE_KEY_ADD_SIGN_DATATYPE");
			String text = bundle.getString("BUNDLE_KEY_OFFLINE_SIGN_TEXT");
			String signType = bundle.getString("BUNDLE_KEY_ADD_SIGN_TYPE");
			String certKey = "";
			
			String currentMsspId = ConfigPrefs.getScopedConfig(this.context, "CURRENT_MSSP_ID");
			// The certificate key depends on algorithm family and sign type; for example, an SM2
			// policy with type "auth" in any case gives "_SM2_OFFLINE_AUTH_CERT". A policy naming
			// neither RSA nor SM2 leaves the key empty.
			if (policyName.contains("RSA")) {
				if (signType.equalsIgnoreCase("AUTH")) {
					certKey = "_RSA_OFFLINE_AUTH_CERT";
				} else {
					certKey = "_RSA_OFFLINE_SIGN_CERT";
				}
			} else if (policyName.contains("SM2")) {
				if (signType.equalsIgnoreCase("AUTH")) {
					certKey = "_SM2_OFFLINE_AUTH_CERT";
				} else {
					certKey = "_SM2_OFFLINE_SIGN_CERT";
				}
			}
			UserInfoStore userInfoStore = UserInfoStore.getInstance(this.context);
			String singCert = userInfoStore.getUserField(currentMsspId, SignetCossApiCore.getInstance().getAppId(), certKey);
			if (ByteUtil.isEmpty(singCert)) {
				throw new SignetException("0x14300001", "本地无证书");
			}
			
			Certificate cert = null;
			try {
				CertificateFactory factory = CertificateFactory.getInstance("X509", "MSSP");
				cert = factory.generateCertificate(new ByteArrayInputStream(ByteUtil.decode(singCert)));
			} catch(Exception e) {
				// Parse failures are rethrown with only their message, so the outer catch can
				// report them through the handler.
				throw new SignetException(e.getMessage());
			}

			String hash = "";
			// With type HASH the text is used as the digest as it is. Otherwise SM3 policies hash
			// the UTF-8 text together with the public key point from the certificate, and other
			// policies use the digest named before "with", so "SHA256withRSA" gives "SHA256".
			if (form.equalsIgnoreCase("HASH")) { // 输入数据类型是哈希
				hash = text;
			} else {
				try {
					if (policyName.contains("SM3")) {
						byte[] digest = SM2Util.SM3ForSignature(text.getBytes("utf-8"), SEMSM2Util.getPoint(cert.getPublicKey()));
						hash = ByteUtil.encode(digest);
					} else {
						String javaAlgo = policyName.split("with")[0];
						byte[] digest = CipherUtil.hash(javaAlgo, text.getBytes("utf-8"));
						hash = ByteUtil.encode(digest);
					}
				} catch(Exception e) {
					throw new SignetException(e.getMessage());
				}
			}

			// Derives the name of the stored random value from the certificate key, so
			// "_RSA_OFFLINE_SIGN_CERT" becomes "_RSA_OFFLINE_SIGN_RANDOM". signData receives the
			// raw text, not the hash.
			String policyName1 = certKey.replace("_CERT", "_RANDOM");

			String signatrue;
			try {
				signatrue = CertificateUtil.signData(this.context, text, policyName, signType, this.signerId, currentMsspId, policyName1);

				// Checks the new signature against the certificate before anything is stored; the
				// derived name carries the same algorithm family as the certificate key.
				if (policyName1.contains("SM2")) {
					if (!SEMSM2Util.verify(cert.getPublicKey(), ByteUtil.decode(signatrue), ByteUtil.decode(hash))) {
						throw new SignetException("offlineSign SM2 verify signature error");
					}
				} else if (policyName1.contains("RSA")) {
					RSAPublicKey key = (RSAPublicKey) cert.getPublicKey();
					BigInteger modulus = key.getModulus();
					BigInteger signatureValue = EncodeUtil.byteArray2BigInteger(ByteUtil.decode(signatrue));
					BigInteger exponent = BigInteger.valueOf(65537L);
					// This is the raw RSA public operation: the signature is raised to 65537
					// modulo n and written back as a block as long as the modulus, for example 256
					// bytes for a 2048-bit key. That block is compared byte for byte with the
					// padded digest built from the hash.
					BigInteger recovered = signatureValue.modPow(exponent, modulus);
					byte[] recoveredBytes = EncodeUtil.bigInteger2ByteArray(recovered, (modulus.bitLength() + 7) / 8);
					String signAlgoLalel = policyName.split("with")[0];
					byte[] digestInfo = CertificateUtil.padHash(signAlgoLalel, ByteUtil.decode(hash));
					byte[] expectedBytes = CertificateUtil.padToKeySize(digestInfo, modulus.bitLength());
					if (!ByteArrayUtil.equalValue(recoveredBytes, expectedBytes)) {
						throw new SignetException("offlineSign RSA verify signature error");
					}
				}
			} catch (Exception e) {
				throw new SignetException(e.getMessage());
			}

			OfflineSignStoreBean signBean = new OfflineSignStoreBean();
			signBean.setAlgoPolicy(policyName);
			signBean.setHash(hash);
			signBean.setSignatrue(signatrue);
			signBean.setSignCert(singCert);
			signBean.setSignDate((new Date()).getTime());

			String appId = SignetCossApiCore.getInstance().getAppId();
			String signBeanStr = JsonUtil.toJson2(signBean);
			// The path uses the app id and the first nine characters of the current id, and the
			// file is named by the same millisecond time stored in the bean.
			File targetFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ SossConstants.ApiPaths.OFFLINE_SIGN_CACHE_DIR + "/" + appId + "/"
					+ currentMsspId.substring(0, 9) + "/" + signBean.getSignDate() + ".txt");
			FileOutputStream fop = null;
			try {
				targetFile.createNewFile();
				fop = new FileOutputStream(targetFile);
				fop.write(signBeanStr.getBytes("utf-8"));
			} catch (Exception e) {
				throw new SignetException(e.getMessage());
			} finally {
				if (fop != null) {
					try {
						fop.close();
					} catch (Exception e) {
						throw new SignetException(e.getMessage());
					}
				}
			}

			// Results go into the shared static map before message 2110 is sent, so the receiving
			// handler can read the certificate and signature from it.
			SessionBase.tempObjectValues.put("ERR_CODE", "0x00000000");
			SessionBase.tempObjectValues.put("ERR_MSG", "成功");
			SessionBase.tempObjectValues.put("OFFLINE_CERT", singCert);
			SessionBase.tempObjectValues.put("OFFLINE_SIGNATURE", signatrue);

			CossUtils.sendMessage(2110, null, this.handler);
		} catch (SignetException e) {
			// Only SignetException is reported to the handler; the dialog is dismissed on every
			// path.
			CossUtils.reportError(e, this.handler);
		} finally {
            PopupDialogs.dismissProgress();
        }
	}

}
