/*
 * Calls the signing library's crypto helpers directly and checks their output with Bouncy Castle.
 * setUp resets the harness, creates the API instance for APP and saves user U1 in the store that
 * later lookups read. No server is involved: in the co-signature test the test itself computes the
 * server's half.
 */
package bjca;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.Base64;

import cn.org.bjca.mssp.clientalg.util.SEMSM2Util;
import cn.org.bjca.mssp.msspjce.jcajce.provider.asymmetric.util.SM2Util;
import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.component.core.data.SessionBase;
import cn.org.bjca.signet.coss.component.core.database.UserInfoStore;
import cn.org.bjca.signet.coss.component.core.utils.ByteUtil;
import cn.org.bjca.signet.coss.component.core.utils.CertificateUtil;
import cn.org.bjca.signet.coss.component.core.utils.SignHelper;
import host.HostRunner;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The crypto the flows rest on: a local key with its PKCS#10 request and signing with the stored
 * key, the PIN hash and the client's co-signature step, the QR text decoding.
 */
@RunWith(HostRunner.class)
public class BjcaCryptoTest {

	static final String APP = "APP1";
	/**
	 * N is the order of the SM2 curve's base point; the scalar inverses and reductions below are
	 * taken mod N.
	 */
	static final BigInteger N = GMNamedCurves.getByName("sm2p256v1").getN();
	Activity host;
	UserInfoStore store;

	@Before
	public void setUp() throws Exception {
		CossHarness.reset();
		host = CossHarness.host();
		SignetCossApi.getCossApiInstance(APP, "http://127.0.0.1:1/");
		store = UserInfoStore.getInstance(host);
		store.saveUserInfo("U1", APP);
	}

	@Test
	public void localRequestAndStoredKeySignWithTheRightPinOnly() throws Exception {
		// A 256-bit SM2 request for U1 under the given random field and PIN, returned as Base64
		// PKCS#10 and checked for a valid self-signature.
		String csr = CertificateUtil.generateSm2Csr(host, "CN=张三,OU=U1", 256, "U1", "_SM2_OFFLINE_SIGN_RANDOM", "123456");
		PKCS10CertificationRequest p10 = new PKCS10CertificationRequest(Base64.getDecoder().decode(csr));
		assertTrue(p10.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(new BouncyCastleProvider())
				.build(p10.getSubjectPublicKeyInfo())));
		PublicKey pub = new JcaPKCS10CertificationRequest(p10).setProvider(new BouncyCastleProvider()).getPublicKey();

		// Signing with the same user, PIN and random field must give a Base64 signature that
		// verifies under the request's public key.
		String sig = CertificateUtil.signData(host, "合同", "SM3withSM2", "U1", "123456", "U1", "_SM2_OFFLINE_SIGN_RANDOM");
		Signature v = Signature.getInstance("SM3withSM2", new BouncyCastleProvider());
		v.initVerify(pub);
		v.update("合同".getBytes(StandardCharsets.UTF_8));
		assertTrue(v.verify(Base64.getDecoder().decode(sig)));

		// A PIN differing in its last digit must make signData throw; any exception passes.
		try {
			CertificateUtil.signData(host, "合同", "SM3withSM2", "U1", "123457", "U1", "_SM2_OFFLINE_SIGN_RANDOM");
			fail("a wrong PIN opened the stored key");
		} catch (Exception expected) {
		}
	}

	/**
	 * The client share goes to the server as d1^-1 * G (from the hex PIN hash); the server's half
	 * (r, w) with the stored random and the PIN gives an SM2 signature over the clear data that
	 * verifies under the joint key.
	 */
	@Test
	public void pinHashAndCoSignatureOverClearData() throws Exception {
		// encryptTempPin returns d1 as hex and leaves its random in SessionBase.tempStringValues
		// under TEMP_SM2_SIGN_RANDOM, which is taken out below.
		String d1Hex = SignHelper.encryptTempPin(host, "U1", "_SM2_SIGN_RANDOM", "123456");
		// P1 is the client's point d1^-1·G, decoded onto the curve so the test can compute with
		// it.
		ECPoint p1 = CossHarness.sm2G().getCurve().decodePoint(SEMSM2Util.generateSM2PublicKeyPoint(ByteUtil.hexToBytes(d1Hex)));
		BigInteger d2 = new BigInteger(250, new SecureRandom()).add(BigInteger.ONE);
		// d2 is a nonzero random below N; the joint key Q = d2^-1·P1 − G = (d1·d2)^-1·G − G is
		// what the stored certificate carries.
		ECPoint key = p1.multiply(d2.modInverse(N)).subtract(CossHarness.sm2G()).normalize();

		String random = SessionBase.tempStringValues.remove("TEMP_SM2_SIGN_RANDOM");
		store.updateUserInfo("U1", APP, "_SM2_SIGN_RANDOM", random);
		store.updateUserInfo("U1", APP, "_SM2_SIGN_CERT", CossHarness.certFor(key, "CN=张三"));
		// Recomputing the PIN hash from the stored random and the PIN must give back exactly d1.
		assertArrayEquals(ByteUtil.hexToBytes(d1Hex), SignHelper.computePinHash(host, "U1", "123456", "_SM2_SIGN_RANDOM"));

		byte[] msg = "合同".getBytes(StandardCharsets.UTF_8);
		// e must be the digest that SM3withSM2 verification recomputes, Z of key Q followed by the
		// message, or the final check fails.
		byte[] e = SM2Util.SM3ForSignature(msg, key.getEncoded(false));
		BigInteger k = new BigInteger(250, new SecureRandom()).add(BigInteger.ONE);
		// Server half: k is a random nonzero nonce and r = (e + x(k·G)) mod N, as in SM2.
		BigInteger r = new BigInteger(1, e).add(CossHarness.sm2G().multiply(k).normalize().getAffineXCoord().toBigInteger()).mod(N);
		// w = d2·(k + r) mod N; with d1 from the PIN, s = d1·w − r equals (1 + d)^-1·(k + r) − r
		// for the joint private key d.
		BigInteger w = d2.multiply(k.add(r)).mod(N);
		// r and w are packed as two big-endian 32-byte halves; %064x zero-pads, so a value with
		// leading zero bytes still fills exactly 32 bytes.
		byte[] rw = new byte[64];
		System.arraycopy(ByteUtil.hexToBytes(String.format("%064x", r)), 0, rw, 0, 32);
		System.arraycopy(ByteUtil.hexToBytes(String.format("%064x", w)), 0, rw, 32, 32);

		// The output has three ';'-separated parts; the test reads the first two as Base64 r and s
		// and re-encodes them in DER for Java's verifier.
		String out = SignHelper.signConfirm(host, "_SM2_SIGN_CERT", "_SM2_SIGN_RANDOM", "SM3withSM2", "CLEAR_DATA",
				ByteUtil.toHex(msg), Base64.getEncoder().encodeToString(rw), "U1", "123456");
		String[] parts = out.split(";");
		assertEquals(3, parts.length);
		ASN1EncodableVector rs = new ASN1EncodableVector();
		rs.add(new ASN1Integer(new BigInteger(1, Base64.getDecoder().decode(parts[0]))));
		rs.add(new ASN1Integer(new BigInteger(1, Base64.getDecoder().decode(parts[1]))));
		PublicKey pub = CertificateFactory.getInstance("X.509", new BouncyCastleProvider()).generateCertificate(
				new java.io.ByteArrayInputStream(Base64.getDecoder().decode(store.getUserField("U1", APP, "_SM2_SIGN_CERT")))).getPublicKey();
		Signature v = Signature.getInstance("SM3withSM2", new BouncyCastleProvider());
		v.initVerify(pub);
		v.update(msg);
		assertTrue(v.verify(new DERSequence(rs).getEncoded()));
	}

	/** The QR text is Base64 of the code XORed with "MSSPoper@2018" from its second byte on. */
	@Test
	public void qrTextDecodesWithTheKeyFromItsSecondByte() {
		byte[] key = "MSSPoper@2018".getBytes(StandardCharsets.US_ASCII);
		byte[] code = "AB12CD34".getBytes(StandardCharsets.US_ASCII);
		byte[] enc = new byte[code.length];
		for (int i = 0; i < code.length; i++) {
			// Byte i is XORed with key byte (i + 1) mod the key length, so this 8-byte code uses
			// key bytes 1 to 8.
			enc[i] = (byte) (code[i] ^ key[(i + 1) % key.length]);
		}
		assertEquals("AB12CD34", SignHelper.decodeBase64Xor(Base64.getEncoder().encodeToString(enc)));
	}
}
